package ec.gov.sri.dimm.principal.util;

import java.io.File;

/**
 * Settings of the host program. dir.path, the data folder that holds the database and temp/, is
 * ~/.reoc unless the system property dir.path points elsewhere.
 */
public class Utils {

	/**
	 * Only dir.path has a default; any other unset name gives null.
	 */
	public static String getProperty(String nombre) {
		if ("dir.path".equals(nombre)) {
			// Example: a user.home of /h gives /h/.reoc.
			return System.getProperty(nombre, System.getProperty("user.home") + File.separator + ".reoc");
		}
		return System.getProperty(nombre);
	}
}
