/*
 * OSGi bundle activator: on start it hands the bundle context and the PCategoriaA class to
 * LazyElement.registerService, and on stop it does nothing.
 */
package jalralio.secategoriaa;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

import jalralio.selemento.LazyElement;

public class PCategoriaAActivator implements BundleActivator {

	@Override
	public void start(BundleContext context) throws Exception {
		LazyElement.registerService(context, PCategoriaA.class);
	}

	@Override
	public void stop(BundleContext context) throws Exception {
	}

}
