/*
 * Callback for DMultiSelArticulo: it receives the picked batch and is then asked to take focus
 * back.
 */
package jalralio.searticulo;

import java.util.List;

import jalralio.smodulos.ArticuloAuxiliar;

/**
 * Recibe los artículos que se eligen en DMultiSelArticulo.
 */
public interface ISelArticuloAuxiliar {

    void agregarArticulos(List<ArticuloAuxiliar> lArticulos);

    void recuperarFocus();
}
