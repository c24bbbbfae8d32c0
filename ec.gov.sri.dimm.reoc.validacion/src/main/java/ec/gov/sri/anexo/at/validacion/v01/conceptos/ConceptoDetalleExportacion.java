/*
 * Validates one export detail record against the reporting period held in a VariablesGlobales,
 * adding an error CriticasType to a shared Resultado for each rule the record breaks. The caller
 * sets the Resultado, the globals and the item through the setters, then calls validate. validate
 * runs four checks in a fixed order: the exportacionDe code, the refrendo check digit, the
 * shipment date and the issue date. No check stops the others; each one only adds to the
 * Resultado's critica list and returns that same instance.
 */
package ec.gov.sri.anexo.at.validacion.v01.conceptos;

import ec.gov.sri.anexo.at.validacion.v01.xml.DetalleExportacionesType;
import ec.gov.sri.anexo.ice.VariablesGlobales;
import ec.gov.sri.anexo.validacion.CriticasType;
import ec.gov.sri.anexo.validacion.Resultado;
import ec.gov.sri.anexo.validacion.global.ValidacionesGlobales;

public class ConceptoDetalleExportacion implements ConceptoValidator {

	/**
	 * Accumulator shared by all four checks. It must be set before validate, and nothing here
	 * clears it, so criticas from earlier records remain.
	 */
	private Resultado resultado;
	/**
	 * Supplies the declared period, as mes and anio strings, to the two date checks.
	 */
	private VariablesGlobales global;
	private DetalleExportacionesType itemExportacion;
	
	
	public Resultado getResultado() {
		return resultado;
	}


	public void setResultado(Resultado resultado) {
		this.resultado = resultado;
	}

	public void setGlobal(VariablesGlobales global) {
		this.global = global;
	}


	public void setItemExportacion(DetalleExportacionesType itemExportacion) {
		this.itemExportacion = itemExportacion;
	}


	/**
	 * Accepts only the codes 1 and 2. For example, 3 yields "Error Exportaciones 1" with the 3
	 * written into the message.
	 */
	private Resultado validaIva97() throws Exception {
		int exportacionDe = itemExportacion.getExportacionDe();
		if (exportacionDe != 1 && exportacionDe != 2) {
			StringBuffer sb = new StringBuffer();
			sb.append("Error Exportaciones 1. ");
			sb.append("El valor de exportacionDe: ");
			sb.append(exportacionDe);
			sb.append(" no es válido, debe ser 1 o 2");
			CriticasType critica = new CriticasType();
			critica.setDescripcion(sb.toString());
			critica.setSeveridad(ConceptoUtils.ERROR);
			resultado.getCriticas().add(critica);
		}
		return resultado;
	}

	/**
	 * The refrendo check-digit test runs only when exportacionDe is 1. A missing or non-numeric
	 * verificador is reported as a critica, like any other unreadable part of the refrendo.
	 */
	private Resultado validaIva72() throws Exception {
		// Only records with code 1 have their refrendo checked. Code 2, or an invalid code already
		// reported by validaIva97, skips this check.
		int exportacionDe = itemExportacion.getExportacionDe();
		if (exportacionDe == 1) {
			// This read sits outside the try, so a null anio propagates out of validate instead of
			// becoming a critica.
			String anio = itemExportacion.getAnio().toString();
			String disAduanero = itemExportacion.getDistAduanero();
			String regimen = itemExportacion.getRegimen();
			String correlativo = itemExportacion.getCorrelativo();
			int digitoVerificador = 0;
			try {
				// A NumberFormatException or a string too short for its substring lands in the
				// catch. That produces the "no es correcto" message, while a computed mismatch
				// says "no es válido".
				int verificador = Integer.parseInt(itemExportacion.getVerificador());
				// Dígito verificador del refrendo: suma ponderada módulo 11
				digitoVerificador += Integer.parseInt(disAduanero.substring(0, 1)) * 2;
				digitoVerificador += Integer.parseInt(disAduanero.substring(1, 2)) * 3;
				digitoVerificador += Integer.parseInt(disAduanero.substring(2, 3)) * 4;
				// Only the last two digits of a four-digit year enter the sum, at indexes 2 and 3.
				digitoVerificador += Integer.parseInt(anio.substring(2, 3)) * 5;
				digitoVerificador += Integer.parseInt(anio.substring(3, 4)) * 6;
				digitoVerificador += Integer.parseInt(regimen.substring(0, 1)) * 7;
				digitoVerificador += Integer.parseInt(regimen.substring(1, 2)) * 8;
				digitoVerificador += Integer.parseInt(correlativo.substring(0, 1)) * 9;
				digitoVerificador += Integer.parseInt(correlativo.substring(1, 2)) * 3;
				digitoVerificador += Integer.parseInt(correlativo.substring(2, 3)) * 4;
				digitoVerificador += Integer.parseInt(correlativo.substring(3, 4)) * 5;
				digitoVerificador += Integer.parseInt(correlativo.substring(4, 5)) * 6;
				digitoVerificador += Integer.parseInt(correlativo.substring(5, 6)) * 7;
				// Worked example: district 028, year 2019, regimen 40 and correlativo 000123 give
				// 0+6+32+5+54+28+0+0+0+0+5+12+21 = 163. Since 163 % 11 = 9, the verificador must
				// be 9.
				digitoVerificador %= 11;
				// A remainder of 10 cannot be a single digit, so it is mapped to 1. A remainder of
				// 0 stays 0.
				if (digitoVerificador == 10) {
					digitoVerificador = 1;
				}
				if (verificador != digitoVerificador) {
					StringBuffer sb = new StringBuffer();
					sb.append("Error Exportaciones 2. El refrendo (compuesto por ");
					sb.append("Distrito Aduanero, Año, Régimen y Correlativo) correspondiente ");
					sb.append("a la EXPORTACION con el comprobante ");
					sb.append(itemExportacion.getEstablecimiento());
					sb.append(" - ");
					sb.append(itemExportacion.getPuntoEmision());
					sb.append(" - ");
					sb.append(itemExportacion.getSecuencial());
					sb.append(" no es válido");
					CriticasType critica = new CriticasType();
					critica.setDescripcion(sb.toString());
					critica.setSeveridad(ConceptoUtils.ERROR);
					resultado.getCriticas().add(critica);
				}
			} catch (Exception e) {
				StringBuffer sb = new StringBuffer();
				sb.append("Error Exportaciones 2. El refrendo (compuesto por ");
				sb.append("Distrito Aduanero, Año, Régimen y Correlativo) correspondiente ");
				sb.append("a la EXPORTACION con el comprobante ");
				sb.append(itemExportacion.getEstablecimiento());
				sb.append(" - ");
				sb.append(itemExportacion.getPuntoEmision());
				sb.append(" - ");
				sb.append(itemExportacion.getSecuencial());
				sb.append(" no es correcto");
				CriticasType critica = new CriticasType();
				critica.setDescripcion(sb.toString());
				critica.setSeveridad(ConceptoUtils.ERROR);
				resultado.getCriticas().add(critica);
			}
		}
		return resultado;
	}

