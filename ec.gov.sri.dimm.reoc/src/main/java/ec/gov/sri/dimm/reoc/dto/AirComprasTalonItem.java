/*
 * Carries one withholding-summary line for a talon: a text code, the retention concept, a record
 * count, the withheld value and three bases, base0, baseGrav and baseNoGrav.
 */
package ec.gov.sri.dimm.reoc.dto;

public class AirComprasTalonItem {
	private String codigo;
	private String conceptoRetencion;
	/**
	 * Unlike the double fields, which start at 0, this Integer stays null until set; codigo here
	 * is a String, not the Integer code used by DatosFinalesTalonItem.
	 */
	private Integer nroRegistros;
	private double valorRetenido;
	private double base0;
	private double baseGrav;
	private double baseNoGrav;
	
	
	public double getBaseNoGrav() {
		return baseNoGrav;
	}
	public void setBaseNoGrav(double val) {
		this.baseNoGrav = val;
	}
	public double getBaseGrav() {
		return baseGrav;
	}
	public void setBaseGrav(double val) {
		this.baseGrav = val;
	}
	public double getBase0() {
		return base0;
	}
	public void setBase0(double val) {
		this.base0 = val;
	}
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
	public Integer getNroRegistros() {
		return nroRegistros;
	}
	public void setNroRegistros(Integer nroRegistros) {
		this.nroRegistros = nroRegistros;
	}
	public double getValorRetenido() {
		return valorRetenido;
	}
	public void setValorRetenido(double valorRetenido) {
		this.valorRetenido = valorRetenido;
	}
}
