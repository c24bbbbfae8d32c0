/*
 * One talón row as a plain bean with getters and setters and no logic. All numeric fields are
 * wrapper types, so each stays null until set, and code that unboxes them must check first.
 */
package ec.gov.sri.anexo.reoc.dto.v01;

/**
 * One row of the talón: a withholding concept with its count of records, taxable base and
 * withheld value.
 */
public class ResumenRetenciones {

	private String codigo;
	private String conceptoRetencion;
	/**
	 * Integer, so summing rows into Talon's int sumaTotalNunRegistros throws NullPointerException
	 * on a row that was never given a count.
	 */
	private Integer nunRegistros;
	/**
	 * Money is held as binary Double, so sums can drift. For example, 0.1 + 0.2 gives
	 * 0.30000000000000004, and ValidacionesGlobales.round(value, 2) brings it back to 0.3.
	 */
	private Double baseImponible;
	private Double valorRetenido;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getConceptoRetencion() {
		return conceptoRetencion;
	}

	public void setConceptoRetencion(String conceptoRetencion) {
		this.conceptoRetencion = conceptoRetencion;
	}

	public Integer getNunRegistros() {
		return nunRegistros;
	}

	public void setNunRegistros(Integer nunRegistros) {
		this.nunRegistros = nunRegistros;
	}

	public Double getBaseImponible() {
		return baseImponible;
	}

	public void setBaseImponible(Double baseImponible) {
		this.baseImponible = baseImponible;
	}

	public Double getValorRetenido() {
		return valorRetenido;
	}

	public void setValorRetenido(Double valorRetenido) {
		this.valorRetenido = valorRetenido;
	}
}
