package ec.gov.sri.dimm.reoc;

import ec.gov.sri.dimm.principal.factory.BeanFactory;
import ec.gov.sri.dimm.reoc.validacion.Bundles;

import java.nio.file.Files;

/**
 * Test helper: the program as it stands after start, on a new data folder: both bundles started,
 * StartupREOC run, beans served by BeanFactory.
 */
public class Programa {

	/**
	 * Static, so one start is shared by every test class in the same JVM.
	 */
	private static boolean iniciado;

	public static synchronized void iniciar() throws Exception {
		if (iniciado) {
			return;
		}
		// Set before the bundles start, so the program's data goes to a new temporary folder.
		System.setProperty("dir.path", Files.createTempDirectory("reoc").toString());
		Bundles.startValidacion();
		Bundles.start(new Activator(), Activator.PLUGIN_ID);
		new StartupREOC().earlyStartup();
		iniciado = true;
	}

	@SuppressWarnings("unchecked")
	public static <T> T bean(String nombre) throws Exception {
		iniciar();
		// Unchecked cast: asking for the wrong type fails with a ClassCastException at the
		// caller's assignment.
		return (T) BeanFactory.getBean(nombre);
	}
}
