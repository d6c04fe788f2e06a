/*
 * JPA entity holding one configuration flag, read through getRestringirCambioPrecio; the tests
 * store it under id 1.
 */
package jalralio.smodulos.jpa;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class NubeCfg {

    @Id
    private Integer id;
    // Sólo la matriz puede cambiar el catálogo de artículos.
    private boolean restringirCambioPrecio;

    public boolean getRestringirCambioPrecio() {
        return restringirCambioPrecio;
    }
}
