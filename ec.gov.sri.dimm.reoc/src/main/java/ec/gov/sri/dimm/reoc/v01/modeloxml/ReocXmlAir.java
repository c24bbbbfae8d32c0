package ec.gov.sri.dimm.reoc.v01.modeloxml;

import ec.gov.sri.anexo.reoc.v01.DetalleAirType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * A withholding row that marshals as the detalleAir root element.
 */
@XmlRootElement(name = "detalleAir")
public class ReocXmlAir extends DetalleAirType {

	/**
	 * The id and validado flag are kept out of the XML; they are stored in their own columns.
	 */
	@XmlTransient
	private int id;

	@XmlTransient
	private boolean validado;

	/**
	 * The id is the key of the stored row this entry came from; it stays 0 until a service sets
	 * it.
	 */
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
}
