/*
 * Runs ValidarCompras.validar on purchase details and checks the findings it returns as a
 * Collection of Critica, which is empty when the purchase passes. The helper compra builds a
 * purchase of type 1 dated in March 2010, with a retention voucher and an empty AIR list. The
 * helper air builds one retention line for code 312. Most tests change one purchase in place
 * between calls, so each check depends on the fields that earlier steps set or restored. Every
 * call passes year 2010 and month 3; the last argument decides whether warnings are reported.
 */
package ec.gov.sri.anexo.reoc.analisis.validadores.v01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ec.gov.sri.analisis.Critica;
import ec.gov.sri.analisis.Severidad;
import ec.gov.sri.anexo.reoc.v01.AirType;
import ec.gov.sri.anexo.reoc.v01.DetalleAirType;
import ec.gov.sri.anexo.reoc.v01.DetalleComprasType;

import java.math.BigDecimal;
import java.util.Collection;

import org.junit.Test;

public class ValidarComprasTest {

	private final ValidarCompras validador = new ValidarCompras();

	/** A purchase of March 2010 from a company, with its retention voucher. */
	private static DetalleComprasType compra(String tipo, String id) {
		DetalleComprasType compra = new DetalleComprasType();
		compra.setTpIdProv(tipo);
		compra.setIdProv(id);
		compra.setTipoComp(1);
		compra.setFechaEmiCom("10/03/2010");
		compra.setEstabRet("001");
		compra.setPtoEmiRet("001");
		compra.setAutRet("1111111111");
		compra.setFechaEmiRet("12/03/2010");
		compra.setAir(new AirType());
		return compra;
	}

	/**
	 * Only the taxed base varies and the other two bases are zero. In the tests below, the
	 * expected withheld value is therefore baseGrav times porcentaje over 100.
	 */
	private static DetalleAirType air(String base, String porcentaje, String retenido) {
		DetalleAirType air = new DetalleAirType();
		air.setCodRetAir("312");
		air.setBase0(BigDecimal.ZERO);
		air.setBaseGrav(new BigDecimal(base));
		air.setBaseNoGrav(BigDecimal.ZERO);
		air.setPorcentaje(new BigDecimal(porcentaje));
		air.setValRetAir(new BigDecimal(retenido));
		return air;
	}

	/**
	 * Writes one line per finding, severity then description, so a failed assertion shows every
	 * finding.
	 */
	private static String descripciones(Collection<Critica> criticas) {
		StringBuilder texto = new StringBuilder();
		for (Critica critica : criticas) {
			texto.append(critica.getSeveridad()).append(' ').append(critica.getDescripcion()).append('\n');
		}
		return texto.toString();
	}

	@Test
	public void compraValida() {
		DetalleComprasType compra = compra("01", "1790016919001");
		compra.getAir().getDetalleAir().add(air("200.00", "1", "2.00"));
		// The first call only builds the failure message; the second gives the result that is
		// checked.
		assertTrue(descripciones(validador.validar(compra, 2010, 3, true)),
				validador.validar(compra, 2010, 3, true).isEmpty());
	}

	@Test
	public void identificacionPorTipo() {
		// Type 01 with a wrong RUC check digit, type 02 with a wrong cédula, and type 03 with a
		// hyphenated passport each give exactly one finding.
		assertEquals(1, validador.validar(compra("01", "1790016918001"), 2010, 3, true).size());
		assertEquals(1, validador.validar(compra("02", "1710034064"), 2010, 3, true).size());
		assertEquals(1, validador.validar(compra("03", "A-1"), 2010, 3, true).size());
		assertTrue(validador.validar(compra("02", "1710034065"), 2010, 3, true).isEmpty());
		// An empty passport number gives two findings, not one.
		assertEquals(2, validador.validar(compra("03", ""), 2010, 3, true).size());
		// With no identification type, the number is not checked at all.
		assertTrue("no type, no identification check", validador.validar(compra(null, "1790016918001"), 2010, 3, true).isEmpty());
	}

