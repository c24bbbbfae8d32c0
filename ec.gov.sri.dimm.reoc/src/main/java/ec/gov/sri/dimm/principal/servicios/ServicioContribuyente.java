package ec.gov.sri.dimm.principal.servicios;

import ec.gov.sri.dimm.principal.persistencia.Contribuyente;

import java.util.List;

/**
 * Stores the taxpayers.
 */
public interface ServicioContribuyente {

	/**
	 * All taxpayers; the implementation orders them by RUC.
	 */
	List<Contribuyente> list();

	/** null when no taxpayer has that RUC. */
	Contribuyente findByRuc(String ruc);

	/** Inserts a new taxpayer or updates a stored one. */
	void save(Contribuyente contribuyente);

	void delete(int id);
}
