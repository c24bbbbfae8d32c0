/*
 * Contract for storing, updating, deleting and listing ReocXmlAir entries that belong to one
 * purchase, given by its id.
 */
package ec.gov.sri.dimm.reoc.v01.servicios;

import ec.gov.sri.dimm.reoc.v01.modeloxml.ReocXmlAir;

import java.util.List;

public interface ReocServicioAir {
	List<ReocXmlAir> listAsDocument(int idCompras);

	void store(ReocXmlAir air, int idCompra);

	void storeUpdate(ReocXmlAir air, int idCompras, int idAir);

	void delete(int id);

	List<ReocXmlAir> listAsDocument(int idCompras,boolean validado);

}
