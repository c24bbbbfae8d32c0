/*
 * Single-method contract that takes any ReocXmlFormulario subtype and creates an editor for it.
 */
package ec.gov.sri.dimm.reoc.servicios;

import ec.gov.sri.dimm.reoc.v01.modeloxml.ReocXmlFormulario;

public interface ReocEditorCreator {
	<T extends ReocXmlFormulario> void createEditor(T formulario);
}
