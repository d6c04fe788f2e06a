/*
 * STAND-IN: no es el programa principal, sólo lo que deja correr el panel. Crea la
 * EntityManagerFactory (las propiedades -D del sistema la sobreescriben), arranca Felix, instala
 * y arranca el bundle, toma su servicio LazyElement y muestra el panel en una ventana con una
 * barra de herramientas con sus cuatro acciones.
 * Uso: java -cp <clases y dependencias> stubs/Principal.java target/secategoriaa-1.0.jar
 */
import java.awt.BorderLayout;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.swing.ActionMap;
import javax.swing.JFrame;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.apache.felix.framework.FrameworkFactory;
import org.jdesktop.application.Application;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

import jalralio.selemento.LazyElement;
import jalralio.selemento.PanelElement;

public class Principal {

    /** Lo que el sistema exporta a los bundles: las clases del programa y sus bibliotecas. */
    public static final String PAQUETES = "jalralio.selemento,jalralio.searticulo,jalralio.secategoria,"
            + "jalralio.smodulos,jalralio.smodulos.controller,jalralio.smodulos.jpa,jalralio.sutil,"
            + "jalralio.sutil.com,javax.persistence;version=2.2,org.jdesktop.application,"
            + "org.jdesktop.beansbinding,org.jdesktop.swingbinding";

    public static void main(String[] args) throws Exception {
        EntityManagerFactory emf = Persistence.createEntityManagerFactory("smodulosPU", System.getProperties());
        Map<String, String> cfg = new HashMap<>();
        cfg.put(Constants.FRAMEWORK_STORAGE, "target/felix-cache");
        cfg.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        cfg.put(Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, PAQUETES);
        Framework felix = new FrameworkFactory().newFramework(cfg);
        felix.start();
        BundleContext context = felix.getBundleContext();
        context.installBundle(new File(args[0]).toURI().toString()).start();
        LazyElement lazy = context.getService(context.getServiceReference(LazyElement.class));

        SwingUtilities.invokeAndWait(() -> {
            try {
                JFrame frame = new JFrame("Categoría a artículos");
                PanelElement panel = lazy.getPanel();
                panel.setMainFrame(frame);
                panel.setEntityManagerFactory(emf);
                JToolBar barra = new JToolBar();
                ActionMap acciones = Application.getInstance().getContext().getActionMap(panel);
                for (String accion : new String[] {"buscar", "categoria", "eliminar", "aplicar"}) {
                    barra.add(acciones.get(accion));
                }
                frame.add(barra, BorderLayout.NORTH);
                frame.add(panel);
                frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                frame.pack();
                frame.setVisible(true);
                panel.onSelected();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
