package ec.gov.sri.analisis;

/**
 * A critique found while checking the annex. A critique made without a severity counts as an
 * error.
 */
public class Critica {

	private String descripcion;

	/**
	 * Never set by CriticaUtil, so critiques built there keep code 0.
	 */
	private Severidad severidad = Severidad.ERROR;

	private int codigoError;

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public Severidad getSeveridad() {
		return severidad;
	}

	public void setSeveridad(Severidad severidad) {
		this.severidad = severidad;
	}

	public int getCodigoError() {
		return codigoError;
	}

	public void setCodigoError(int codigoError) {
		this.codigoError = codigoError;
	}

	public String toString() {
		// An unset description prints as "ERROR: null".
		return severidad + ": " + descripcion;
	}
}
