/*
 * Checks one purchase record of a tax annex against a fixed set of rules and appends a
 * CriticasType to the shared Resultado for each rule it breaks, with ERROR or ALERTA severity.
 * Callers must set resultado, global and itemCompra before calling validate, or the first check
 * fails with a NullPointerException. global supplies the declared year and month, the VAT and
 * retention percentages, and the offset used to number AIR rows. validate runs the checks that do
 * not need the retention voucher, then the retention checks; each private check only adds to
 * resultado.getCriticas() and returns the same Resultado, and the caller discards that return
 * value.
 */
package ec.gov.sri.anexo.at.validacion.v01.conceptos;

import ec.gov.sri.anexo.at.validacion.v01.xml.DetalleAirType;
import ec.gov.sri.anexo.at.validacion.v01.xml.DetalleComprasType;
import ec.gov.sri.anexo.ice.VariablesGlobales;
import ec.gov.sri.anexo.validacion.CriticasType;
import ec.gov.sri.anexo.validacion.Resultado;
import ec.gov.sri.anexo.validacion.global.ValidacionesGlobales;

import java.text.DecimalFormat;
import java.util.List;

public class ConceptoDetalleCompra implements ConceptoValidator {

	/**
	 * Shared accumulator: checks never replace it, they only append criticisms to its list, so
	 * several items can be validated into one Resultado by reusing it across instances.
	 */
	private Resultado resultado;
	/**
	 * Source of the period (anio and mes as numeric strings), the VAT and retention percentages
	 * and valorDesde; read on every validate call.
	 */
	private VariablesGlobales global;
	private DetalleComprasType itemCompra;

	/**
	 * Pattern "0.00" shows every amount with two decimals; DecimalFormat uses the default locale,
	 * so the decimal separator in messages can be a comma.
	 */
	private final DecimalFormat formateador = new DecimalFormat("0.00");
	
	@Override
	public Resultado getResultado() {
		return resultado;
	}

	public void setResultado(Resultado resultado) {
		this.resultado = resultado;
	}

	public void setGlobal(VariablesGlobales global) {
		this.global = global;
	}

	public void setItemCompra(DetalleComprasType itemCompra) {
		this.itemCompra = itemCompra;
	}

	// Validación IVA 07 - idProv:
	private Resultado validarIva07() throws Exception {
		// Maps the provider id scheme to the type letter validaIdentificacion expects: "01" gives
		// 'R', "02" gives 'C', and any other value, including null, keeps 'P'.
		String tipoEsquema = itemCompra.getTpIdProv();
		char tipo = 'P';
		if ("01".equals(tipoEsquema)) {
			tipo = 'R';
		}
		if ("02".equals(tipoEsquema)) {
			tipo = 'C';
		}

		if (!ValidacionesGlobales.validaIdentificacion(tipo,
				itemCompra.getIdProv())) {
			StringBuffer sb = new StringBuffer();
			sb.append("Error Compras 1. La identificación del Proveedor: ");
			sb.append(itemCompra.getIdProv()).append(" en su comprobante No. ");
			sb.append(itemCompra.getEstablecimiento()).append('-');
			sb.append(itemCompra.getPuntoEmision()).append('-');
			sb.append(itemCompra.getSecuencial()).append(" no es válida");
			CriticasType critica = new CriticasType();
			critica.setDescripcion(sb.toString());
			critica.setSeveridad(ConceptoUtils.ERROR);
			resultado.getCriticas().add(critica);
			
		}
		return resultado;
	}

	// Validación IVA 15 - fechaEmision:
	private Resultado validarIva15() throws Exception {
		String fechaEmision = itemCompra.getFechaEmision();
		String fechaRegistro = itemCompra.getFechaRegistro();
		StringBuffer mensaje = new StringBuffer();
		boolean existeError = false;
		// Only the first failing condition is reported: an unparsable emission date skips the
		// comparison with the registration date, so a single message is produced per item.
		if (!ValidacionesGlobales.validarFecha(fechaEmision)) {
			mensaje.append(" no es una fecha válida");
			existeError = true;
		} else if (!ValidacionesGlobales.fechaMenorIgual(fechaEmision,
				fechaRegistro)) {
			mensaje.append(" no es válida, tiene que ser menor o igual a la Fecha de Registro: ");
			mensaje.append(fechaRegistro);
			existeError = true;
		}

		if (existeError) {
			StringBuffer sb = new StringBuffer();
			sb.append("Error Compras 2. La fecha de Emisión ");
			sb.append(fechaEmision);
			sb.append(" correspondiente a la COMPRA al proveedor ");
			sb.append(itemCompra.getIdProv());
			sb.append(" en su comprobante No. ");
			sb.append(itemCompra.getEstablecimiento()).append('-');
			sb.append(itemCompra.getPuntoEmision()).append('-');
			sb.append(itemCompra.getSecuencial());
			// mensaje starts with a space, so it joins the voucher number directly, e.g.
			// "...001-001-123 no es una fecha válida.".
			sb.append(mensaje).append('.');
			CriticasType critica = new CriticasType();
			critica.setDescripcion(sb.toString());
			critica.setSeveridad(ConceptoUtils.ERROR);
			resultado.getCriticas().add(critica);			
		}

		return resultado;
	}

