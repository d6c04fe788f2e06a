/*
 * Base for the panels the host shows. The host sets the frame and then the factory, and setting
 * the factory runs the subclass's initEntityManagerFactory.
 */
package jalralio.selemento;

import javax.persistence.EntityManagerFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Panel que muestra el programa principal: éste le da su ventana y su EntityManagerFactory, y
 * llama onSelected cada vez que lo muestra.
 */
public abstract class PanelElement extends JPanel {

    private JFrame mainFrame;
    private EntityManagerFactory entityManagerFactory;

    public JFrame getMainFrame() {
        return mainFrame;
    }

    public void setMainFrame(JFrame mainFrame) {
        this.mainFrame = mainFrame;
    }

    public EntityManagerFactory getEntityManagerFactory() {
        return entityManagerFactory;
    }

    public void setEntityManagerFactory(EntityManagerFactory entityManagerFactory) {
        // The factory is stored before the hook runs, so initEntityManagerFactory may call
        // getEntityManagerFactory. Each call to this setter runs the hook again.
        this.entityManagerFactory = entityManagerFactory;
        initEntityManagerFactory(entityManagerFactory);
    }

    public abstract void initEntityManagerFactory(EntityManagerFactory emf);

    public abstract void onSelected();
}
