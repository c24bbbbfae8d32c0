package ec.gov.sri.dimm.reoc.validacion;

import java.lang.reflect.Proxy;
import java.net.URL;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

/**
 * Test helper: starts a plug-in Activator on a stand-in BundleContext whose Bundle serves its
 * entries from the test class path, where the build puts the bundles' files.
 */
public class Bundles {

	public static void start(BundleActivator activator, String symbolicName) throws Exception {
		// The proxy answers null for every method not listed. A method with a primitive return
		// needs its own case, or unboxing the null throws NullPointerException.
		Bundle bundle = (Bundle) Proxy.newProxyInstance(Bundles.class.getClassLoader(), new Class<?>[] { Bundle.class },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "getEntry":
					case "getResource":
						return entry((String) args[0]);
					case "getSymbolicName":
						return symbolicName;
					case "getBundleId":
						return 1L;
					case "getState":
						return Bundle.ACTIVE;
					case "hashCode":
						return System.identityHashCode(proxy);
					case "equals":
						return proxy == args[0];
					default:
						return null;
					}
				});
		BundleContext context = (BundleContext) Proxy.newProxyInstance(Bundles.class.getClassLoader(),
				new Class<?>[] { BundleContext.class }, (proxy, method, args) -> {
					switch (method.getName()) {
					case "getBundle":
						return bundle;
					case "hashCode":
						return System.identityHashCode(proxy);
					case "equals":
						return proxy == args[0];
					default:
						return null;
					}
				});
		activator.start(context);
	}

	private static URL entry(String path) {
		// ClassLoader.getResource takes names without a leading slash, while bundle entries are
		// written with one.
		return Bundles.class.getClassLoader().getResource(path.startsWith("/") ? path.substring(1) : path);
	}

	/** The validation bundle, started once for the whole test run. */
	public static synchronized void startValidacion() throws Exception {
		// The activator is started only while getDefault is still null. Synchronization keeps test
		// classes from starting it twice.
		if (Activator.getDefault() == null) {
			start(new Activator(), Activator.PLUGIN_ID);
		}
	}
}
