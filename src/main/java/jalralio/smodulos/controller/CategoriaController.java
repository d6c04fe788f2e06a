/*
 * Looks up a category by id through Controller.find and returns it detached.
 */
package jalralio.smodulos.controller;

import jalralio.smodulos.jpa.Categoria;

public class CategoriaController extends Controller {

    public Categoria find(Object catId) {
        return find(Categoria.class, catId);
    }
}
