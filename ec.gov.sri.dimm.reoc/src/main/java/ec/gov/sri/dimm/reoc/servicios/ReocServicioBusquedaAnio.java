/*
 * Contract that, for a given year, supplies a form validator and an XML validator (both also keyed
 * by month and RUC) and the editor creator for that year.
 */
package ec.gov.sri.dimm.reoc.servicios;

import ec.gov.sri.dimm.reoc.validacion.servicios.interfaces.ReocValidator;

public interface ReocServicioBusquedaAnio {
	public ReocValidator getValidacionFormulario(int year, int month, String ruc, Object... params);

	public ReocValidator getValidacionXml(int year, int month, String ruc, Object... params);

	public ReocEditorCreator getEditor(int year, Object... params);
}
