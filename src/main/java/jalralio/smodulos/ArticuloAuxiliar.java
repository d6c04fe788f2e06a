/*
 * Pairs an article with its quantity and display decimals. Equality and the hash use only the
 * article's artId, so cantidad and decimales never make two entries differ.
 */
package jalralio.smodulos;

import java.util.Objects;

import jalralio.smodulos.jpa.Articulo;

/**
 * Un artículo de una lista, con su cantidad y los decimales con que se muestra. Dos son iguales
 * cuando tienen el mismo artículo.
 */
public class ArticuloAuxiliar {

    private final Articulo articulo;
    private final double cantidad;
    private final int decimales;

    public ArticuloAuxiliar(Articulo articulo, double cantidad, int decimales) {
        this.articulo = articulo;
        this.cantidad = cantidad;
        this.decimales = decimales;
    }

    public Articulo getArticulo() {
        return articulo;
    }

    @Override
    public boolean equals(Object o) {
        // Two entries whose articles both have a null artId count as equal. A lookup by equals,
        // such as contains, finds an article already added even when its quantity differs.
        return o instanceof ArticuloAuxiliar
                && Objects.equals(articulo.getArtId(), ((ArticuloAuxiliar) o).articulo.getArtId());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(articulo.getArtId());
    }
}