	// Validación IVA 16 - fechaRegistro:
	private Resultado validarIva16() throws Exception {
		// Integer.parseInt throws NumberFormatException if the global year or month is not
		// numeric; it is not caught, so it ends the whole validate run.
		int anio = Integer.parseInt(global.getAnio());
		int mes = Integer.parseInt(global.getMes());
		String fechaRegistro = itemCompra.getFechaRegistro();
		String fechaEmision = itemCompra.getFechaEmision();
		StringBuffer mensaje = new StringBuffer();
		boolean existeError = false;
		if (!ValidacionesGlobales.validarFecha(fechaRegistro)) {
			mensaje.append(" no es una fecha válida");
			existeError = true;
		} else if (!ValidacionesGlobales.fechaMayorIgual(fechaRegistro,
				fechaEmision)) {
			mensaje.append(" tiene que ser mayor o igual a la fecha de emisión: ");
			mensaje.append(fechaEmision);
			existeError = true;
		}

		if (existeError) {
			StringBuffer sb = new StringBuffer();
			sb.append("Error Compras 3. La Fecha de registro contable ");
			sb.append(fechaRegistro);
			sb.append(" correspondiente a la COMPRA al proveedor ");
			sb.append(itemCompra.getIdProv());
			sb.append(" en su comprobante No. ");
			sb.append(itemCompra.getEstablecimiento()).append('-');
			sb.append(itemCompra.getPuntoEmision()).append('-');
			sb.append(itemCompra.getSecuencial());
			sb.append(mensaje).append('.');
			CriticasType critica = new CriticasType();
			critica.setDescripcion(sb.toString());
			critica.setSeveridad(ConceptoUtils.ERROR);
			resultado.getCriticas().add(critica);
			
		}
		
		// si no hay error en la fechaRegistro entonces validar el mes y periodo:
		if (!existeError) {
			// The period check runs only when the registration date is valid and not before the
			// emission date, so an item never gets both "Error Compras 3" messages.
			if (!ValidacionesGlobales.fechaIgualPeriodo(mes, anio, fechaRegistro)) {
				StringBuffer sb = new StringBuffer(); 
				sb.append("Error Compras 3. La Fecha de registro contable ");
				sb.append(fechaRegistro);
				sb.append(" correspondiente a la COMPRA al proveedor ");
				sb.append(itemCompra.getIdProv());
				sb.append(" en su comprobante No. ");
				sb.append(itemCompra.getEstablecimiento()).append('-');
				sb.append(itemCompra.getPuntoEmision()).append('-');
				sb.append(itemCompra.getSecuencial());
				sb.append("no es igual al período informado.");
				CriticasType critica = new CriticasType();
				critica.setDescripcion(sb.toString());
				critica.setSeveridad(ConceptoUtils.ERROR);
				resultado.getCriticas().add(critica);
				
			}
		}

		return resultado;
	}

