/*
 * Persists REOC forms as JAXB-marshalled XML text inside ReocFormulario rows and rebuilds them on
 * demand through one shared JAXBContext. store and storeUpdate marshal the caller's object, stamp
 * the current short date and derive a display name from month, year, RUC and, when the contributor
 * service finds one, the business name. find unmarshals the stored text and restores that name.
 * delete removes dependent records through the injected compras and AIR services before removing
 * the form row itself. All three collaborators arrive through setters and must be set before
 * store, storeUpdate or delete run.
 */
package ec.gov.sri.dimm.reoc.v01.servicios.impl;

import ec.gov.sri.dimm.core.DimmCoreUtilsCommon;
import ec.gov.sri.dimm.principal.persistencia.Contribuyente;
import ec.gov.sri.dimm.principal.servicios.ServicioContribuyente;
import ec.gov.sri.dimm.reoc.persistencia.ReocFormulario;
import ec.gov.sri.dimm.reoc.v01.modeloxml.ReocXmlAir;
import ec.gov.sri.dimm.reoc.v01.modeloxml.ReocXmlCompras;
import ec.gov.sri.dimm.reoc.v01.modeloxml.ReocXmlFormulario;
import ec.gov.sri.dimm.reoc.v01.servicios.ReocServicioAir;
import ec.gov.sri.dimm.reoc.v01.servicios.ReocServicioCompras;
import ec.gov.sri.dimm.reoc.v01.servicios.ReocServicioFormulario;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Implementacion del servicio de obtencion de Formularios
 */
public class ReocServicioFormularioImpl extends HibernateDaoSupport implements ReocServicioFormulario {

	private ServicioContribuyente servicioContribuyente;

	private ReocServicioAir servicioAirReoc;

	private ReocServicioCompras servicioComprasReoc;

	/**
	 * Built once per class load and reused by every call; only marshallers and unmarshallers are
	 * created per call, because JAXB does not share those across threads.
	 */
	private static final JAXBContext CONTEXT;

	static {
		try {
			CONTEXT = JAXBContext.newInstance(ReocXmlFormulario.class);
		} catch (JAXBException e) {
			// Turning the checked exception into an Error makes class initialisation fail, so the
			// service cannot be loaded without a working context.
			throw new Error(e);
		}
	}

	
	/**
	 * Returns the stored XML text unchanged; Session.get yields null for an unknown id, so that
	 * case ends in a NullPointerException.
	 */
	public String load(int id){
		Session session = getSession();
		ReocFormulario formulario = (ReocFormulario) session.get(ReocFormulario.class, id);
		return formulario.getXml();
	}
	
	

	public String generateXml(int idform) {
		
		return null;
	}

