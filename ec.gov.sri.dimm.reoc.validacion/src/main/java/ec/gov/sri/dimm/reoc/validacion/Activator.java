package ec.gov.sri.dimm.reoc.validacion;

import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.BundleContext;

/**
 * Activator of the validation bundle; its files (catalogues, schemas, validaciones.properties) are
 * opened through it.
 */
public class Activator extends Plugin {

	public static final String PLUGIN_ID = "ec.gov.sri.dimm.reoc.validacion";

	private static Activator plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	/**
	 * Null before the bundle starts and after it stops.
	 */
	public static Activator getDefault() {
		return plugin;
	}
}
