package ec.gov.sri.dimm.reoc;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Activator of the REOC plug-in.
 */
public class Activator extends AbstractUIPlugin {

	public static final String PLUGIN_ID = "ec.gov.sri.dimm.reoc";

	private static Activator plugin;

	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Set on start and cleared on stop, so getDefault returns null outside that span.
		plugin = this;
	}

	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * Whether a window of the plug-in's own is open over the workbench; the plug-in opens none, so
	 * its actions may always run.
	 */
	public boolean isWindowOpened() {
		// Constant false.
		return false;
	}
}
