package ec.gov.sri.anexo.reoc.analisis.validadores.v01;

import ec.gov.sri.analisis.Critica;
import ec.gov.sri.analisis.CriticaUtil;
import ec.gov.sri.anexo.reoc.v01.DetalleAirType;
import ec.gov.sri.anexo.reoc.v01.DetalleComprasType;
import ec.gov.sri.anexo.validacion.global.ValidacionesGlobales;
import ec.gov.sri.rig.util.Formatter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Validates one purchase record of the annex and returns every problem found as a list of
 * critiques; it never throws for bad field values.
 */
public class ValidarCompras {

	private static final String RUC = "01";
	private static final String CEDULA = "02";
	private static final String PASAPORTE = "03";
	private static final char TIPO_IDENTIFICACION_RUC = 'R';
	private static final char TIPO_IDENTIFICACION_CEDULA = 'C';
	private static final char TIPO_IDENTIFICACION_PASAPORTE = 'P';

	/**
	 * Metodo para aplicar las validaciones del módulo especializado de compras del anexo espécial del agente
	 * de retención (A.E.R.)
	 */
	public Collection<Critica> validar(DetalleComprasType detalle, int anio, int mes, boolean dimm) {
		Collection<Critica> criticas = new ArrayList<Critica>();

		// :: Identificación del Retenido
		String idProv = detalle.getIdProv();
		if (idProv == null || idProv.length() == 0) {
			criticas.add(CriticaUtil.crearCriticaError("El campo de Identificación del Retenido no puede estar vacio"));
		}
		String tpIdProv = detalle.getTpIdProv();
		// A record with no identification type, or any code other than "01", "02" or "03", skips
		// the identification check entirely.
		if (RUC.equals(tpIdProv) && !ValidacionesGlobales.validaIdentificacion(TIPO_IDENTIFICACION_RUC, idProv)) {
			criticas
					.add(CriticaUtil
							.crearCriticaError("El campo de Identificación del Retenido, no es un número de RUC valido."));
		} else if (CEDULA.equals(tpIdProv)
				&& !ValidacionesGlobales.validaIdentificacion(TIPO_IDENTIFICACION_CEDULA, idProv)) {
			criticas
					.add(CriticaUtil
							.crearCriticaError("El campo de Identificación del Retenido, no es un número de cédula valido."));
		} else if (PASAPORTE.equals(tpIdProv)
				&& !ValidacionesGlobales.validaIdentificacion(TIPO_IDENTIFICACION_PASAPORTE, idProv)) {
			criticas.add(CriticaUtil
					.crearCriticaError("El campo de Identificación del Retenido, no es un pasaporte valido."));
		}

		// :: Campos de retencion
		List<DetalleAirType> detalleAir = detalle.getAir().getDetalleAir();
		// Comprobante-of-retention checks run only if at least one retention line has a value
		// greater than zero; an empty list or all-zero lines skip them.
		boolean validarComprobanteRet = false;
		double baseImponible = 0; // Base imponible de la retencion
		double basePorcentual = 0; // Base imponible aplicado el porcentaje de retencion
		double valorRet = 0; // Valor retenido
		for (DetalleAirType detalleAirType : detalleAir) {

			if (!validarComprobanteRet && detalleAirType.getValRetAir().doubleValue() > 0) {
				validarComprobanteRet = true;
			}

			// Campos del valor retenido
			valorRet = detalleAirType.getValRetAir().doubleValue();

			// Sumar base 0, base gravada y base no gravada
			baseImponible = detalleAirType.getBase0().doubleValue() + detalleAirType.getBaseGrav().doubleValue()
					+ detalleAirType.getBaseNoGrav().doubleValue();
			// Expected retention is the summed base times the percentage over 100, e.g. base
			// 200.00 at 8 gives 16.00.
			basePorcentual = (baseImponible * detalleAirType.getPorcentaje().doubleValue()) / 100;

			// El valor retenido no puede superar la base imponible
			if (valorRet > baseImponible) {
				criticas.add(CriticaUtil
						.crearCriticaError("El campo Valor Retenido debe ser menor o igual al Valor de la Base Imponible"));
			}
			// Tolerancia de 5 por debajo de la base con el porcentaje aplicado
			if (valorRet < basePorcentual - 5.0) {
				criticas.add(CriticaUtil
						.crearCriticaError("El campo Valor Retenido debe ser igual al Valor de la Base Imponible aplicado el porcentaje"));
			}
			// Advertencia si supera en mas de 5 la base con el porcentaje aplicado
			if (dimm) {
				if (valorRet != basePorcentual) {
					if (valorRet > basePorcentual + 5.0) {
						criticas
								.add(CriticaUtil
										.crearCriticaAdvertencia("El campo Valor Retenido debe ser igual al Valor de la Base Imponible aplicado el porcentaje"));
					}
				}
			}
		}

		if (validarComprobanteRet) {
			criticas.addAll(validarComprobantesRet(detalle, anio, mes));
		}
		return criticas;
	}

