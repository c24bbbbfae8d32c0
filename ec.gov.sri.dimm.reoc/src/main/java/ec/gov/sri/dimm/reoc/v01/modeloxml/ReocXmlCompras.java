/*
 * JAXB root element detalleCompras extending DetalleComprasType with a database id, a validado
 * flag and a ruc, all XmlTransient, so none of them appear in the marshalled XML.
 */
package ec.gov.sri.dimm.reoc.v01.modeloxml;

import ec.gov.sri.anexo.reoc.v01.DetalleComprasType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

@XmlRootElement(name = "detalleCompras")
public class ReocXmlCompras extends DetalleComprasType {

	@XmlTransient
	private int id;

	@XmlTransient
	private boolean validado;

	@XmlTransient
	private String ruc;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public boolean getValidado() {
		return validado;
	}

	public void setValidado(boolean validado) {
		this.validado = validado;
	}

	public String getRuc() {
		return ruc;
	}

	public void setRuc(String ruc) {
		this.ruc = ruc;
	}

}
