/*
 * Contract that builds a form's XML from its id and exposes its purchase rows and their air rows.
 */
package ec.gov.sri.dimm.reoc.v01.servicios;

import ec.gov.sri.dimm.reoc.persistencia.ReocAir;
import ec.gov.sri.dimm.reoc.persistencia.ReocCompras;

import java.util.List;

public interface ReocServicioGenerarXML {
	String generateXml(int reoc);

	List<ReocAir> obtenerAir(int idCompras);

	List<ReocCompras> obtenerCompras(int idFormulario);

}
