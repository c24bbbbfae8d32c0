package ec.gov.sri.dimm.reoc.validacion.servicios;

import ec.gov.sri.dimm.reoc.validacion.Activator;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Servicio para la validación de datos de negocio para un anexo reoc.
 * Corresponde a una clase de reglas de negocio
 */
public class ValidationService {

	/**
	 * Loaded once per class; a read failure makes class initialisation fail with a
	 * RuntimeException.
	 */
	private static Properties _props = new Properties();

	public ValidationService() {
	}

	static {
		try {
			InputStream is = loadStream("validaciones.properties");
			_props.load(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			throw new RuntimeException(
					"validacion.reoc, Error cargando archivo de propiedades");
		}
	}

	private static InputStream loadStream(String filePath) throws IOException {
		IPath path = new Path(filePath);
		return Activator.getDefault().openStream(path);
	}

	/**
	 * Returns null for a key that is not in validaciones.properties.
	 */
	public static String getClass(String key) {
		return (String) _props.get(key);
	}
}
