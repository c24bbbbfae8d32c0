package ec.gov.sri.dimm.reoc.v01.servicios;

import ec.gov.sri.anexo.reoc.dto.v01.Talon;

/**
 * Interfaz para generar el talón de los formularios REOC.
 */
public interface ReocServicioGenerarTalon {

	/**
	 * Builds the talón for the operation id given.
	 */
	Talon generarTalon(int idOper);

	String[] obtenerNumerosParaFirma(int idOper);
	
}