	// Validación IVA 19 - montoIva:
	private Resultado validarIva19(boolean isDimm) throws Exception {
		// IVA 19.-
		double montoIva =
			ValidacionesGlobales.round(itemCompra.getMontoIva().doubleValue(), 2);
		double baseImpGrav =
			ValidacionesGlobales.round(itemCompra.getBaseImpGrav().doubleValue(), 2);

		// Expected VAT: base times the global percentage, rounded to cents. Example with a base of
		// 100.00 and a percentage of 12: 100.00 * 12 / 100.0 = 12.00.
		double basePorcentual =
			ValidacionesGlobales.round(baseImpGrav * global.getPorcentajeIva() / 100.0, 2);

		String idProv = itemCompra.getIdProv();
		String establecimiento = itemCompra.getEstablecimiento();
		String puntoEmision = itemCompra.getPuntoEmision();
		int secuencial = itemCompra.getSecuencial();

		// A VAT amount above the taxable base is an error regardless of mode, and the comparison
		// with the expected VAT is skipped.
		if (montoIva > baseImpGrav) {
			StringBuffer sb = new StringBuffer();
			sb.append("Error Compras 4. El monto de IVA :");
			sb.append(formateador.format(montoIva));
			sb.append(" correspondiente a la COMPRA al proveedor ");
			sb.append(idProv);
			sb.append(" en su comprobante No. ");
			sb.append(establecimiento).append('-');
			sb.append(puntoEmision).append('-');
			sb.append(secuencial);
			sb.append(" debe ser menor o igual a la base Imponible gravada: ");
			sb.append(formateador.format(baseImpGrav));
			CriticasType critica = new CriticasType();
			critica.setDescripcion(sb.toString());
			critica.setSeveridad(ConceptoUtils.ERROR);
			resultado.getCriticas().add(critica);
			
		} else {
			// Lower bound for an acceptable VAT amount; there is no upper bound in this method.
			double comparador = basePorcentual - ConceptoUtils.TOLERANCIA;

			// Decision for a mismatch: below basePorcentual minus TOLERANCIA is an error; anything
			// else that igualDouble does not treat as equal, slightly lower or any amount higher
			// (still no more than the base), is only an alert, and only when isDimm is true.
			// Example with expected 12.00: 12.50 gives an alert in DIMM mode and no criticism
			// otherwise.
			if ( !ConceptoUtils.igualDouble(montoIva, basePorcentual) ) {
				StringBuffer sb = new StringBuffer();
				sb.append("Compras 4. El monto de IVA :");
				sb.append(formateador.format(montoIva));
				sb.append(" correspondiente a la COMPRA al proveedor ");
				sb.append(idProv);
				sb.append(" en su comprobante No. ");
				sb.append(establecimiento).append('-');
				sb.append(puntoEmision).append('-');
				sb.append(secuencial);
				sb.append(" debe ser igual a la base Porcentual calculada: ");
				sb.append(formateador.format(basePorcentual));

				if (montoIva < comparador) {
					StringBuffer err = new StringBuffer();
					// The shared message text starts with "Compras 4.", so the prefix yields
					// "Error Compras 4." or, below, "Alerta Compras 4.".
					err.append("Error ");
					err.append(sb);
					CriticasType critica = new CriticasType();
					critica.setDescripcion(err.toString());
					critica.setSeveridad(ConceptoUtils.ERROR);
					resultado.getCriticas().add(critica);
					
				} else {
					if (isDimm) {
						StringBuffer err = new StringBuffer();
						err.append("Alerta ");
						err.append(sb);
						CriticasType critica = new CriticasType();
						critica.setDescripcion(err.toString());
						critica.setSeveridad(ConceptoUtils.ALERTA);
						resultado.getCriticas().add(critica);
						
					}
				}
			}
		}

		return resultado;
	}

