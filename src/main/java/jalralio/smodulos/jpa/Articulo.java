/*
 * JPA entity for an article. clave, descripcion and codigoBarras are the fields the searches
 * match, and only categoria and editarEnNube can be changed.
 */
package jalralio.smodulos.jpa;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

@Entity
public class Articulo {

    @Id
    private Integer artId;
    private String clave;
    private String descripcion;
    private String codigoBarras;
    /**
     * Stored in the CATEGORIA_CATID column, the default join column name.
     */
    @ManyToOne
    private Categoria categoria;
    // Marca el artículo para que sus cambios se suban a la nube.
    private boolean editarEnNube;

    public Integer getArtId() {
        return artId;
    }

    public String getClave() {
        return clave;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public Categoria getCategoria() {
        return categoria;
    }

    public void setCategoria(Categoria categoria) {
        this.categoria = categoria;
    }

    public void setEditarEnNube(boolean editarEnNube) {
        this.editarEnNube = editarEnNube;
    }
}
