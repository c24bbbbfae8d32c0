/*
 * The talón as a plain bean: the agent and period, a list of ResumenRetenciones rows, three totals
 * and six voucher counts. Nothing here derives the totals from the rows; each setter just stores
 * what it is given. The code that fills it must keep sumaTotal* in step with the rows and set the
 * counts itself, or they stay 0.
 */
package ec.gov.sri.anexo.reoc.dto.v01;

import java.util.List;

/**
 * The simplified talón of an annex: the agent, the period, one row per withholding concept, the
 * totals and the count of each kind of voucher.
 */
public class Talon {

	private String ruc;
	private String razonSocial;
	/**
	 * An int, so an unset period reads as 0.
	 */
	private int periodoFiscal;
	private String estado;
	/**
	 * setResumenRetenciones stores the reference it is given, and the getter hands back that same
	 * list. Later changes to the caller's list show up here. The field is null until set.
	 */
	private List<ResumenRetenciones> resumenRetenciones;
	/**
	 * Primitive double totals default to 0.0. Two rows with bases 100.0 and 50.5 call for setting
	 * 150.5 here by hand.
	 */
	private double sumaTotalBaseImponible;
	private double sumaTotalValorRetenido;
	/**
	 * Primitive int, so adding a row's Integer nunRegistros to it unboxes. A null count throws
	 * NullPointerException.
	 */
	private int sumaTotalNunRegistros;
	/**
	 * The six voucher counts are independent ints, each 0 until set, with no link to the rows or
	 * to each other.
	 */
	private int totalComprobantesVenta;
	private int totalNotasCredito;
	private int totalNotasDebito;
	private int totalReembolsosGastos;
	private int totalReembolsosCredito;
	private int totalReembolsosDebito;

	public String getRuc() {
		return ruc;
	}

	public void setRuc(String ruc) {
		this.ruc = ruc;
	}

	public String getRazonSocial() {
		return razonSocial;
	}

	public void setRazonSocial(String razonSocial) {
		this.razonSocial = razonSocial;
	}

	public int getPeriodoFiscal() {
		return periodoFiscal;
	}

	public void setPeriodoFiscal(int periodoFiscal) {
		this.periodoFiscal = periodoFiscal;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public List<ResumenRetenciones> getResumenRetenciones() {
		return resumenRetenciones;
	}

	public void setResumenRetenciones(List<ResumenRetenciones> resumenRetenciones) {
		this.resumenRetenciones = resumenRetenciones;
	}

	public double getSumaTotalBaseImponible() {
		return sumaTotalBaseImponible;
	}

	public void setSumaTotalBaseImponible(double sumaTotalBaseImponible) {
		this.sumaTotalBaseImponible = sumaTotalBaseImponible;
	}

	public double getSumaTotalValorRetenido() {
		return sumaTotalValorRetenido;
	}

	public void setSumaTotalValorRetenido(double sumaTotalValorRetenido) {
		this.sumaTotalValorRetenido = sumaTotalValorRetenido;
	}

	public int getSumaTotalNunRegistros() {
		return sumaTotalNunRegistros;
	}

	public void setSumaTotalNunRegistros(int sumaTotalNunRegistros) {
		this.sumaTotalNunRegistros = sumaTotalNunRegistros;
	}

	public int getTotalComprobantesVenta() {
		return totalComprobantesVenta;
	}

	public void setTotalComprobantesVenta(int totalComprobantesVenta) {
		this.totalComprobantesVenta = totalComprobantesVenta;
	}

	public int getTotalNotasCredito() {
		return totalNotasCredito;
	}

	public void setTotalNotasCredito(int totalNotasCredito) {
		this.totalNotasCredito = totalNotasCredito;
	}

	public int getTotalNotasDebito() {
		return totalNotasDebito;
	}

	public void setTotalNotasDebito(int totalNotasDebito) {
		this.totalNotasDebito = totalNotasDebito;
	}

	public int getTotalReembolsosGastos() {
		return totalReembolsosGastos;
	}

	public void setTotalReembolsosGastos(int totalReembolsosGastos) {
		this.totalReembolsosGastos = totalReembolsosGastos;
	}

	public int getTotalReembolsosCredito() {
		return totalReembolsosCredito;
	}

	public void setTotalReembolsosCredito(int totalReembolsosCredito) {
		this.totalReembolsosCredito = totalReembolsosCredito;
	}

	public int getTotalReembolsosDebito() {
		return totalReembolsosDebito;
	}

	public void setTotalReembolsosDebito(int totalReembolsosDebito) {
		this.totalReembolsosDebito = totalReembolsosDebito;
	}
}
