/*
 * Every controller needs setEntityManagerFactory before its first query. find opens its own
 * EntityManager and closes it, so the entity it returns is detached and changes made to it are not
 * saved.
 */
package jalralio.smodulos.controller;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

/**
 * Lo que comparten los controllers: la fábrica de EntityManager que les da el panel.
 */
public abstract class Controller {

    private EntityManagerFactory emf;

    public void setEntityManagerFactory(EntityManagerFactory emf) {
        this.emf = emf;
    }

    /**
     * Un EntityManager nuevo; quien lo pide lo cierra.
     */
    public EntityManager getEntityManager() {
        return emf.createEntityManager();
    }

    public <T> T find(Class<T> clase, Object id) {
        EntityManager em = getEntityManager();
        try {
            return em.find(clase, id);
        } finally {
            em.close();
        }
    }
}
