package ec.gov.sri.dimm.reoc.v01.modeloxml;

import ec.gov.sri.anexo.reoc.v01.ReocType;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * A REOC form that marshals as the reoc root element.
 */
@XmlRootElement(name = "reoc")
public class ReocXmlFormulario extends ReocType {

	/**
	 * The form's name (period, RUC and taxpayer) is stored in its own column, not in the XML.
	 */
	@XmlTransient
	private String nombre;

	/**
	 * Unmarshalling never fills this field, so it stays null unless code sets it.
	 */
	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}
}
