/*
 * JPA entity for a department, reached through its categories; restringirArticulo returns its
 * restringido flag.
 */
package jalralio.smodulos.jpa;

import javax.persistence.Entity;
import javax.persistence.Id;

@Entity
public class Departamento {

    @Id
    private Integer depId;
    private String nombre;
    // Los artículos y categorías de un departamento restringido no se pueden editar.
    private boolean restringido;

    public String getNombre() {
        return nombre;
    }

    public boolean getRestringido() {
        return restringido;
    }
}
