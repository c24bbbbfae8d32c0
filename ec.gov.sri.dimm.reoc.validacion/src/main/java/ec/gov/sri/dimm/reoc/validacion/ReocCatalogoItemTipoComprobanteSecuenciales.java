/*
 * Wraps the collection of secuencial_transaccion child elements of a voucher type, which JAXB
 * fills through the annotated getter and its setter.
 */
package ec.gov.sri.dimm.reoc.validacion;

import java.util.Collection;

import javax.xml.bind.annotation.XmlElement;

public class ReocCatalogoItemTipoComprobanteSecuenciales {

	private Collection<ReocCatalogoItemTipoComprobanteSecuencial> secuencial;

	@XmlElement(name = "secuencial_transaccion")
	public Collection<ReocCatalogoItemTipoComprobanteSecuencial> getSecuencial() {
		return secuencial;
	}

	public void setSecuencial(Collection<ReocCatalogoItemTipoComprobanteSecuencial> secuencial) {
		this.secuencial = secuencial;
	}

}
