/*
 * Checks ReocServicioValidarCatalogosImpl against the real catalogs. The identification, voucher
 * and concept maps are read once after the bundle starts and then passed to validarCompra and
 * validarAir on every call. Purchases are checked by identification type and voucher type;
 * retention lines are checked by concept code and percentage for a year, always with month 3.
 */
package ec.gov.sri.dimm.reoc.validacion.servicios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ec.gov.sri.analisis.Critica;
import ec.gov.sri.anexo.reoc.v01.DetalleAirType;
import ec.gov.sri.anexo.reoc.v01.DetalleComprasType;
import ec.gov.sri.dimm.reoc.validacion.Bundles;
import ec.gov.sri.dimm.reoc.validacion.ReocCatalogosManager;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class ReocServicioValidarCatalogosImplTest {

	private final ReocServicioValidarCatalogosImpl servicio = new ReocServicioValidarCatalogosImpl();
	/**
	 * These static maps are shared by all the tests; they stay empty until catalogos has run.
	 */
	private static Map<String, String> identificaciones;
	private static Map<String, String> comprobantes;
	private static Map<String, String> conceptos;

	@BeforeClass
	public static void catalogos() throws Exception {
		Bundles.startValidacion();
		ReocCatalogosManager manager = new ReocCatalogosManager();
		identificaciones = manager.obtenerMapaSecuenciales();
		comprobantes = manager.obtenerMapaCatalogoTipoComprobante();
		conceptos = manager.obtenerMapaConceptoRetencionRenta();
	}

	/**
	 * Only the identification type, the voucher type and the date are set, so only the catalog
	 * rules can produce findings.
	 */
	private Collection<Critica> compra(String tpIdProv, int tipoComp) {
		DetalleComprasType compra = new DetalleComprasType();
		compra.setTpIdProv(tpIdProv);
		compra.setTipoComp(tipoComp);
		compra.setFechaEmiCom("10/03/2010");
		return servicio.validarCompra(compra, identificaciones, comprobantes);
	}

	private Collection<Critica> air(String codigo, String porcentaje, int anio) {
		DetalleAirType air = new DetalleAirType();
		air.setCodRetAir(codigo);
		air.setPorcentaje(new BigDecimal(porcentaje));
		return servicio.validarAir(air, conceptos, anio, 3);
	}

	/**
	 * Relies on the collection's toString including each finding's text.
	 */
	private static String texto(Collection<Critica> criticas) {
		return criticas.toString();
	}

	@Test
	public void compraSegunLosCatalogos() {
		assertTrue(compra("01", 1).isEmpty());
		assertTrue(compra("02", 41).isEmpty());
		// An unknown identification code gives a single finding, without a second one for the
		// voucher.
		assertTrue(texto(compra("09", 1)), texto(compra("09", 1)).contains("Tipo de Identificación"));
		assertEquals(1, compra("09", 1).size());
		// The message joins the text and the voucher number with no space between them.
		assertTrue(texto(compra("01", 99)).contains("tipo de comprobante99 no es válido"));
		assertEquals(1, compra("01", 99).size());
		// Voucher type 3 exists, but it is not allowed for identification 01.
		assertTrue(texto(compra("01", 3)).contains("no corresponde al tipo de identificación"));
	}

	@Test
	public void retencionSegunElPeriodo() {
		assertTrue(air("303", "8.0", 2010).isEmpty());
		// The same code 303 accepts 8.0 in 2010 and 10.0 in 2016, so the percentage is chosen by
		// year.
		assertTrue(air("303", "10.0", 2016).isEmpty());
		// Code 344 accepts a percentage entered by hand.
		assertTrue("typed-in percentage", air("344", "7.5", 2010).isEmpty());
		// 10.0 for code 303 in 2010 is rejected, and the message repeats the percentage.
		assertTrue(texto(air("303", "10.0", 2010)).contains("El porcentaje de retención:10.0%"));
		// A code with no concept in force that year is reported the same way as an unknown code.
		assertTrue(texto(air("304", "8.0", 2005)).contains("no ha sido encontrado"));
		assertTrue(texto(air("999", "1.0", 2010)).contains("no ha sido encontrado"));
	}
}
