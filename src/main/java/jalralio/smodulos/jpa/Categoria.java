/*
 * JPA entity for a category. DSelCategoria lists it by nombre alongside its departamento's name,
 * and ArticuloController assigns it to articles.
 */
package jalralio.smodulos.jpa;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

@Entity
public class Categoria {

    @Id
    private Integer catId;
    private String nombre;
    // -1 marca una categoría eliminada.
    private int status;
    /**
     * Stored in the DEPARTAMENTO_DEPID column.
     */
    @ManyToOne
    private Departamento departamento;

    public Integer getCatId() {
        return catId;
    }

    public String getNombre() {
        return nombre;
    }

    public int getStatus() {
        return status;
    }

    public Departamento getDepartamento() {
        return departamento;
    }
}