	// Validación Retención IVA: 70 - valRetAir:
	private Resultado validarRetencionIva70(boolean isDimm) throws Exception {
		// Requires getAir() to be non-null; an empty list makes the loop do nothing.
		List<DetalleAirType> air = itemCompra.getAir().getDetalleAir();
		String idProv = itemCompra.getIdProv();
		String establecimiento = itemCompra.getEstablecimiento();
		String puntoEmision = itemCompra.getPuntoEmision();

		int secuencial = itemCompra.getSecuencial();
		int valorDesde = global.getValorDesde();
		// Rows are numbered from valorDesde rather than 0. Example: valorDesde 5 and three rows
		// give i = 5, 6, 7, list indices 0, 1, 2 and reported row numbers 1, 2, 3, so the offset
		// cancels out both when reading and when reporting.
		int tope = air.size() + valorDesde;

		for (int i = valorDesde; i < tope; i++) {
			DetalleAirType detalleAir = air.get(i - valorDesde);
			double valRetAir =
			ValidacionesGlobales.round(detalleAir.getValRetAir().doubleValue(), 2);
			double baseImpAir = ValidacionesGlobales.round(
					detalleAir.getBaseImpAir().doubleValue(), 2);
			double porcentajeAir =
			ValidacionesGlobales.round(detalleAir.getPorcentajeAir().doubleValue(), 2);
			// Expected retention for the row: base times its own percentage, rounded to cents,
			// e.g. 200.00 at 2 percent gives 4.00.
			double basePorcentual =
			ValidacionesGlobales.round(baseImpAir * porcentajeAir / 100.0, 2);

			StringBuffer sb;
			// A retained value above the row base is an error and skips the percentage comparison
			// for that row; the loop still checks the remaining rows.
			if (valRetAir > baseImpAir) {
				sb = new StringBuffer();
				sb.append("Error Compras 5. Air#: ");
				sb.append(i + 1 - valorDesde);
				sb.append(". El Valor retenido AIR: ");
				sb.append(formateador.format(valRetAir));
				sb.append(", en la COMPRA al proveedor ");
				sb.append(idProv);
				sb.append(" en su comprobante No. ");
				sb.append(establecimiento).append('-');
				sb.append(puntoEmision).append('-');
				sb.append(secuencial);
				sb.append(", debe ser menor o igual a la Base Imponible AIR:");
				sb.append(formateador.format(baseImpAir)).append('.');
				CriticasType critica = new CriticasType();
				critica.setDescripcion(sb.toString());
				critica.setSeveridad(ConceptoUtils.ERROR);
				resultado.getCriticas().add(critica);
				
			} else {
				double comparadorInf = basePorcentual - ConceptoUtils.TOLERANCIA;
				double comparadorSup = basePorcentual + ConceptoUtils.TOLERANCIA;
				// Unlike the VAT check, there is a band on both sides: below basePorcentual minus
				// TOLERANCIA is an error, above basePorcentual plus TOLERANCIA is an alert in DIMM
				// mode only, and a mismatch inside the band adds nothing.
				if ( !ConceptoUtils.igualDouble(valRetAir, basePorcentual) ) {
					sb = new StringBuffer();
					// The leading space lets insert(0, "Error") or insert(0, "Alerta") produce
					// "Error Compras 5" or "Alerta Compras 5".
					sb.append(" Compras 5 - Air#: ");
					sb.append(i + 1 - valorDesde);
					sb.append(". El Valor retenido AIR: ");
					sb.append(formateador.format(valRetAir));
					sb.append(", en la COMPRA al proveedor ");
					sb.append(idProv);
					sb.append(" en su comprobante No. ");
					sb.append(establecimiento).append('-');
					sb.append(puntoEmision).append('-');
					sb.append(secuencial);
					sb.append(", no es igual al calculado:");
					sb.append(formateador.format(basePorcentual)).append('.');

					if (valRetAir < comparadorInf) {
						sb.insert(0, "Error");
						CriticasType critica = new CriticasType();
						critica.setDescripcion(sb.toString());
						critica.setSeveridad(ConceptoUtils.ERROR);
						resultado.getCriticas().add(critica);
							
					} else {
						if (isDimm && valRetAir > comparadorSup) {
								sb.insert(0, "Alerta");
								CriticasType critica = new CriticasType();
								critica.setDescripcion(sb.toString());
								critica.setSeveridad(ConceptoUtils.ALERTA);
								resultado.getCriticas().add(critica);
						}
					}
				}
			}
		}// for
		
		return resultado;
	}

	// Validación Retención IVA: 94 - valorRetBienes - valorRetServicios

	private Resultado validarRetencionIva94() throws Exception {
		double valorRetBienes =
			ValidacionesGlobales.round(itemCompra.getValorRetBienes().doubleValue(), 2);
		double valorRetServicios =
			ValidacionesGlobales.round(itemCompra.getValorRetServicios().doubleValue(), 2);
		double valorRetSer100 =
			ValidacionesGlobales.round(itemCompra.getValRetServ100().doubleValue(), 2);

		// Si existe alguna retención distinta de 0 se exige el comprobante de retención:
		if (ConceptoUtils.igualDouble(valorRetBienes, 0) && ConceptoUtils.igualDouble(valorRetServicios, 0)  && ConceptoUtils.igualDouble(valorRetSer100, 0)) {
			List<DetalleAirType> detalleAir = itemCompra.getAir()
					.getDetalleAir();

			for (DetalleAirType detalle : detalleAir) {
				// Compares the unrounded AIR value and returns at the first positive row, so at
				// most one voucher criticism is added per item.
				if (detalle.getValRetAir().doubleValue() > 0) {
					return existeCompRetencion(); 
				}
			}
			
		} else {
			return existeCompRetencion();
		}

		return resultado;
	}

