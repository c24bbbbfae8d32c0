/*
 * Checks REOC purchase records against code catalogs and reports each problem as a Critica instead
 * of throwing. validarCompra looks up the supplier identification type and the voucher type in
 * maps the caller supplies, then asks ReocCatalogosManager whether that pair is allowed on the
 * voucher's issue date. validarAir checks a withholding-tax code and its rate against the
 * manager's concept catalog for the declared month. Both methods assign a new list to the criticas
 * field, fill it and return it, so overlapping calls on one instance share that field and the
 * critica field.
 */
package ec.gov.sri.dimm.reoc.validacion.servicios;

import ec.gov.sri.analisis.Critica;
import ec.gov.sri.analisis.Severidad;
import ec.gov.sri.anexo.reoc.v01.DetalleAirType;
import ec.gov.sri.anexo.reoc.v01.DetalleComprasType;
import ec.gov.sri.dimm.reoc.validacion.ReocCatalogoItemConceptoRetencionRenta;
import ec.gov.sri.dimm.reoc.validacion.ReocCatalogosManager;
import ec.gov.sri.dimm.reoc.validacion.servicios.interfaces.ReocServicioValidarCatalogos;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Map;

public class ReocServicioValidarCatalogosImpl implements
		ReocServicioValidarCatalogos {

	private Critica critica;

	private Collection<Critica> criticas;

	private ReocCatalogosManager catalogosManager = new ReocCatalogosManager();

	@Override
	public Collection<Critica> validarCompra(DetalleComprasType detalleComprasType,
			Map<String, String> catalogosTipoIdentificacionRetenido,
			Map<String, String> catalogosTipoComprobante) {
		criticas = new ArrayList<Critica>(0);
		// Set to 1 when either catalog lookup fails; the pairing check at the end then adds
		// nothing, so a record with an unknown code gets only the lookup message.
		int bandera = 0;

		if (detalleComprasType != null) {
			// A null detalleComprasType returns an empty list, but neither map may be null. The
			// identification key is the raw getTpIdProv value, while the voucher type is passed
			// through String.valueOf before the lookup.
			if (catalogosTipoIdentificacionRetenido.get(detalleComprasType
					.getTpIdProv()) == null) {
				// Findings from validarCompra get no severity here, unlike those from validarAir,
				// which are marked ERROR.
				critica = new Critica();
				critica.setDescripcion(new StringBuilder(
						"El campo Tipo de Identificación del Proveedor: ")
						.append(detalleComprasType.getTpIdProv())
						.append(" no es válido.").toString());
				criticas.add(critica);
				bandera = 1;
			}

			// Validación de campos, para aquellos que tienen definida su
			// correspondencia en las tablas.
			if (catalogosTipoComprobante.get(String.valueOf(detalleComprasType
					.getTipoComp())) == null) {

				critica = new Critica();
				critica.setDescripcion(new StringBuilder(
						"El campo Código tipo de comprobante").append(
						detalleComprasType.getTipoComp()).append(
						" no es válido.").toString());
				criticas.add(critica);
				bandera = 1;
			}

			// Comprobamos la pertenencia del tipoComprobante con el
			// tpIdRetenido
			boolean pertenece = catalogosManager.comprobarPertenencia(String
					.valueOf(detalleComprasType.getTpIdProv()), String
					.valueOf(detalleComprasType.getTipoComp()),
					detalleComprasType.getFechaEmiCom());

			if (!pertenece) {
				// For example, if the identification type is found but the voucher type is missing
				// from its map, bandera is 1. Even if comprobarPertenencia returns false, only the
				// "no es válido" message is then recorded.
				if (bandera != 1) {

					critica = new Critica();
					critica.setDescripcion(new StringBuilder(
							"El tipo de comprobante ").append(
							detalleComprasType.getTipoComp())
							.append(
									" no corresponde al tipo de identificación.")
							.toString());
					criticas.add(critica);
				}
			}

		}
		return criticas;

	}

	@Override
	public Collection<Critica> validarAir(DetalleAirType detalleAirType,
			Map<String, String> catalogoTipoConceptoRetencionRenta, int anio, int mes) {

		// The period becomes the first day of the month. For example, anio 2010 and mes 3 give
		// "1/3/2010", which parses under dd/MM/yyyy as 1 March 2010, because single-digit day and
		// month are accepted.
		String fechaReoc = new StringBuilder("1/").append(mes).append("/")
				.append(anio).toString();
		SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");
		Date fecha = null;
		try {
			fecha = formato.parse(fechaReoc);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		criticas = new ArrayList<Critica>(0);
		boolean encontrado = false;

		// Every catalog item is scanned, not just the first match, so two in-force items with the
		// same code can each add a rate finding.
		Collection<ReocCatalogoItemConceptoRetencionRenta> reocCatalogoConceptoRetencionRenta = catalogosManager
				.obtenerConceptoRetencionRenta();

		for (ReocCatalogoItemConceptoRetencionRenta r : reocCatalogoConceptoRetencionRenta) {

			try {
				// Sin fecha de fin, el concepto sigue vigente hasta hoy
				String fechaFin = r.getFechaFin().equals("") ? new SimpleDateFormat(
						"dd/MM/yyyy").format(new Date()) : r.getFechaFin();

				// If an item's dates fail to parse, the catch below skips that item and the loop
				// moves on to the next one.
				Date fi = new SimpleDateFormat("dd/MM/yyyy").parse(r
						.getFechaInicio());
				Date ff = new SimpleDateFormat("dd/MM/yyyy").parse(fechaFin);

				System.out.println(r.getCodigo() + " + "
						+ detalleAirType.getCodRetAir() + " + " + ff);

				if (r.getCodigo().equals(detalleAirType.getCodRetAir())) {
					// The period's first day must lie between the start and end dates, with both
					// ends inclusive. An empty end date becomes today at midnight, so a concept
					// still in force covers periods up to today.
					if (fecha.compareTo(fi) >= 0 && fecha.compareTo(ff) <= 0) {
						encontrado = true;
						// Only items marked "N" fix the rate. The record's rate is compared as
						// text with the catalog value, so any other textual form of the same
						// number counts as a mismatch.
						if (r.getIngresaPorcentaje().equals("N")) {
							if (!r.getPorcentaje().equals(
									detalleAirType.getPorcentaje().toString())) {
								if (detalleAirType != null) {
									critica = new Critica();
									critica
											.setDescripcion(new StringBuilder(
													"El porcentaje de retención:")
													.append(
															detalleAirType
																	.getPorcentaje())
													.append(
															"% para el código de retención: ")
													.append(
															detalleAirType
																	.getCodRetAir())
													.append(
															" en Compras no es válido")
													.toString());
									critica.setSeveridad(Severidad.ERROR);
									criticas.add(critica);
								}
							}
						}
					}
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
		// Reached when no item has this code with a date range covering the period, including a
		// code that exists only outside its dates; a single ERROR finding is added.
		if (!encontrado) {
			critica = new Critica();
			critica.setDescripcion(new StringBuilder(
					"El código de retención: ").append(
					detalleAirType.getCodRetAir()).append(
					" en Compras no ha sido encontrado.").toString());
			critica.setSeveridad(Severidad.ERROR);
			criticas.add(critica);
		}

		return criticas;
	}
}