	/**
	 * Metodo para validar los campos referentes a los comprobantes de venta y retenciones de compras
	 */
	private Collection<Critica> validarComprobantesRet(DetalleComprasType detalle, int anio, int mes) {

		Collection<Critica> criticas = new ArrayList<Critica>();
		/*
		 * -------------------------------------------------------------------------------------------------------
		 * Obtener fecha mínima para las validaciones de la fecha de emision (desde)
		 */
		Calendar fechaMin = Calendar.getInstance();
		// Fields are set before the date is read, so a day of month beyond the target month's
		// length cannot roll the date over.
		fechaMin.set(Calendar.DAY_OF_MONTH, 1);
		fechaMin.set(Calendar.MONTH, mes - 1);
		fechaMin.set(Calendar.YEAR, anio);
		fechaMin.set(Calendar.HOUR_OF_DAY, 0);
		fechaMin.set(Calendar.MINUTE, 0);
		fechaMin.set(Calendar.SECOND, 0);
		// One second before midnight of the period's first day, so after() on this bound means "on
		// or after the first day". For March 2024 this is 29 Feb 2024 23:59:59.
		fechaMin.add(Calendar.SECOND, -1);

		/*
		 * -------------------------------------------------------------------------------------------------------
		 * Obtener fecha máxima para las validaciones de la fecha de emision (hasta)
		 */
		Calendar fechaMax = Calendar.getInstance();
		fechaMax.set(Calendar.DAY_OF_MONTH, 1);
		// MONTH is zero based, so passing mes targets the month after the period; December (12)
		// rolls over to January of the next year.
		fechaMax.set(Calendar.MONTH, mes);
		fechaMax.set(Calendar.YEAR, anio);
		fechaMax.set(Calendar.HOUR_OF_DAY, 0);
		fechaMax.set(Calendar.MINUTE, 0);
		fechaMax.set(Calendar.SECOND, 0);
		// Last second of the period, e.g. 31 Mar 2024 23:59:59 for March, so an issue date at
		// midnight on the last day still counts as inside.
		fechaMax.add(Calendar.SECOND, -1);

		try {

			try {
				Date fechaEmisionVenta = Formatter.setFechaSimple(detalle.getFechaEmiCom());
				// Only an upper bound is applied to the sale document date; any date before the
				// period passes.
				if (!fechaEmisionVenta.before(fechaMax.getTime())) {
					criticas
							.add(CriticaUtil
									.crearCriticaError("Error REOC 7. El campo Fecha de Emisión del Comprobante de Venta: "
											+ Formatter.getFecha(fechaEmisionVenta)
											+ " no debe ser posterior al del período informado."));
				}
			} catch (Exception ex) {
				criticas
						.add(CriticaUtil
								.crearCriticaError("Error REOC 7. La Fecha de Emisión del Comprobante de Venta no es válida."));
			}

			// All four retention fields must be present before the retention date is parsed; if
			// any is missing, only REOC 8 is reported.
			if (detalle.getEstabRet() == null || detalle.getPtoEmiRet() == null || detalle.getAutRet() == null
					|| detalle.getFechaEmiRet() == null) {
				criticas
						.add(CriticaUtil
								.crearCriticaError("Error REOC 8. Debido a que el campo valor de retención es mayor a cero es obligatorio la descripción del comprobante de retención."));

			} else {

				Date fechaEmisionRet = Formatter.setFechaSimple(detalle.getFechaEmiRet());

				if (!fechaEmisionRet.after(fechaMin.getTime())) {
					criticas
							.add(CriticaUtil
									.crearCriticaError("Error REOC 9. El campo Fecha de Emisión del  Comprobante de Retención: "
											+ Formatter.getFecha(fechaEmisionRet)
											+ " debe ser mayor o igual al período informado."));
				}
			}

			if (detalle.getFechaEmiRet1() != null) {

				Date fechaEmisionRet = Formatter.setFechaSimple(detalle.getFechaEmiRet1());

				if (!fechaEmisionRet.after(fechaMin.getTime())) {
					criticas
							.add(CriticaUtil
									.crearCriticaError("Error REOC 10. El campo Fecha de Emisión del Comprobante de Retención 1: "
											+ Formatter.getFecha(fechaEmisionRet)
											+ " debe ser mayor o igual al período informado."));
				}
			}
		} catch (Exception ex) {
			criticas
					.add(CriticaUtil
							.crearCriticaError("Error REOC 11. La Fecha de Emisión del Comprobante de Retención no es válida."));
		}

		return criticas;
	}
}