	/**
	 * Almacena el formulario serializado como XML, junto con su fecha
	 * y un nombre formado por periodo, RUC y razon social.
	 * 
	 */
	public int store(ReocXmlFormulario empXml) {
		ReocFormulario newObj = new ReocFormulario();
		Contribuyente contrib = this.servicioContribuyente.findByRuc(empXml.getNumeroRuc());

		Marshaller m;
		try {
			m = CONTEXT.createMarshaller();
			m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,Boolean.TRUE);
			// The ISO-8859-1 header is the charset find uses when it turns the text back into
			// bytes, and it is the exact declaration the XML service strips when splicing
			// fragments.
			m.setProperty(Marshaller.JAXB_ENCODING, "ISO-8859-1");
			Writer writer = new StringWriter();
			m.marshal(empXml, writer);
			newObj.setXml(writer.toString());
			Date fechaActual = new Date();
			newObj.setFecha(DimmCoreUtilsCommon.getShortFormat(fechaActual));			
			if(contrib==null){
				// Without a contributor the name is month/year, a space and the RUC, so mes 3
				// gives "3/", then the year, a space and the RUC; the other branch also adds two
				// spaces and the business name.
				newObj.setNombre(String.valueOf(empXml.getMes()) + "/" + String.valueOf(empXml.getAnio()) + " " + empXml.getNumeroRuc());
			}else{
				// obtener los datos de Contribuyente y asignar al nombre del formulario 			
				newObj.setNombre(String.valueOf(empXml.getMes()) + "/" + String.valueOf(empXml.getAnio()) + " " + empXml.getNumeroRuc() + "  " + contrib.getRazonSocial());
			}
			

			// The name is set only after marshalling, so it is not in the stored XML; copying it
			// back lets the caller see it, and find restores it from the row.
			empXml.setNombre(newObj.getNombre());
			getSession().save(newObj);
		} catch (JAXBException e) {
			// On a marshalling failure nothing is saved, and the method still returns the id of
			// the unsaved entity.
			e.printStackTrace();
		}
		return newObj.getId();
	}

	
	/**
	 * Obtiene todas los fomularios
	 * 
	 */
	public List<ReocFormulario> list() {
		List<ReocFormulario> lista = new ArrayList<ReocFormulario>();
		// Loads every form row with no filter or order; the loop only copies the raw list into a
		// typed one.
		List tmp = getSession().createQuery("select o from ReocFormulario o").list();
		Iterator it = tmp.iterator();
		while (it.hasNext()) {
			ReocFormulario item = (ReocFormulario) it.next();

			lista.add(item);
		}
		return lista;
	}

	/**
	 * Obtener los datos de un ReocFormulario por Id
	 * 
	 */
	public ReocXmlFormulario find(int id) {
		Query qry = getSession().createQuery("select o from ReocFormulario o where o.id=:id");
		qry.setInteger("id", id);
		ReocFormulario form = (ReocFormulario)qry.uniqueResult();
		
		Unmarshaller u;
		
			try {
				u = CONTEXT.createUnmarshaller();
				// The bytes are taken in ISO-8859-1, the charset the XML header declares. A missing
				// id makes form null and throws here.
				InputStream is = new ByteArrayInputStream(form.getXml().getBytes(StandardCharsets.ISO_8859_1));
				ReocXmlFormulario tmp = null;
				tmp = (ReocXmlFormulario)u.unmarshal(is);
				// The stored XML lacks the display name (see store), so it is taken from the row
				// column.
				tmp.setNombre(form.getNombre());
				return tmp;
				
			} catch (JAXBException e) {
				e.printStackTrace();
			}
		
		// Reached only when unmarshalling fails; callers such as the talon service then receive
		// null.
		return null;
	}
	
	
	
	
	/**
	 * Permite eliminar un Formulario por id.
	 * 
	 */
	public void delete(int id) {
		
		// Children go first: each compra's AIR records, then the compra, then the form row, so no
		// AIR or compra row is left attached to a removed parent.
		List<ReocXmlCompras> compras = new ArrayList<ReocXmlCompras>();
		List<ReocXmlAir> air = new ArrayList<ReocXmlAir>();
		
		compras = this.servicioComprasReoc.listAsDocument(id);
		
		for (ReocXmlCompras empresa : compras) {
			air = this.servicioAirReoc.listAsDocument(empresa.getId());
			for (ReocXmlAir op : air) {	
				this.servicioAirReoc.delete(op.getId());
			}
			this.servicioComprasReoc.delete(empresa.getId());
			
		}

		ReocFormulario item = (ReocFormulario) getSession().get(ReocFormulario.class,id);
		getSession().delete(item);
		
	}
	

	
/**
 * Actualiza el formulario indicado con el XML serializado, la fecha
 * y un nombre formado por periodo, RUC y razon social.
 * 
 */
public int storeUpdate(ReocXmlFormulario empXml, int formulario) {
	// Unlike store, the entity is new but carries the caller's id, so update overwrites every
	// column of that existing row, including date and name.
	ReocFormulario newObj = new ReocFormulario();
	Contribuyente contrib = this.servicioContribuyente.findByRuc(empXml.getNumeroRuc());

	Marshaller m;
	try {
		m = CONTEXT.createMarshaller();
		m.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT,Boolean.TRUE);
		m.setProperty(Marshaller.JAXB_ENCODING, "ISO-8859-1");
		Writer writer = new StringWriter();
		m.marshal(empXml, writer);
		newObj.setXml(writer.toString());
		
		Date fechaActual = new Date();
		newObj.setFecha(DimmCoreUtilsCommon.getShortFormat(fechaActual));
		newObj.setId(formulario);
		
		if(contrib==null){
			newObj.setNombre(String.valueOf(empXml.getMes()) + "/" + String.valueOf(empXml.getAnio()) + " " + empXml.getNumeroRuc());
		}else{
			
			//obtener los datos de Contribuyente y asignar al nombre del formulario
			
			
			newObj.setNombre(String.valueOf(empXml.getMes()) + "/" + String.valueOf(empXml.getAnio()) + " " + empXml.getNumeroRuc() + "  " + contrib.getRazonSocial());
		}	

		empXml.setNombre(newObj.getNombre());
		getSession().update(newObj);
	} catch (JAXBException e) {
		e.printStackTrace();
	}
	// Returns the id passed in, even when marshalling failed and nothing was updated.
	return newObj.getId();
}



	/**
	 * Used by store and storeUpdate to look up the business name by RUC.
	 */
	public void setServicioContribuyente(ServicioContribuyente servicioContribuyente) {
		this.servicioContribuyente = servicioContribuyente;
	}

	public void setServicioComprasReoc(ReocServicioCompras servicioComprasReoc) {
		this.servicioComprasReoc = servicioComprasReoc;
	}

	public void setServicioAirReoc(ReocServicioAir servicioAirReoc) {
		this.servicioAirReoc = servicioAirReoc;
	}
}