	@Test
	public void valorRetenidoContraBasePorPorcentaje() {
		DetalleComprasType compra = compra("01", "1790016919001");
		// 200.00 at 8 percent is 16.00; 11.50 is 4.50 below it, inside the tolerance of 5, so
		// there is no finding.
		compra.getAir().getDetalleAir().add(air("200.00", "8", "11.50"));
		assertTrue("inside the tolerance of 5", validador.validar(compra, 2010, 3, true).isEmpty());

		// 10.00 is 6.00 below 16.00, which gives one finding of severity ERROR.
		compra.getAir().getDetalleAir().set(0, air("200.00", "8", "10.00"));
		Collection<Critica> bajo = validador.validar(compra, 2010, 3, true);
		assertEquals(1, bajo.size());
		assertEquals(Severidad.ERROR, bajo.iterator().next().getSeveridad());

		// 21.01 is 5.01 above 16.00, which gives only an ADVERTENCIA; with the last argument false
		// it is not reported.
		compra.getAir().getDetalleAir().set(0, air("200.00", "8", "21.01"));
		Collection<Critica> alto = validador.validar(compra, 2010, 3, true);
		assertEquals(1, alto.size());
		assertEquals(Severidad.ADVERTENCIA, alto.iterator().next().getSeveridad());
		assertTrue("no warning outside the DIMM", validador.validar(compra, 2010, 3, false).isEmpty());

		// 25.00 withheld on a base of 20.00 is caught by the withheld-not-above-base rule, even
		// with warnings off.
		compra.getAir().getDetalleAir().set(0, air("20.00", "100", "25.00"));
		assertTrue(descripciones(validador.validar(compra, 2010, 3, false)).contains("menor o igual"));
	}

	@Test
	public void comprobanteDeRetencion() {
		DetalleComprasType compra = compra("01", "1790016919001");
		compra.getAir().getDetalleAir().add(air("200.00", "1", "2.00"));

		// A sale voucher dated after the reported month gives REOC 7.
		compra.setFechaEmiCom("01/04/2010");
		assertTrue(descripciones(validador.validar(compra, 2010, 3, true)).contains("REOC 7"));
		compra.setFechaEmiCom("31/03/2010");

		// A missing retention authorization gives REOC 8.
		compra.setAutRet(null);
		assertTrue(descripciones(validador.validar(compra, 2010, 3, true)).contains("REOC 8"));
		compra.setAutRet("1111111111");

		// A retention dated 28/02/2010, before the March 2010 period, gives REOC 9.
		compra.setFechaEmiRet("28/02/2010");
		assertTrue(descripciones(validador.validar(compra, 2010, 3, true)).contains("REOC 9"));
		// An impossible sale date is reported as invalid under REOC 7, and the retention check
		// REOC 9 still runs beside it.
		compra.setFechaEmiCom("31/02/2010");
		String venta = descripciones(validador.validar(compra, 2010, 3, true));
		assertTrue(venta, venta.contains("REOC 7. La Fecha de Emisión del Comprobante de Venta no es válida") && venta.contains("REOC 9"));
		compra.setFechaEmiCom("31/03/2010");
		// A retention earlier than the sale but inside the month passes.
		compra.setFechaEmiRet("01/03/2010");
		assertTrue(validador.validar(compra, 2010, 3, true).isEmpty());

		// A second retention date outside the period gives REOC 10; an impossible one gives REOC
		// 11.
		compra.setFechaEmiRet1("15/02/2010");
		assertTrue(descripciones(validador.validar(compra, 2010, 3, true)).contains("REOC 10"));

		compra.setFechaEmiRet1("31/02/2010");
		assertTrue(descripciones(validador.validar(compra, 2010, 3, true)).contains("REOC 11"));
	}

	@Test
	public void sinValorRetenidoNoSeExigeComprobante() {
		DetalleComprasType compra = compra("01", "1790016919001");
		compra.setAutRet(null);
		compra.setFechaEmiCom("01/05/2010");
		compra.getAir().getDetalleAir().add(air("200.00", "0", "0.00"));
		assertTrue(validador.validar(compra, 2010, 3, true).isEmpty());
	}
}
