/*
 * Contract for the purchases of a form: store and storeUpdate return the row id, one listing
 * filters by ruc and validado, and find loads one purchase.
 */
package ec.gov.sri.dimm.reoc.v01.servicios;

import ec.gov.sri.dimm.reoc.v01.modeloxml.ReocXmlCompras;

import java.util.List;

public interface ReocServicioCompras {
	List<ReocXmlCompras> listAsDocument(int idFormulario);

	int store(ReocXmlCompras compras, int idFormulario);

	int storeUpdate(ReocXmlCompras compras, int idFormulario, int idEmpresa);

	void delete(int id);

	List<ReocXmlCompras> listAsDocument(int idFormulario, String ruc,
			boolean validado);

	ReocXmlCompras find(int idEmpresa);

}
