/*
 * Holds one withholding concept read from a conceptoRetencion element, binding each of its six
 * attributes as a string through the annotated getters and their setters.
 */
package ec.gov.sri.dimm.reoc.validacion;

import javax.xml.bind.annotation.XmlAttribute;

public class ReocCatalogoItemConceptoRetencionRenta {

	private String concepto;

	/**
	 * Kept as text; callers parse it with Double.valueOf, so it must hold a decimal number.
	 */
	private String porcentaje;

	private String codigo;

	private String ingresaPorcentaje;

	/**
	 * Read by the catalog manager by splitting on "/" and taking index 1 as month and index 2 as
	 * year; an empty string means no start.
	 */
	private String fechaInicio;

	/**
	 * Same format as fechaInicio; an empty string leaves the concept with no end date.
	 */
	private String fechaFin;

	@XmlAttribute(name = "concepto", required = true)
	public String getConcepto() {
		return concepto;
	}

	public void setConcepto(String concepto) {
		this.concepto = concepto;
	}

	@XmlAttribute(name = "porcentaje", required = true)
	public String getPorcentaje() {
		return porcentaje;
	}

	public void setPorcentaje(String porcentaje) {
		this.porcentaje = porcentaje;
	}

	@XmlAttribute(name = "codigo", required = true)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@XmlAttribute(name = "ingresaPorcentaje", required = true)
	public String getIngresaPorcentaje() {
		return ingresaPorcentaje;
	}

	public void setIngresaPorcentaje(String ingresaPorcentaje) {
		this.ingresaPorcentaje = ingresaPorcentaje;
	}

	@XmlAttribute(name = "fechaInicio", required = true)
	public String getFechaInicio() {
		return fechaInicio;
	}

	public void setFechaInicio(String fechaInicio) {
		this.fechaInicio = fechaInicio;
	}

	@XmlAttribute(name = "fechaFin", required = true)
	public String getFechaFin() {
		return fechaFin;
	}

	public void setFechaFin(String fechaFin) {
		this.fechaFin = fechaFin;
	}
}
