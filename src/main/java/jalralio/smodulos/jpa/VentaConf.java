/*
 * JPA entity for sale settings; decimales is read from the row with id 1.
 */
package jalralio.smodulos.jpa;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class VentaConf {

    @Id
    private Integer id;
    private int decimales;

    public int getDecimales() {
        return decimales;
    }
}
