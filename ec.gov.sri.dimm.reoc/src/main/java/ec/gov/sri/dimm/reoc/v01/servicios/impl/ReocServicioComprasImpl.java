/*
 * Keeps ReocXmlCompras purchases as marshalled XML in ReocCompras rows tied to a ReocFormulario,
 * with ruc and validado also written to columns so queries can filter on them. Air entries are
 * cleared before marshalling and are handled by the injected ReocServicioAir, which the filtered
 * listing calls to look for pending entries. Each reader unmarshals the row's XML and copies the
 * row id back, since the transient fields are not in the XML.
 */
package ec.gov.sri.dimm.reoc.v01.servicios.impl;

import ec.gov.sri.dimm.reoc.persistencia.ReocCompras;
import ec.gov.sri.dimm.reoc.persistencia.ReocFormulario;
import ec.gov.sri.dimm.reoc.v01.modeloxml.ReocXmlCompras;
import ec.gov.sri.dimm.reoc.v01.servicios.ReocServicioAir;
import ec.gov.sri.dimm.reoc.v01.servicios.ReocServicioCompras;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class ReocServicioComprasImpl extends HibernateDaoSupport implements
		ReocServicioCompras {

	private static final JAXBContext CONTEXT;

	/**
	 * Set by setServicioAirReoc; only the listing with ruc and validado uses it, and only when
	 * validado is true.
	 */
	private ReocServicioAir servicioAirReoc;

	static {
		try {
			CONTEXT = JAXBContext.newInstance(ReocXmlCompras.class);
		} catch (JAXBException e) {
			throw new Error(e);
		}
	}

	/**
	 * Lists every purchase of a form in query order; only the row id is copied back here, and the
	 * validado flag is left as unmarshalled.
	 */
	public List<ReocXmlCompras> listAsDocument(int idFormulario) {
		Unmarshaller u = null;
		try {
			u = CONTEXT.createUnmarshaller();
		} catch (JAXBException e1) {

			e1.printStackTrace();
		}
		List<ReocXmlCompras> ret = new ArrayList<ReocXmlCompras>();

		Session session = getSession();
		Query qry = session
				.createQuery("from ReocCompras o where o.formularioReoc.id=:id");
		qry.setInteger("id", idFormulario);
		List datos = qry.list();
		Iterator it = datos.iterator();
		while (it.hasNext()) {
			ReocCompras compra = (ReocCompras) it.next();
			InputStream is = new ByteArrayInputStream(compra.getXml().getBytes(StandardCharsets.ISO_8859_1));
			ReocXmlCompras tmp = null;
			// A failed unmarshal prints the trace and leaves tmp null, and that null is still
			// added, so callers can receive null elements.
			try {
				tmp = (ReocXmlCompras) u.unmarshal(is);
				tmp.setId(compra.getId());
			} catch (JAXBException e) {
				e.printStackTrace();
			}
			ret.add(tmp);
		}
		return ret;
	}

	/**
	 * Saves a new row for the purchase under the given form and returns the identifier Hibernate
	 * assigns on save.
	 */
	public int store(ReocXmlCompras compras, int idFormulario) {
		ReocCompras newObj = new ReocCompras();
		Marshaller m = null;
		try {
			// Clearing air changes the caller's object too, so its air list is gone after this
			// call.
			compras.setAir(null);
			m = CONTEXT.createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			m.setProperty(Marshaller.JAXB_ENCODING, "ISO-8859-1");
			Writer writer = new StringWriter();
			m.marshal(compras, writer);
			newObj.setXml(writer.toString());
			// ruc and validado go to columns because they are XmlTransient and absent from the
			// XML.
			newObj.setRuc(compras.getRuc());
			newObj.setValidado((compras.getValidado()));
			Query qry = getSession().createQuery(
					"from ReocFormulario o where o.id=:id");
			qry.setInteger("id", idFormulario);
			ReocFormulario form = (ReocFormulario) qry.uniqueResult();
			newObj.setFormularioReoc(form);
			getSession().save(newObj);
		} catch (JAXBException e) {
			e.printStackTrace();
		}

		return newObj.getId();
	}

	/**
	 * As in store, the air list is cleared before marshalling, so air entries stay in their own
	 * rows only.
	 */
	public int storeUpdate(ReocXmlCompras compras, int idFormulario, int id) {

		// As in ReocServicioAirImpl.storeUpdate, a new instance with the given id goes to
		// Session.update and overwrites the whole row; idFormulario links it to a form again, and
		// the id set on it is returned.
		ReocCompras newObj = new ReocCompras();
		Marshaller m = null;
		try {
			compras.setAir(null);
			m = CONTEXT.createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			m.setProperty(Marshaller.JAXB_ENCODING, "ISO-8859-1");
			Writer writer = new StringWriter();
			m.marshal(compras, writer);
			newObj.setXml(writer.toString());
			newObj.setId(id);
			newObj.setRuc(compras.getRuc());
			newObj.setValidado((compras.getValidado()));
			Query qry = getSession().createQuery(
					"from ReocFormulario o where o.id=:id");
			qry.setInteger("id", idFormulario);
			ReocFormulario form = (ReocFormulario) qry.uniqueResult();
			newObj.setFormularioReoc(form);
			getSession().update(newObj);
		} catch (JAXBException e) {
			e.printStackTrace();
		}
		return newObj.getId();
	}

	public List<ReocXmlCompras> listAsDocument(int idFormulario, String ruc,
			boolean validado) {
		Unmarshaller u = null;
		try {
			u = CONTEXT.createUnmarshaller();
		} catch (JAXBException e1) {
			e1.printStackTrace();
		}
		List<ReocXmlCompras> ret = new ArrayList<ReocXmlCompras>();
		Session session = getSession();
		Query qry;
		// A blank ruc lists every purchase of the form; any other value also filters on the ruc
		// column.
		if ("".equalsIgnoreCase(ruc)) {
			qry = session
					.createQuery("from ReocCompras o where o.formularioReoc.id=:id");
			qry.setInteger("id", idFormulario);
		} else {
			qry = session
					.createQuery("from ReocCompras o where o.formularioReoc.id=:id and o.ruc=:ruc");
			qry.setInteger("id", idFormulario);
			qry.setString("ruc", ruc);
		}
		List datos = qry.list();
		Iterator it = datos.iterator();
		while (it.hasNext()) {
			ReocCompras compra = (ReocCompras) it.next();
			InputStream is = new ByteArrayInputStream(compra.getXml().getBytes(StandardCharsets.ISO_8859_1));
			ReocXmlCompras tmp = null;
			try {
				tmp = (ReocXmlCompras) u.unmarshal(is);
				tmp.setId(compra.getId());
				tmp.setValidado(compra.getValidado());
			} catch (JAXBException e) {
				e.printStackTrace();
			}
			// With validado false every row is returned. With true, a validated purchase with two
			// air entries, one still unvalidated, gets a list of size 1 and is kept; if both
			// entries are validated the list is empty and the purchase is dropped.
			if (validado) {
				// validated purchases are skipped unless they still have unvalidated air entries
				if (!tmp.getValidado()
						|| servicioAirReoc.listAsDocument(tmp.getId(), true)
								.size() > 0) {
					ret.add(tmp);
				}
			} else {
				ret.add(tmp);
			}
		}
		return ret;
	}

	/**
	 * The row is loaded first because Session.delete takes an entity instance.
	 */
	public void delete(int id) {
		ReocCompras item = (ReocCompras) getSession().get(ReocCompras.class, id);
		getSession().delete(item);
	}

	/**
	 * Loads one purchase by primary key, unmarshals its XML and copies id and validado from the
	 * row; a JAXBException returns null.
	 */
	public ReocXmlCompras find(int id) {
		Query qry = getSession().createQuery(
				"select o from ReocCompras o where o.id=:id");
		qry.setInteger("id", id);
		ReocCompras form = (ReocCompras) qry.uniqueResult();
		Unmarshaller u = null;
		try {
			u = CONTEXT.createUnmarshaller();
			InputStream is = new ByteArrayInputStream(form.getXml().getBytes(StandardCharsets.ISO_8859_1));
			ReocXmlCompras tmp = null;
			tmp = (ReocXmlCompras) u.unmarshal(is);
			tmp.setId(form.getId());
			tmp.setValidado(form.getValidado());
			return tmp;
		} catch (JAXBException e) {
			e.printStackTrace();
			return null;
		}

	}

	/**
	 * Setter injection point for the air service used by the filtered listing.
	 */
	public void setServicioAirReoc(ReocServicioAir servicioAirReoc) {
		this.servicioAirReoc = servicioAirReoc;
	}

}
