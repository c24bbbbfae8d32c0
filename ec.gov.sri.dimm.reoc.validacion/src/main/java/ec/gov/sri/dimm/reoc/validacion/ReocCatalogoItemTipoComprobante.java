/*
 * A JAXB-bound bean for one voucher type entry in the catalogue. The code, description and
 * validity date map to XML attributes, and the nested secuenciales_transacciones element maps to a
 * holder of admitted sequentials. The annotations sit on the getters, so JAXB binds through these
 * accessors rather than the fields.
 */
package ec.gov.sri.dimm.reoc.validacion;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * One entry of the voucher types catalog with the transaction sequentials it admits. An empty
 * fecha_vigencia means the type has no end.
 */
public class ReocCatalogoItemTipoComprobante {

	private String codigo;

	private String descripcion;

	/**
	 * Starts as "" so an entry without the attribute reads as empty rather than null. Callers can
	 * therefore compare it as text.
	 */
	private String fecha_vigencia = "";

	/**
	 * Created up front so an entry with no secuenciales_transacciones element still returns an
	 * object instead of null.
	 */
	private ReocCatalogoItemTipoComprobanteSecuenciales secuenciales_transacciones = new ReocCatalogoItemTipoComprobanteSecuenciales();

	@XmlAttribute(name = "codigo", required = true)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@XmlAttribute(name = "descripcion", required = true)
	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	@XmlAttribute(name = "fecha_vigencia")
	public String getFecha_vigencia() {
		return fecha_vigencia;
	}

	public void setFecha_vigencia(String fecha_vigencia) {
		this.fecha_vigencia = fecha_vigencia;
	}

	@XmlElement(name = "secuenciales_transacciones")
	public ReocCatalogoItemTipoComprobanteSecuenciales getSecuenciales_transacciones() {
		return secuenciales_transacciones;
	}

	public void setSecuenciales_transacciones(ReocCatalogoItemTipoComprobanteSecuenciales secuenciales_transacciones) {
		this.secuenciales_transacciones = secuenciales_transacciones;
	}
}
