package ec.gov.sri.analisis;

/**
 * Severity of a critique: an error stops the record, a warning only informs.
 */
public enum Severidad {
	/**
	 * Critica.toString prints these names as written, e.g. "ADVERTENCIA: ...".
	 */
	ERROR, ADVERTENCIA
}
