/*
 * Contract for stored forms; store returns the new id, which EditorCreatod2006 puts in the editor
 * input, and storeUpdate rewrites the form with a given id.
 */
package ec.gov.sri.dimm.reoc.v01.servicios;

import ec.gov.sri.dimm.reoc.persistencia.ReocFormulario;
import ec.gov.sri.dimm.reoc.v01.modeloxml.ReocXmlFormulario;

import java.util.List;

public interface ReocServicioFormulario {
	String load(int id);

	String generateXml(int id);

	int store(ReocXmlFormulario formulario);

	List<ReocFormulario> list();

	ReocXmlFormulario find(int id);

	void delete(int id);

	int storeUpdate(ReocXmlFormulario formulario, int id);
}
