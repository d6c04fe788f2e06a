/*
 * Holds the article queries and edits: a lookup by key, a read of a department's restriction flag,
 * and two changes made inside an EntityManager the caller owns. Because the caller owns it,
 * changes to several articles can be committed together.
 */
package jalralio.smodulos.controller;

import java.util.List;

import javax.persistence.EntityManager;

import jalralio.smodulos.jpa.Articulo;
import jalralio.smodulos.jpa.Categoria;
import jalralio.smodulos.jpa.Departamento;

public class ArticuloController extends Controller {

    /**
     * modo dice dónde se busca la clave: 1 la clave, 2 el código de barras, 3 ambos. Devuelve null
     * cuando no hay ningún artículo con ella.
     */
    public Articulo buscarArticulo(String clave, int modo) {
        // Any modo other than 1 or 2 searches both fields. For example, "7501" finds REF600 with
        // modo 2 and nothing with modo 1.
        String donde = modo == 1 ? "a.clave = :clave" : modo == 2 ? "a.codigoBarras = :clave"
                : "a.clave = :clave OR a.codigoBarras = :clave";
        EntityManager em = getEntityManager();
        try {
            List<Articulo> l = em.createQuery("SELECT a FROM Articulo a WHERE " + donde, Articulo.class)
                    .setParameter("clave", clave).getResultList();
            // When several rows match, the first one returned is used; the query sets no order.
            return l.isEmpty() ? null : l.get(0);
        } finally {
            em.close();
        }
    }

    public boolean restringirArticulo(Departamento departamento) {
        return departamento.getRestringido();
    }

    /**
     * Cambia la categoría dentro del EntityManager del que llama; el commit es suyo.
     */
    public void updateCategorias(Integer artId, Categoria categoria, EntityManager em) {
        // The category is looked up again in em, so the article gets the managed instance even
        // when the one passed in is detached. artId must name an existing article.
        em.find(Articulo.class, artId).setCategoria(em.find(Categoria.class, categoria.getCatId()));
    }

    /**
     * Marca el artículo para la nube dentro del EntityManager del que llama; el commit es suyo.
     */
    public void marcarEditarEnNube(Integer artId, EntityManager em) {
        em.find(Articulo.class, artId).setEditarEnNube(true);
    }
}
