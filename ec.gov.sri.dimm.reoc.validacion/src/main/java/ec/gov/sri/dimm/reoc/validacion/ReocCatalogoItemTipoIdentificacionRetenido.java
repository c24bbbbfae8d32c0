package ec.gov.sri.dimm.reoc.validacion;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * One entry of the identification types catalog: R (RUC), C (cédula), P (passport).
 */
public class ReocCatalogoItemTipoIdentificacionRetenido {

	private String codigo;

	private String descripcion;

	/**
	 * These are the letters R, C and P that validaIdentificacion switches on.
	 */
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
}
