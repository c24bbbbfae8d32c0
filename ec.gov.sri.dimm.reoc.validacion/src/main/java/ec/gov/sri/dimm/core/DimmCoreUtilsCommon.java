package ec.gov.sri.dimm.core;

import ec.gov.sri.analisis.Critica;
import ec.gov.sri.analisis.Severidad;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * Dates, numbers, critiques and files shared by the plug-ins, with no user interface.
 */
public class DimmCoreUtilsCommon {

	private static final String FORMATO_FECHA = "dd/MM/yyyy";

	/** Reads a dd/MM/yyyy date; null when the text is not one. */
	public static Date getLongDate(String fecha) {
		try {
			// A new SimpleDateFormat is made on each call because the class is not thread-safe. It
			// is lenient, so day 31/02 rolls into the next month instead of failing, and a null
			// text throws.
			return new SimpleDateFormat(FORMATO_FECHA).parse(fecha);
		} catch (ParseException e) {
			return null;
		}
	}

	/** Writes a date as dd/MM/yyyy. */
	public static String getShortFormat(Date fecha) {
		return new SimpleDateFormat(FORMATO_FECHA).format(fecha);
	}

	/** A typed amount with two decimals, e.g. "12.5" gives "12.50"; other text is left as it is. */
	public static String formatDecimal(String valor) {
		try {
			// "12.345" gives "12.35", and "1e2" gives "100.00". A null value throws
			// NullPointerException rather than being returned.
			return redondear(new BigDecimal(valor.trim()), 2).toPlainString();
		} catch (NumberFormatException e) {
			return valor;
		}
	}

	/** A typed number padded with zeros to its length, e.g. "1" of 3 gives "001"; empty stays empty. */
	public static String formatInteger(String valor, int longitud) {
		// Longer text is not cut, so "1234" with length 3 stays "1234". A null value throws.
		StringBuilder texto = new StringBuilder(valor.trim());
		if (texto.length() == 0) {
			return "";
		}
		while (texto.length() < longitud) {
			texto.insert(0, '0');
		}
		return texto.toString();
	}

	public static BigDecimal redondear(BigDecimal valor, int decimales) {
		return valor.setScale(decimales, RoundingMode.HALF_UP);
	}

	public static Collection<Critica> filtrarSoloErrores(Collection<Critica> criticas) {
		return filtrar(criticas, Severidad.ERROR);
	}

	public static Collection<Critica> filtrarSoloAdvertencias(Collection<Critica> criticas) {
		return filtrar(criticas, Severidad.ADVERTENCIA);
	}

	private static Collection<Critica> filtrar(Collection<Critica> criticas, Severidad severidad) {
		// Keeps the input order. The input collection is left as it was.
		Collection<Critica> filtradas = new ArrayList<Critica>();
		for (Critica critica : criticas) {
			if (critica.getSeveridad() == severidad) {
				filtradas.add(critica);
			}
		}
		return filtradas;
	}

	/** The file of that name in the temp folder under the program's data folder, made empty. */
	public static File createTempFile(String dirPath, String nombre) throws IOException {
		File carpeta = new File(dirPath, "temp");
		carpeta.mkdirs();
		File archivo = new File(carpeta, nombre);
		// Deleting first drops any earlier content, so createNewFile leaves the file empty.
		archivo.delete();
		archivo.createNewFile();
		return archivo;
	}
}
