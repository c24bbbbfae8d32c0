/*
 * Reads the catalogs through ReocCatalogosManager. The catalogs are bundle entries, so the
 * validation bundle's Activator is started once in @BeforeClass before any manager call. The
 * checks cover the two directions of the identification-type maps, whether a voucher type fits an
 * identification type on a date, and which retention concept is in force in a given period.
 */
package ec.gov.sri.dimm.reoc.validacion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;

public class ReocCatalogosManagerTest {

	private final ReocCatalogosManager manager = new ReocCatalogosManager();

	@BeforeClass
	public static void bundle() throws Exception {
		Bundles.startValidacion();
	}

	@Test
	public void tiposDeIdentificacionFiltradosPorSecuenciales() {
		// This map goes from type letter to transactional code, and obtenerMapaSecuenciales goes
		// back from code to letter.
		Map<String, String> secuenciales = manager.obtenerMapaSecuencialesTransaccionales();
		assertEquals("01", secuenciales.get("R"));
		assertEquals("02", secuenciales.get("C"));
		assertEquals("03", secuenciales.get("P"));
		assertEquals("R", manager.obtenerMapaSecuenciales().get("01"));

		List<String> codigos = new ArrayList<String>();
		for (ReocCatalogoItemTipoIdentificacionRetenido tipo : manager.obtenerTipoIdentificacionTipoRetenido()) {
			codigos.add(tipo.getCodigo());
		}
		// The identification types come back filtered to the three with codes, and in the order R,
		// C, P.
		assertEquals(List.of("R", "C", "P"), codigos);
	}

	@Test
	public void pertenenciaDelComprobanteALaIdentificacion() {
		assertTrue(manager.comprobarPertenencia("01", "1", "01/03/2010"));
		assertTrue(manager.comprobarPertenencia("02", "3", "01/03/2010"));
		// Voucher type 3 fits identification 02 but not 01, and an unknown voucher type gives
		// false rather than an error.
		assertFalse("a liquidación is not issued to a RUC", manager.comprobarPertenencia("01", "3", "01/03/2010"));
		assertFalse("unknown voucher type", manager.comprobarPertenencia("01", "99", "01/03/2010"));
	}

	@Test
	public void conceptoVigenteEnElPeriodo() {
		// Code 303 has different wording in 2005 and 2010. A code with no concept in force for the
		// period, or an unknown code, gives an empty string.
		assertEquals("Honorarios profesionales y dietas", manager.obtenerConceptoRetencionVigente("303", "06", "2005"));
		assertTrue(manager.obtenerConceptoRetencionVigente("303", "06", "2010").startsWith("Honorarios profesionales y demás"));
		assertEquals("", manager.obtenerConceptoRetencionVigente("304", "06", "2005"));
		assertEquals("", manager.obtenerConceptoRetencionVigente("999", "06", "2010"));
	}
}
