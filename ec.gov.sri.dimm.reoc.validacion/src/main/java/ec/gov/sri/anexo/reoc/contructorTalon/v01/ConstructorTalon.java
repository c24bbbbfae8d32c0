/*
 * Builds the summary "talon" of a retention annex from purchase records supplied as XML strings.
 * After copying the header fields, it unmarshals each record, counts records by voucher type code
 * and adds each retention line's base and retained value into one ResumenRetenciones per retention
 * code. Each code's concept description comes from a cache of ConceptoRetencionDto collections
 * keyed by code and percentage. The summaries end up sorted by code. The class is static and
 * stateless; all accumulation lives in local variables of one call.
 */
package ec.gov.sri.anexo.reoc.contructorTalon.v01;

import ec.gov.sri.anexo.iva.dto.ConceptoRetencionDto;
import ec.gov.sri.anexo.reoc.dto.v01.ResumenRetenciones;
import ec.gov.sri.anexo.reoc.dto.v01.Talon;
import ec.gov.sri.anexo.reoc.v01.DetalleAirType;
import ec.gov.sri.anexo.reoc.v01.DetalleComprasType;
import ec.gov.sri.anexo.servicios.ServicioXML;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 *
 * <b> Provee de mecanismos para estructurar un talón simplificado del anexo. </b>
 */
public class ConstructorTalon {

	/**
	 * Package name handed to servicioXML.unmarshall for every record string.
	 */
	private static final String PAQUETE_REOC = "ec.gov.sri.anexo.reoc.v01";

	/**
	 * Metodo para construir un talon
	 * 
	 * @param talon
	 * @param ruc
	 * @param razonSocial
	 * @param servicioXML
	 * @param periodoFiscal
	 * @param estado
	 * @param itDetallesAir
	 * @param anio
	 * @param mes
	 * @param cacheConceptosRetencion 
	 */
	public static void construir(Talon talon, String ruc, String razonSocial, ServicioXML servicioXML,
			int periodoFiscal, String estado, Iterator<String> itDetallesAir, int anio, int mes,
			Map cacheConceptosRetencion) {

		// Only the last call does real work, and it drains itDetallesAir, so the iterator cannot
		// be reused for a second talon.
		setRuc(talon, ruc);
		setRazonSocial(talon, razonSocial);
		setPeriodo(talon, periodoFiscal);
		setEstado(talon, estado);
		setResumenRetenciones(talon, itDetallesAir, anio, mes, servicioXML, cacheConceptosRetencion);
	}

	public static void setRuc(Talon talon, String ruc) {
		talon.setRuc(ruc);
	}

	public static void setRazonSocial(Talon talon, String razonSocial) {
		talon.setRazonSocial(razonSocial);
	}

	public static void setPeriodo(Talon talon, int periodoFiscal) {
		talon.setPeriodoFiscal(periodoFiscal);
	}

	public static void setEstado(Talon talon, String estado) {
		talon.setEstado(estado);
	}

