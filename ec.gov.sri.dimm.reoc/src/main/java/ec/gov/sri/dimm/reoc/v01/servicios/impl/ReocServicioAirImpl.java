/*
 * Stores ReocXmlAir entries as marshalled XML text in ReocAir rows linked to a ReocCompras row,
 * and rebuilds them by unmarshalling that text. The row id and validado flag live in row columns
 * and are copied back onto each unmarshalled object. Writing and reading both use ISO-8859-1 and
 * the one shared JAXBContext, and all Hibernate work runs on the session from HibernateDaoSupport.
 */
package ec.gov.sri.dimm.reoc.v01.servicios.impl;

import ec.gov.sri.dimm.reoc.persistencia.ReocAir;
import ec.gov.sri.dimm.reoc.persistencia.ReocCompras;
import ec.gov.sri.dimm.reoc.v01.modeloxml.ReocXmlAir;
import ec.gov.sri.dimm.reoc.v01.servicios.ReocServicioAir;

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

public class ReocServicioAirImpl extends HibernateDaoSupport implements
		ReocServicioAir {

	/**
	 * JAXBContext is thread-safe and costly to build, so it is built once; Marshaller and
	 * Unmarshaller are not thread-safe, so each method creates its own.
	 */
	private static final JAXBContext CONTEXT;

	static {
		try {
			CONTEXT = JAXBContext.newInstance(ReocXmlAir.class);
		} catch (JAXBException e) {
			// Wrapping the failure in Error makes class initialization fail, so the service cannot
			// load without a working context.
			throw new Error(e);
		}
	}

	/**
	 * Loads every air row of the given purchase, unmarshals each row's XML and copies id and
	 * validado from the row onto the result.
	 */
	public List<ReocXmlAir> listAsDocument(int compras) {
		List<ReocXmlAir> ret = new ArrayList<ReocXmlAir>();
		Unmarshaller u = null;
		try {
			u = CONTEXT.createUnmarshaller();
		
			Session session = getSession();
			Query qry = session
					.createQuery("from ReocAir o where o.reocCompras.id=:id");
			qry.setInteger("id", compras);
			List datos = qry.list();
			Iterator it = datos.iterator();
			while (it.hasNext()) {
				ReocAir air = (ReocAir) it.next();
				// store writes the text as ISO-8859-1, so it is read back in that charset.
				InputStream is = new ByteArrayInputStream(air.getXml()
						.getBytes(StandardCharsets.ISO_8859_1));
				ReocXmlAir tmp = null;
			
					tmp = (ReocXmlAir) u.unmarshal(is);
					tmp.setId(air.getId());
					tmp.setValidado(air.getValidado());
				
				ret.add(tmp);
			}
			return ret;
		} catch (JAXBException e2) {
			e2.printStackTrace();
		}
	
		return ret;
	}

	/**
	 * Marshals the entry, finds its purchase by idCompra and saves a new row; if no purchase has
	 * that id, uniqueResult gives null and the reference is set to null.
	 */
	public void store(ReocXmlAir air, int idCompra) {
		ReocAir newObj = new ReocAir();
		Marshaller m = null;
		try {
			m = CONTEXT.createMarshaller();
			// Formatted output and ISO-8859-1 encoding must match the charset listAsDocument uses
			// to turn the text back into bytes.
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			m.setProperty(Marshaller.JAXB_ENCODING, "ISO-8859-1");
			Writer writer = new StringWriter();
			m.marshal(air, writer);
			newObj.setXml(writer.toString());
			Query qry = getSession().createQuery(
					"from ReocCompras o where o.id=:id");
			qry.setInteger("id", idCompra);
			ReocCompras form = (ReocCompras) qry.uniqueResult();
			newObj.setReocCompras(form);
			newObj.setValidado((air.getValidado()));
			getSession().save(newObj);
		} catch (JAXBException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds a fresh ReocAir carrying the existing id and hands it to Session.update, which treats
	 * it as a detached instance and overwrites the whole row, so every column must be set here.
	 */
	public void storeUpdate(ReocXmlAir air, int idCompra, int id) {
		ReocAir newObj = new ReocAir();
		Marshaller m = null;
		try {
			m = CONTEXT.createMarshaller();
			Writer writer = new StringWriter();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			m.setProperty(Marshaller.JAXB_ENCODING, "ISO-8859-1");
			m.marshal(air, writer);
			newObj.setXml(writer.toString());
			newObj.setId(id);
			Query qry = getSession().createQuery(
					"from ReocCompras o where o.id=:id");
			qry.setInteger("id", idCompra);
			ReocCompras form = (ReocCompras) qry.uniqueResult();
			newObj.setReocCompras(form);
			newObj.setValidado((air.getValidado()));
			getSession().update(newObj);
		} catch (JAXBException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The row is loaded first because Session.delete takes an entity instance, not an id.
	 */
	public void delete(int id) {
		ReocAir item = (ReocAir) getSession().get(ReocAir.class, id);
		getSession().delete(item);

	}

	/**
	 * Same load as the one-argument listing, but keeps only entries whose stored validado flag is
	 * false; ReocServicioComprasImpl treats a non-empty result as pending work on a validated
	 * purchase.
	 */
	public List<ReocXmlAir> listAsDocument(int idCompras, boolean validado) {
		List<ReocXmlAir> ret = new ArrayList<ReocXmlAir>();
		Unmarshaller u = null;
		try {
			u = CONTEXT.createUnmarshaller();
		
			Session session = getSession();
			Query qry = session
					.createQuery("from ReocAir o where o.reocCompras.id=:id");
			qry.setInteger("id", idCompras);
			List datos = qry.list();
			Iterator it = datos.iterator();
			while (it.hasNext()) {
				ReocAir air = (ReocAir) it.next();
				InputStream is = new ByteArrayInputStream(air.getXml()
						.getBytes(StandardCharsets.ISO_8859_1));
				ReocXmlAir tmp = null;
			
					tmp = (ReocXmlAir) u.unmarshal(is);
					tmp.setId(air.getId());
					tmp.setValidado(air.getValidado());
				if (!tmp.getValidado()) {
					ret.add(tmp);
				}
			}
			return ret;
		} catch (JAXBException e2) {
			e2.printStackTrace();
		}
	
		return ret;
	}

}
