package ec.gov.sri.rig.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates of the annex, written dd/MM/yyyy.
 */
public class Formatter {

	private static final String FECHA_SIMPLE = "dd/MM/yyyy";

	/** Parses a dd/MM/yyyy date; a day or month out of range is refused. */
	public static Date setFechaSimple(String fecha) throws ParseException {
		// A new SimpleDateFormat on each call, because the class is not thread-safe and these are
		// static methods.
		SimpleDateFormat formato = new SimpleDateFormat(FECHA_SIMPLE);
		// Strict parsing makes "31/02/2010" throw instead of rolling over into March; the REOC 7
		// and REOC 11 tests depend on this.
		formato.setLenient(false);
		return formato.parse(fecha);
	}

	public static String getFecha(Date fecha) {
		return new SimpleDateFormat(FECHA_SIMPLE).format(fecha);
	}
}
