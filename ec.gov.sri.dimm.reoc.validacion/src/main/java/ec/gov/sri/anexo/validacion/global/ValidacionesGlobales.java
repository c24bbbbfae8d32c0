package ec.gov.sri.anexo.validacion.global;

import ec.gov.sri.rig.util.Formatter;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Checks shared by the annexes' validators.
 */
public class ValidacionesGlobales {

	/**
	 * Valid province codes are 01 to 24 plus 30 (EXTRANJEROS). Codes 00 and 25 to 29 fail.
	 */
	private static final int PROVINCIAS = 24;
	private static final int EXTRANJEROS = 30;

	/**
	 * Checks an identification by its type: 'R' a RUC, 'C' a cédula, 'P' a passport, 'F' the
	 * final consumer (13 nines). Any other type is not valid.
	 */
	public static boolean validaIdentificacion(char tipo, String identificacion) {
		if (identificacion == null) {
			return false;
		}
		switch (tipo) {
		case 'R':
			return validaRuc(identificacion);
		case 'C':
			return validaCedula(identificacion);
		case 'P':
			// Three to thirteen ASCII letters or digits. Spaces, dashes and accented letters fail.
			return identificacion.matches("[A-Za-z0-9]{3,13}");
		case 'F':
			return "9999999999999".equals(identificacion);
		default:
			return false;
		}
	}

	/** Ten digits, a province code, a third digit under 6 and the module 10 check digit. */
	private static boolean validaCedula(String cedula) {
		// Matching ten digits first ensures that parseInt and digito only ever see digits.
		if (!cedula.matches("\\d{10}") || !provinciaValida(cedula) || digito(cedula, 2) >= 6) {
			return false;
		}
		int suma = 0;
		for (int i = 0; i < 9; i++) {
			// Positions 0, 2, 4… weigh 2 and the others 1. A product over 9 loses 9, e.g. 7*2=14
			// counts as 5.
			int producto = digito(cedula, i) * (i % 2 == 0 ? 2 : 1);
			suma += producto > 9 ? producto - 9 : producto;
		}
		// The outer % 10 turns a sum ending in 0 into check digit 0. A sum of 27 needs 3, and a
		// sum of 30 needs 0.
		return (10 - suma % 10) % 10 == digito(cedula, 9);
	}

	/**
	 * Thirteen digits ending in an establishment 001 or later: a natural person's cédula (third
	 * digit under 6), a public entity (6, module 11 over eight digits) or a private company (9,
	 * module 11 over nine digits).
	 */
	private static boolean validaRuc(String ruc) {
		if (!ruc.matches("\\d{13}") || !provinciaValida(ruc)) {
			return false;
		}
		int tercero = digito(ruc, 2);
		if (tercero < 6) {
			// The first ten digits must pass as a cédula, and establishment 000 is refused.
			return validaCedula(ruc.substring(0, 10)) && !ruc.endsWith("000");
		}
		if (tercero == 6) {
			// For public entities the check digit sits at index 8, so the establishment is the
			// last four digits.
			return modulo11(ruc, new int[] { 3, 2, 7, 6, 5, 4, 3, 2 }) && !ruc.endsWith("0000");
		}
		if (tercero == 9) {
			// For private companies the check digit sits at index 9, with a three-digit
			// establishment.
			return modulo11(ruc, new int[] { 4, 3, 2, 7, 6, 5, 4, 3, 2 }) && !ruc.endsWith("000");
		}
		// Third digits 7 and 8 are refused.
		return false;
	}

	/** The digit after the weighted ones is 11 less the weighted sum module 11 (0 for 11). */
	private static boolean modulo11(String id, int[] coeficientes) {
		int suma = 0;
		for (int i = 0; i < coeficientes.length; i++) {
			suma += digito(id, i) * coeficientes[i];
		}
		// A remainder of 0 gives 11, which is read as 0. A remainder of 1 gives 10, which no
		// single digit equals, so such an id always fails.
		int verificador = 11 - suma % 11;
		if (verificador == 11) {
			verificador = 0;
		}
		return verificador == digito(id, coeficientes.length);
	}

	private static boolean provinciaValida(String id) {
		// Callers check that the text is all digits first, so parseInt does not throw here.
		int provincia = Integer.parseInt(id.substring(0, 2));
		return (provincia >= 1 && provincia <= PROVINCIAS) || provincia == EXTRANJEROS;
	}

	private static int digito(String id, int posicion) {
		// '7' - '0' is 7. The result has meaning only for ASCII digits.
		return id.charAt(posicion) - '0';
	}

	/** A value rounded half up to that many decimals. */
	public static double round(double valor, int decimales) {
		// BigDecimal.valueOf works from the double's shortest decimal text, so 2.675 rounds to
		// 2.68. new BigDecimal(2.675) would give 2.67.
		return BigDecimal.valueOf(valor).setScale(decimales, RoundingMode.HALF_UP).doubleValue();
	}

	/** Whether the text is a dd/MM/yyyy date that exists. */
	public static boolean validarFecha(String fecha) {
		try {
			// The null check runs first so that Formatter is never handed null.
			return fecha != null && Formatter.setFechaSimple(fecha) != null;
		} catch (ParseException e) {
			return false;
		}
	}

	/** Whether the first dd/MM/yyyy date is on or after the second. */
	public static boolean fechaMayorIgual(String fecha, String otra) throws ParseException {
		// A ParseException from either date reaches the caller.
		return !Formatter.setFechaSimple(fecha).before(Formatter.setFechaSimple(otra));
	}

	/** Whether the first dd/MM/yyyy date is on or before the second. */
	public static boolean fechaMenorIgual(String fecha, String otra) throws ParseException {
		return !Formatter.setFechaSimple(fecha).after(Formatter.setFechaSimple(otra));
	}

	/** Whether a dd/MM/yyyy date falls in the month mes (1-12) of anio. */
	public static boolean fechaIgualPeriodo(int mes, int anio, String fecha) throws ParseException {
		return compararPeriodo(mes, anio, fecha) == 0;
	}

	/** Whether a dd/MM/yyyy date falls in the month mes of anio or later. */
	public static boolean fechaMayorIgualPeriodo(int mes, int anio, String fecha) throws ParseException {
		return compararPeriodo(mes, anio, fecha) >= 0;
	}

	/** Whether a dd/MM/yyyy date falls in the month mes of anio or earlier. */
	public static boolean fechaMenorIgualPeriodo(int mes, int anio, String fecha) throws ParseException {
		return compararPeriodo(mes, anio, fecha) <= 0;
	}

	/** The month of the date against the period: negative before it, 0 in it, positive after. */
	private static int compararPeriodo(int mes, int anio, String fecha) throws ParseException {
		Date dia = Formatter.setFechaSimple(fecha);
		Calendar calendario = Calendar.getInstance();
		calendario.setTime(dia);
		// Both sides count months from year zero. Calendar.MONTH is 0-based and mes is 1-based,
		// hence the -1; March of year y is y*12+2 on both sides. Uses the default time zone.
		return Integer.compare(calendario.get(Calendar.YEAR) * 12 + calendario.get(Calendar.MONTH), anio * 12 + mes - 1);
	}
}
