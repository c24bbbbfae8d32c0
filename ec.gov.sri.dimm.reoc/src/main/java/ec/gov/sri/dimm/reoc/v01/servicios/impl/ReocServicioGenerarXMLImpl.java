/*
 * Assembles the complete annex XML as text by splicing stored fragments. The form's XML opens the
 * document, each compra's XML is appended with its AIR records inserted after its emission date,
 * and the root is closed at the end. It relies on each fragment having exactly the declaration and
 * tags the JAXB marshallers wrote.
 */
package ec.gov.sri.dimm.reoc.v01.servicios.impl;

import ec.gov.sri.dimm.reoc.persistencia.ReocAir;
import ec.gov.sri.dimm.reoc.persistencia.ReocCompras;
import ec.gov.sri.dimm.reoc.persistencia.ReocFormulario;
import ec.gov.sri.dimm.reoc.v01.servicios.ReocServicioGenerarXML;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class ReocServicioGenerarXMLImpl extends HibernateDaoSupport implements ReocServicioGenerarXML {

	/**
	 * Genera el XML completo del anexo uniendo el formulario, sus compras
	 * y las retenciones AIR de cada compra
	 * 
	 */
	public String generateXml(int idform) {

		List<ReocCompras> compras = new ArrayList<ReocCompras>();
		List<ReocAir> air = new ArrayList<ReocAir>();

		// FORMULARIO
		ReocFormulario formulario = obtenerFormulario(idform);

		String nuevALinea = System.getProperty("line.separator");
		StringBuilder xml = new StringBuilder();

		// COMPRAS

		compras = obtenerCompras(idform);
		// Lowercasing the opening tag makes it match the </reoc> that is removed here and appended
		// again at the end.
		String formAux = formulario.getXml().replace("<Reoc>", "<reoc>");
		xml.append(formAux.replace("</reoc>", ""));
		xml.append("  <compras>");
		for (ReocCompras emp : compras) {
			// Only this exact declaration is removed; a fragment written differently keeps its
			// declaration in the middle of the document.
			String empAux = emp.getXml().replace("<?xml version=\"1.0\" encoding=\"ISO-8859-1\" standalone=\"yes\"?>", "");
			// quita el elemento air vacio
			empAux = empAux.replace("<air/>", "");
			// quita la secuencia de retencion en cero
			empAux = empAux.replace("<secRet>0</secRet>","");
			// The closing tag is removed so the AIR block can go inside the compra before the tag
			// is appended again below.
			xml.append(empAux.replace("</detalleCompras>", ""));
			air = obtenerAir(emp.getId());
			// las retenciones se insertan a continuacion de la fecha de emision
			int index = xml.lastIndexOf("</fechaEmiCom>") + "</fechaEmiCom>".length();
			
			// The index above comes from the last </fechaEmiCom>; if the current compra lacks it,
			// the index points into an earlier compra, or becomes -1 + 14 = 13 when no compra has
			// it.
			if (air.size() > 0) {
				StringBuilder xmlAux = new StringBuilder();
				
				xmlAux.append("    <air>");
				for (ReocAir oper : air) {

					 String operAux = oper.getXml().replace("<?xml version=\"1.0\" encoding=\"ISO-8859-1\" standalone=\"yes\"?>", "");

					 xmlAux.append(operAux);
				}
				xmlAux.append("    </air>").append(nuevALinea);
				xml.insert(index, xmlAux);
			}else{
				// The placeholder goes in at the index, but the newline is appended at the end of
				// the buffer.
				xml.insert(index, "    <air> </air>").append(nuevALinea);
			}
			xml.append("      </detalleCompras>").append(nuevALinea);
		}
		xml.append("  </compras>").append(nuevALinea);
		xml.append("</reoc>");
		return xml.toString();
	}



	/**
	 * Obtiene los datos de un ReocFormulario por idform
	 * 
	 */
	private ReocFormulario obtenerFormulario(int id) {
		Query qry = getSession().createQuery("select o from ReocFormulario o where o.id=:id");
		qry.setInteger("id", id);
		// uniqueResult yields null for an unknown id, which makes generateXml fail on getXml.
		ReocFormulario form = (ReocFormulario)(qry.uniqueResult());
		return form;


	}


	/**
	 * Obtiene las compras de un ReocFormulario
	 * 
	 */
	public List<ReocCompras> obtenerCompras(int id) {
		List<ReocCompras> ret = new ArrayList<ReocCompras>();
		Session session = getSession();
		// There is no order by clause, so compras here, and AIR records below, appear in the order
		// the database returns them.
		Query qry = session.createQuery("from ReocCompras o where o.formularioReoc.id=:id");
		qry.setInteger("id", id);
		List datos = qry.list();
		for(Iterator it = datos.iterator(); it.hasNext();) {
			ReocCompras compra = (ReocCompras) it.next();
			ret.add(compra);
		}
		return ret;
	}

	/**
	 * Obtiene el detalle de las operaciones de un ReocCompras
	 * 
	 */
	public List<ReocAir> obtenerAir(int idEmpresa) {
		List<ReocAir> ret = new ArrayList<ReocAir>();
		Session session = getSession();
		Query qry = session.createQuery("from ReocAir o where o.reocCompras.id=:id");
		qry.setInteger("id", idEmpresa);
		List datos = qry.list();
		for(Iterator it = datos.iterator(); it.hasNext();) {
			ReocAir operacion = (ReocAir) it.next();
			ret.add(operacion);
		}
		return ret;

	}

}
