package ec.gov.sri.dimm.principal.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The entity classes of the host's Hibernate session factory. Plug-ins add theirs before the first
 * bean is asked for; the list is shared, so an instance may be dropped after adding.
 */
public class ListHibernateMapping {

	/**
	 * Static, so every instance adds to the same list. Contribuyente is always first.
	 */
	private static final List<String> clases = new ArrayList<String>(
			List.of("ec.gov.sri.dimm.principal.persistencia.Contribuyente"));

	/**
	 * Duplicates are ignored. An add after getClases has been read does not reach an array already
	 * handed out.
	 */
	public void add(String clase) {
		synchronized (clases) {
			if (!clases.contains(clase)) {
				clases.add(clase);
			}
		}
	}

	/** Read by the host's Spring context for the session factory's annotated classes. */
	public static String[] getClases() {
		// Returns a copy, so later adds do not change an array already returned.
		synchronized (clases) {
			return clases.toArray(new String[0]);
		}
	}
}