	/**
	 * Every element of it must be a String holding one DetalleComprasType record, because each one
	 * is cast. With an empty iterator, all totals are zero and the summary list is empty.
	 */
	public static void setResumenRetenciones(Talon talon, Iterator it, int anio, int mes, ServicioXML servicioXML,
			Map cacheConceptosRetencion) {

		Map<String, ResumenRetenciones> resumenRetenciones = new HashMap<String, ResumenRetenciones>();
		Collection<String> orden = new ArrayList<String>();

		// acumuladores
		int totalRegistros = 0;
		double totalBaseImponible = 0;
		double totalValorRetenido = 0;
		double sumatoria = 0;
		double valorRet = 0;

		// :: Tipo de comprobabtes
		int totalComprobantesVenta = 0;
		int totalNotasCredito = 0;
		int totalNotasDebito = 0;
		int totalReembolsosGastos = 0;
		int totalReembolsosCredito = 0;
		int totalReembolsosDebito = 0;

		// Used to build cache keys as code, "-", and the percentage with two decimals, using the
		// default locale's decimal separator. For example, code "312" with percentage 8 gives
		// "312-8.00".
		DecimalFormat formateador = new DecimalFormat("0.00");

		// Primer dia del mes siguiente al periodo, para la vigencia de los conceptos
		Calendar fechaMax = Calendar.getInstance();
		// Month is zero-based, so set(MONTH, mes) lands on the month after the period; mes 12
		// rolls into January of the next year. A concept applies only when this moment is strictly
		// after its fechaInicio and, if fechaFin is set, strictly before it.
		fechaMax.set(Calendar.HOUR_OF_DAY, 1);
		fechaMax.set(Calendar.DAY_OF_MONTH, 1);
		fechaMax.set(Calendar.MONTH, mes);
		fechaMax.set(Calendar.YEAR, anio);

		while (it.hasNext()) {

			String detalleCompras = (String) it.next();
			DetalleComprasType detalleComprasType = servicioXML.unmarshall(PAQUETE_REOC,
					detalleCompras, DetalleComprasType.class);

			// Reset for each record, and again after each new summary, so a fixed-percentage match
			// never suppresses the free-percentage search for a later code.
			boolean buscarPorcentajeLibre = true;

			// :: DetalleAirType
			List<DetalleAirType> detallesAir = detalleComprasType.getAir().getDetalleAir();

			// :: Tipo comprobantes
			if (detalleComprasType.getTipoComp() != 4 && detalleComprasType.getTipoComp() != 5
					&& detalleComprasType.getTipoComp() != 41 && detalleComprasType.getTipoComp() != 47
					&& detalleComprasType.getTipoComp() != 48 && detalleComprasType.getTipoComp() != 7) {
				// Counts every type except 4, 5, 41, 47, 48 and 7. Type 7 is therefore counted in
				// none of the totals.
				totalComprobantesVenta++;
			}

			// :: Tipo de comprobantes
			if (detalleComprasType.getTipoComp() == 4) {
				totalNotasCredito++;
			} else if (detalleComprasType.getTipoComp() == 5) {
				totalNotasDebito++;
			} else if (detalleComprasType.getTipoComp() == 41) {
				totalReembolsosGastos++;
			} else if (detalleComprasType.getTipoComp() == 47) {
				totalReembolsosCredito++;
			} else if (detalleComprasType.getTipoComp() == 48) {
				totalReembolsosDebito++;
			}

			for (DetalleAirType detalle : detallesAir) {

				sumatoria = detalle.getBase0().doubleValue() + detalle.getBaseGrav().doubleValue()
						+ detalle.getBaseNoGrav().doubleValue();
				// Obtiene el valor retenido para cada rubro de retención
				valorRet = detalle.getValRetAir().doubleValue();

				// (1) :: Validar Nota de crédito
				if (detalleComprasType.getTipoComp() == 4) {
					// Types 4 and 47 subtract from the summary. For example, base 100 and retained
					// 8 become -100 and -8.
					sumatoria *= -1;
					valorRet *= -1;
					// (2) :: Validar Reembolsos de gastos de crédito
				} else if (detalleComprasType.getTipoComp() == 47) {
					sumatoria *= -1;
					valorRet *= -1;
				}
				// The concept is looked up only on the first line seen for a code. Later lines
				// with the same code but another percentage join that summary and keep its
				// description.
				ResumenRetenciones resumen = resumenRetenciones.get(detalle.getCodRetAir());
				if (resumen == null) {
					ResumenRetenciones nuevo = new ResumenRetenciones();
					nuevo.setCodigo(detalle.getCodRetAir());

					// Conceptos de Retención (PORCENTAJE VARIABLE)
					String llave = detalle.getCodRetAir() + "-" + formateador.format(detalle.getPorcentaje());
					Collection conceptos = (Collection) cacheConceptosRetencion.get(llave);
					if (conceptos != null) {
						for (Iterator it2 = conceptos.iterator(); it2.hasNext();) {
							ConceptoRetencionDto conceptoRetencion = (ConceptoRetencionDto) it2.next();
							// First pass: concepts marked "N" under the exact code-and-percentage
							// key. The first one valid at fechaMax wins.
							if (conceptoRetencion != null && conceptoRetencion.getMarca().equals("N")
									&& fechaMax.getTime().after(conceptoRetencion.getFechaInicio())
									&& (conceptoRetencion.getFechaFin() == null || fechaMax.getTime().before(
											conceptoRetencion.getFechaFin()))) {
								buscarPorcentajeLibre = false;
								nuevo.setConceptoRetencion(conceptoRetencion.getDescripcion());
								break;
							}
						}
					}

					// Llave de los conceptos de retención (PORCENTAJE LIBRE)
					if (buscarPorcentajeLibre) {
						// Fallback key for free percentages, for example "312-0.00". It is used
						// when the exact key is missing or holds no valid "N" concept.
						llave = detalle.getCodRetAir() + "-" + formateador.format(0);

						conceptos = (Collection) cacheConceptosRetencion.get(llave);
					}

					// Conceptos de Retención (PORCENTAJE LIBRE)
					if (conceptos != null && buscarPorcentajeLibre) {
						for (Iterator it2 = conceptos.iterator(); it2.hasNext();) {
							ConceptoRetencionDto conceptoRetencion = (ConceptoRetencionDto) it2.next();
							if (conceptoRetencion != null && conceptoRetencion.getMarca().equals("S")
									&& fechaMax.getTime().after(conceptoRetencion.getFechaInicio())
									&& (conceptoRetencion.getFechaFin() == null || fechaMax.getTime().before(
											conceptoRetencion.getFechaFin()))) {
								nuevo.setConceptoRetencion(conceptoRetencion.getDescripcion());
								break;
							}
						}
					}
					// The concept description stays unset if neither pass finds a valid entry.
					buscarPorcentajeLibre = true;

					nuevo.setNunRegistros(1);
					nuevo.setBaseImponible(sumatoria);
					nuevo.setValorRetenido(valorRet);
					resumenRetenciones.put(detalle.getCodRetAir(), nuevo);
					// orden gets each code once, in order of first appearance. This gives
					// ordenarListado a duplicate-free key list.
					orden.add(detalle.getCodRetAir());
				} else {
					resumen.setNunRegistros(resumen.getNunRegistros() + 1);
					resumen.setBaseImponible(resumen.getBaseImponible() + sumatoria);
					resumen.setValorRetenido(resumen.getValorRetenido() + valorRet);
					resumenRetenciones.put(detalle.getCodRetAir(), resumen);
				}
				// totalRegistros counts retention lines, not purchase records. One record with
				// three lines adds 3.
				totalRegistros++;
				totalValorRetenido += valorRet;
				totalBaseImponible += sumatoria;
			}
		}

		talon.setSumaTotalBaseImponible(totalBaseImponible);
		talon.setSumaTotalValorRetenido(totalValorRetenido);
		talon.setSumaTotalNunRegistros(totalRegistros);
		// The totals are signed sums. Credit-type lines have already reduced them.
		talon.setResumenRetenciones(ordenarListado(resumenRetenciones, orden.toArray()));

		// :: Tipo de comprobantes emitidos
		talon.setTotalComprobantesVenta(totalComprobantesVenta);
		talon.setTotalNotasCredito(totalNotasCredito);
		talon.setTotalNotasDebito(totalNotasDebito);
		talon.setTotalReembolsosGastos(totalReembolsosGastos);
		talon.setTotalReembolsosCredito(totalReembolsosCredito);
		talon.setTotalReembolsosDebito(totalReembolsosDebito);

	}

	/**
	 * Exchange sort in place, ascending by String.compareTo, so codes order lexicographically:
	 * "10" comes before "9". Each sorted code is then mapped back to its summary.
	 */
	private static List<ResumenRetenciones> ordenarListado(Map<String, ResumenRetenciones> mapa, Object[] orden) {
		for (int i = 0; (i + 1) < orden.length; i++) {
			for (int j = i + 1; j < orden.length; j++) {
				if ((((String) orden[i]).compareTo((String) orden[j])) > 0) {
					Object aux = orden[i];
					orden[i] = orden[j];
					orden[j] = aux;
				}
			}
		}

		List<ResumenRetenciones> ordenado = new ArrayList<ResumenRetenciones>();
		for (int i = 0; i < orden.length; i++) {
			ordenado.add(mapa.get(orden[i]));
		}
		return ordenado;
	}
}
