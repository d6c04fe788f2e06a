/*
 * Reads a VentaConf row by id; DMultiSelArticulo asks for id 1.
 */
package jalralio.smodulos.controller;

import jalralio.smodulos.jpa.VentaConf;

public class VentaConfController extends Controller {

    public VentaConf find(Object id) {
        return find(VentaConf.class, id);
    }
}
