package ec.gov.sri.dimm.reoc.v01.servicios;

import ec.gov.sri.dimm.reoc.validacion.servicios.interfaces.ReocValidator;

import java.io.File;
import java.util.Map;

/**
 * Servicio para guardar los datos de un reoc a partir del xml
 */
public interface ReocServicioImportarXML {
	/**
	 * Guarda los datos de un reoc a partir del xml, realiza validaciones
	 * 
	 * @param validator
	 *            Clase para validar los registros
	 */
	Map guardarValidando(File file, ReocValidator validator);
}
