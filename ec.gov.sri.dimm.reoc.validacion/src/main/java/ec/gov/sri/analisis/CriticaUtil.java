/*
 * Both public factories delegate to crear, which sets the description and the given severity.
 * codigoError is never set here, so it keeps the int default 0.
 */
package ec.gov.sri.analisis;

/**
 * Builds critiques of each severity.
 */
public class CriticaUtil {

	public static Critica crearCriticaError(String descripcion) {
		return crear(descripcion, Severidad.ERROR);
	}

	public static Critica crearCriticaAdvertencia(String descripcion) {
		return crear(descripcion, Severidad.ADVERTENCIA);
	}

	private static Critica crear(String descripcion, Severidad severidad) {
		Critica critica = new Critica();
		critica.setDescripcion(descripcion);
		critica.setSeveridad(severidad);
		return critica;
	}
}