	/*
	* Las notas de crédito (04) y de débito (05) deben indicar el documento modificado.
	*/
	private Resultado validarIva100() throws Exception {
		int tipoComprobante = itemCompra.getTipoComprobante();
		// Applies only to voucher types 4 and 5; other types pass without a check.
		if (tipoComprobante == 4 || tipoComprobante == 5) {
			if (itemCompra.getDocModificado() == 0) {
				StringBuffer sb = new StringBuffer();
				sb.append("Error Compras 7. El documento modificado correspondiente a la COMPRA al proveedor ");
				sb.append(itemCompra.getIdProv());
				sb.append(" en su comprobante No. ");
				sb.append(itemCompra.getEstablecimiento()).append('-');
				sb.append(itemCompra.getPuntoEmision()).append('-');
				sb.append(itemCompra.getSecuencial());
				sb.append(" no es válido, debe ser diferente de 0.");
				CriticasType critica = new CriticasType();
				critica.setDescripcion(sb.toString());
				critica.setSeveridad(ConceptoUtils.ERROR);
				resultado.getCriticas().add(critica);
				
			}
		}

		return resultado;
	}

	// El valor retenido no puede superar el calculado sobre el monto de IVA más una tolerancia de 5.
	private Resultado validarRetencionBienes() throws Exception {
		double valorRetBienes =
			ValidacionesGlobales.round( itemCompra.getValorRetBienes().doubleValue(), 2);
		// A zero goods retention skips the cap check, and the VAT amount is not read.
		if (ConceptoUtils.igualDouble(valorRetBienes, 0)) {
			return resultado;
		}
		double montoIva =
			ValidacionesGlobales.round(itemCompra.getMontoIva().doubleValue(), 2);
		// Maximum goods retention: the VAT amount times the global goods percentage, rounded, plus
		// TOLERANCIA. Example with VAT 12.00 and a percentage of 30: 3.60 plus the tolerance; the
		// message shows this cap with the tolerance included.
		double valorRetBienesCal =
			ValidacionesGlobales.round(montoIva * global.getPorcentajeRetencionBienes() / 100.0, 2);
		valorRetBienesCal += ConceptoUtils.TOLERANCIA;

		if (valorRetBienes > valorRetBienesCal) {
			StringBuffer sb = new StringBuffer();
			sb.append("Error Compras 8. El valor retenido por Bienes: ");
			sb.append(formateador.format(valorRetBienes));
			sb.append(" correspondiente a la COMPRA al proveedor ");
			sb.append(itemCompra.getIdProv());
			sb.append(" en su comprobante No. ");
			sb.append(itemCompra.getEstablecimiento()).append('-');
			sb.append(itemCompra.getPuntoEmision()).append('-');
			sb.append(itemCompra.getSecuencial());
			sb.append(" debe ser máximo: ");
			sb.append(formateador.format(valorRetBienesCal));

			CriticasType critica = new CriticasType();
			critica.setDescripcion(sb.toString());
			critica.setSeveridad(ConceptoUtils.ERROR);
			resultado.getCriticas().add(critica);
			
		}

		return resultado;
	}

	/**
	 * Same rule as the goods retention but with the global services percentage: zero is skipped,
	 * and otherwise the value may not exceed the VAT times that percentage, rounded, plus
	 * TOLERANCIA.
	 */
	private Resultado validarRetencionServicios() throws Exception {
		double valorRetServicios = ValidacionesGlobales.round(
				itemCompra.getValorRetServicios().doubleValue(), 2);

		if (ConceptoUtils.igualDouble(valorRetServicios, 0)) {
			return resultado;
		}

		double montoIva = ValidacionesGlobales.round(itemCompra.getMontoIva().doubleValue(), 2);
		double valorRetServiciosCal = ValidacionesGlobales.round(montoIva * global.getPorcentajeRetencionServicios() / 100.0, 2);
		valorRetServiciosCal += ConceptoUtils.TOLERANCIA;

		if (valorRetServicios > valorRetServiciosCal) {
			StringBuffer sb = new StringBuffer();
			sb.append("Error Compras 9. El valor retenido por Servicios: ");
			sb.append(formateador.format(valorRetServicios));
			sb.append(" correspondiente a la COMPRA al proveedor ");
			sb.append(itemCompra.getIdProv());
			sb.append(" en su comprobante No. ");
			sb.append(itemCompra.getEstablecimiento()).append('-');
			sb.append(itemCompra.getPuntoEmision()).append('-');
			sb.append(itemCompra.getSecuencial());
			sb.append(" debe ser máximo: ");
			sb.append(formateador.format(valorRetServiciosCal));

			CriticasType critica = new CriticasType();
			critica.setDescripcion(sb.toString());
			critica.setSeveridad(ConceptoUtils.ERROR);
			resultado.getCriticas().add(critica);
		}

		return resultado;
	}