	/**
	 * Requires fechaEmbarque to be a valid date that falls in exactly the declared month and year.
	 * The format check comes first, so the period comparison only sees dates that passed
	 * validarFecha.
	 */
	private Resultado validaIva46() throws Exception {
		StringBuffer mensaje = new StringBuffer();
		boolean existeError = false;
		// mes and anio are parsed with Integer.parseInt below. Non-numeric globals therefore throw
		// out of validate rather than producing a critica.
		String anio = global.getAnio();
		String mes = global.getMes();
		String fechaEmbarque = itemExportacion.getFechaEmbarque();
		if (!ValidacionesGlobales.validarFecha(fechaEmbarque)) {
			mensaje.append(" no es una fecha válida. ");
			mensaje.append(fechaEmbarque);
			existeError = true;
		} else if (!ValidacionesGlobales.fechaIgualPeriodo(
				Integer.parseInt(mes), Integer.parseInt(anio),
				fechaEmbarque)) {
			mensaje.append(" no es válida, tiene que ser igual ");
			mensaje.append(" al período que informa.");
			existeError = true;
		}
		// Both failure branches share this message prefix and the comprobante reference; only the
		// tail collected in mensaje differs.
		if (existeError) {
			String establecimiento = itemExportacion.getEstablecimiento();
			String puntoEmision = itemExportacion.getPuntoEmision();
			int secuencial = itemExportacion.getSecuencial();

			StringBuffer sb = new StringBuffer();
			sb.append("Error Exportaciones 3. La Fecha de embarque ");
			sb.append(fechaEmbarque);
			sb.append("correspondiente a la EXPORTACION con el comprobante ");
			sb.append(establecimiento);
			sb.append('-').append(puntoEmision).append('-').append(secuencial);
			sb.append(' ');
			sb.append(mensaje);
			CriticasType critica = new CriticasType();
			critica.setDescripcion(sb.toString());
			critica.setSeveridad(ConceptoUtils.ERROR);
			resultado.getCriticas().add(critica);
		}
		return resultado;
	}

	/**
	 * Follows the same pattern as validaIva46, except that fechaEmision may fall in the declared
	 * period or in any earlier one.
	 */
	private Resultado validaIva45() throws Exception {
		StringBuffer mensaje = new StringBuffer();
		boolean existeError = false;
		String anio = global.getAnio();
		String mes = global.getMes();
		String fechaEmision = itemExportacion.getFechaEmision();
		if (!ValidacionesGlobales.validarFecha(fechaEmision)) {
			mensaje.append(" no es una fecha válida ");
			existeError = true;
		} else if (!ValidacionesGlobales.fechaMenorIgualPeriodo(
				Integer.parseInt(mes), Integer.parseInt(anio),
				fechaEmision)) {
			mensaje.append(" no es válida, tiene que ser igual o menor ");
			mensaje.append("al período que informa");
			existeError = true;
		}
		if (existeError) {
			String establecimiento = itemExportacion.getEstablecimiento();
			String puntoEmision = itemExportacion.getPuntoEmision();
			int secuencial = itemExportacion.getSecuencial();

			StringBuffer sb = new StringBuffer();
			sb.append("Error Exportaciones 4. La Fecha de Emisión. ");
			sb.append(fechaEmision);
			sb.append("correspondiente a la EXPORTACION con el comprobante. ");
			sb.append(establecimiento);
			sb.append('-').append(puntoEmision).append('-').append(secuencial);
			sb.append(' ');
			sb.append(mensaje);
			CriticasType critica = new CriticasType();
			critica.setDescripcion(sb.toString());
			critica.setSeveridad(ConceptoUtils.ERROR);
			resultado.getCriticas().add(critica);
		}
		return resultado;
	}

	/**
	 * isDimm is not used by these checks, so every export critica has ERROR severity in both
	 * modes.
	 */
	@Override
	public void validate(boolean isDimm) throws Exception {
		validaIva97();
		validaIva72();
		validaIva46();
		validaIva45();
	}

}
