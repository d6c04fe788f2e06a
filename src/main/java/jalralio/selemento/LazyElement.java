/*
 * A bundle registers one instance under the LazyElement class, with no service properties. The
 * host looks the service up and calls getPanel, which builds the panel from the class given at
 * registration.
 */
package jalralio.selemento;

import org.osgi.framework.BundleContext;

/**
 * Servicio OSGi con el que un bundle ofrece su panel al programa principal. El panel se crea la
 * primera vez que se pide; después se devuelve el mismo.
 */
public class LazyElement {

    private final Class<? extends PanelElement> clase;
    private PanelElement panel;

    private LazyElement(Class<? extends PanelElement> clase) {
        this.clase = clase;
    }

    public static void registerService(BundleContext context, Class<? extends PanelElement> clase) {
        context.registerService(LazyElement.class, new LazyElement(clase), null);
    }

    /**
     * Synchronized so that concurrent first calls build only one panel. The class needs a
     * no-argument constructor. If building throws, panel stays null and the next call tries again.
     */
    public synchronized PanelElement getPanel() throws ReflectiveOperationException {
        if (panel == null) {
            panel = clase.getDeclaredConstructor().newInstance();
        }
        return panel;
    }
}
