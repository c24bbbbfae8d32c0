package ec.gov.sri.dimm.core.excepciones;

/**
 * A validation that could not be carried out (a file that cannot be read or parsed).
 */
public class ValidacionException extends Exception {

	private static final long serialVersionUID = 1L;

	public ValidacionException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * The message becomes the cause's toString.
	 */
	public ValidacionException(Throwable cause) {
		super(cause);
	}
}
