package jalralio.smodulos.controller;

import jalralio.smodulos.jpa.VentaConf;

public class VentaConfController extends Controller {

    public Object find(Object id) {
        return find(VentaConf.class, id);
    }
}
