package ec.gov.sri.dimm.reoc.validacion.utils;

import ec.gov.sri.dimm.reoc.validacion.Activator;

import java.io.IOException;
import java.io.InputStream;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Clase de utilidad para el manejo de recursos
 */
public class ResourceUtils {

	/**
	 * Obtiene un stream al path indicado (relativo al proyecto)
	 * 
	 * @param filePath
	 *            path a obtener el recurso
	 * @return Stream al recurso
	 * @throws IOException
	 *             Error al abrir el recurso
	 */
	public static InputStream loadStream(String filePath) throws IOException {
		// The path is resolved against the plug-in bundle through the Activator, not against the
		// working directory.
		IPath path = new Path(filePath);
		return Activator.getDefault().openStream(path);
	}

}
