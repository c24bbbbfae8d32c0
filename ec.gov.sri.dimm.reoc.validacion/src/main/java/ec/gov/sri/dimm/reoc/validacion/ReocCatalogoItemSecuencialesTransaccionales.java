/*
 * Holds one sequence entry read from a secuencial_transaccion element, with its three attributes
 * kept as strings through the annotated getters and setters.
 */
package ec.gov.sri.dimm.reoc.validacion;

import javax.xml.bind.annotation.XmlAttribute;

public class ReocCatalogoItemSecuencialesTransaccionales {

	
	private String codigo;
	
	/**
	 * Key of one manager map and value of the other.
	 */
	private String codigo_identificacion;
	
	/**
	 * Entries whose value is "1" are the only ones the catalog manager puts in its sequence maps.
	 */
	private String codigo_tipo_transaccion;

	
	@XmlAttribute(name = "codigo", required = true)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	
	@XmlAttribute(name = "codigo_identificacion", required = true)
	public String getCodigo_identificacion() {
		return codigo_identificacion;
	}

	public void setCodigo_identificacion(String codigo_identificacion) {
		this.codigo_identificacion = codigo_identificacion;
	}
	
	@XmlAttribute(name = "codigo_tipo_transaccion", required = true)
	public String getCodigo_tipo_transaccion() {
		return codigo_tipo_transaccion;
	}

	public void setCodigo_tipo_transaccion(String codigo_tipo_transaccion) {
		this.codigo_tipo_transaccion = codigo_tipo_transaccion;
	}
	
	
}
