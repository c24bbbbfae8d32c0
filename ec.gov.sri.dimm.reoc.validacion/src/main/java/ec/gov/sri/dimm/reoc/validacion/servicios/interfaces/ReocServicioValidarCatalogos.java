/*
 * Declares two catalog checks, each returning its findings as Critica objects: one for a
 * purchase's supplier identification and voucher type, and one for a withholding-tax row in the
 * declared year and month.
 */
package ec.gov.sri.dimm.reoc.validacion.servicios.interfaces;

import ec.gov.sri.analisis.Critica;
import ec.gov.sri.anexo.reoc.v01.DetalleAirType;
import ec.gov.sri.anexo.reoc.v01.DetalleComprasType;

import java.util.Collection;
import java.util.Map;

public interface ReocServicioValidarCatalogos {
	Collection<Critica> validarCompra(DetalleComprasType detalleComprasType,
			Map<String, String> catalogosTipoIdentificacionRetenido,
			Map<String, String> catalogosTipoComprobante);

	Collection<Critica> validarAir(DetalleAirType detalleAirType,
			Map<String, String> catalogoTipoConceptoRetencionRenta, int anio, int mes);

}
