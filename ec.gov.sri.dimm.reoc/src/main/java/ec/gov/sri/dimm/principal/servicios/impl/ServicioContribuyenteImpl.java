/*
 * Stores Contribuyente through Hibernate, using the current session from HibernateDaoSupport for
 * listing, lookup by RUC, save and delete.
 */
package ec.gov.sri.dimm.principal.servicios.impl;

import ec.gov.sri.dimm.principal.persistencia.Contribuyente;
import ec.gov.sri.dimm.principal.servicios.ServicioContribuyente;

import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class ServicioContribuyenteImpl extends HibernateDaoSupport implements ServicioContribuyente {

	@SuppressWarnings("unchecked")
	public List<Contribuyente> list() {
		// Returns the taxpayers ordered by RUC.
		return getSession().createQuery("select o from Contribuyente o order by o.ruc").list();
	}

	public Contribuyente findByRuc(String ruc) {
		// uniqueResult gives null when no row matches and throws if more than one matches; the
		// unique RUC column keeps that second case from arising.
		return (Contribuyente) getSession().createQuery("select o from Contribuyente o where o.ruc = :ruc")
				.setString("ruc", ruc).uniqueResult();
	}

	public void save(Contribuyente contribuyente) {
		// An entity with an unsaved id is inserted; any other entity is updated.
		getSession().saveOrUpdate(contribuyente);
	}

	public void delete(int id) {
		// An id with no row does nothing.
		Object contribuyente = getSession().get(Contribuyente.class, id);
		if (contribuyente != null) {
			getSession().delete(contribuyente);
		}
	}
}
