/*
 * Pairs a document code with its record count; ReocReporteTalonAction unboxes both when summing
 * counts per code, so neither may be null there.
 */
package ec.gov.sri.dimm.reoc.dto;

public class DatosFinalesTalonItem {
	//COMPROBANTES DE VENTA SUSTENTO CREDITO TRIBUTARIO
	private Integer codigo;
	private Integer nroRegistros;
	
	public Integer getCodigo() {
		return codigo;
	}
	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}
	public Integer getNroRegistros() {
		return nroRegistros;
	}
	public void setNroRegistros(Integer nroRegistros) {
		this.nroRegistros = nroRegistros;
	}
}