	/**
	 * Adds at most one "Error Compras 6" criticism: the default text reports a missing retention
	 * voucher, and the date-specific text replaces it only when the voucher date fails its checks.
	 */
	private Resultado existeCompRetencion() throws Exception {

		String idProv = itemCompra.getIdProv();
		String establecimiento = itemCompra.getEstablecimiento();
		String puntoEmision = itemCompra.getPuntoEmision();
		int secuencial = itemCompra.getSecuencial();
		
		StringBuffer mensaje = new StringBuffer();
		StringBuffer sb = new StringBuffer();
		sb.append("Error Compras 6. El comprobante de Retención 1 correspondiente a la COMPRA al proveedor ");
		sb.append(idProv);
		sb.append(" en su comprobante No. ");
		sb.append(establecimiento).append('-');
		sb.append(puntoEmision).append('-');
		sb.append(secuencial);
		sb.append(" , es requerido, ya que existe por lo menos una retención con valor diferente de 0.");

		boolean existeError = false;
		try {
			String fechaEmiRet1 = itemCompra.getFechaEmiRet1();
			String fechaRegistro = itemCompra.getFechaRegistro();
			// An empty date skips the format check and goes straight to the comparison with the
			// registration date; a null date throws at length() and is handled by the catch below
			// as a missing voucher.
			if (fechaEmiRet1.length() > 0 && !ValidacionesGlobales.validarFecha(fechaEmiRet1)) {
				mensaje.append(" no es una fecha válida");
				existeError = true;
			} else if (!ValidacionesGlobales.fechaMayorIgual(fechaEmiRet1,
					fechaRegistro)) {
				mensaje.append(" debe ser mayor o igual a la fecha de registro: ");
				mensaje.append(fechaRegistro);
				existeError = true;
			}

			if (existeError) {
				// The default text is replaced only here; every other error path reports the
				// voucher as required.
				sb = new StringBuffer();
				sb.append("Error Compras 6. Fecha de emisión del comprobante de Retención 1: ");
				sb.append(fechaEmiRet1);
				sb.append(" correspondiente a la COMPRA al proveedor ");
				sb.append(idProv);
				sb.append(" en su comprobante No. ");
				sb.append(establecimiento).append('-');
				sb.append(puntoEmision).append('-');
				sb.append(secuencial).append(' ');
				sb.append(mensaje).append('.');
			} else {
				// With valid dates, any voucher identifier equal to the all-zero strings checked
				// here counts as a missing voucher.
				if ("000".equals(itemCompra.getEstabRetencion1())
						|| "000"
								.equals(itemCompra.getPtoEmiRetencion1())
						|| "0".equals(itemCompra
								.getSecRetencion1())
						|| "000".equals(itemCompra
								.getAutRetencion1())) {
					existeError = true;
				}
			}
		} catch (Exception e) {
			existeError = true;
		}
		
		if (existeError) {
			CriticasType critica = new CriticasType();
			critica.setDescripcion(sb.toString());
			critica.setSeveridad(ConceptoUtils.ERROR);
			resultado.getCriticas().add(critica);
		}

		return resultado;
	}

	/**
	 * Runs the checks that do not need the retention voucher first, then the retention checks;
	 * both append to the same resultado.
	 */
	public void validate(boolean isDimm) throws Exception {
		validateSinRetenciones(isDimm);
		validateRetenciones(isDimm);
	}

	/**
	 * Public so callers can run this group alone; the order inside does not change the result,
	 * because each check only appends its own criticisms.
	 */
	public void validateSinRetenciones(boolean isDimm) throws Exception {
		validarIva07();
		validarIva15();
		validarIva16();
		validarIva19(isDimm);
		validarIva100();
		validarRetencionBienes();
		validarRetencionServicios();
	}

	/**
	 * Can be called on its own, but it still needs resultado, global and itemCompra, and getAir()
	 * must not be null.
	 */
	public void validateRetenciones(boolean isDimm) throws Exception {
		// retenciones
		validarRetencionIva70(isDimm);
		validarRetencionIva94();
	}

}
