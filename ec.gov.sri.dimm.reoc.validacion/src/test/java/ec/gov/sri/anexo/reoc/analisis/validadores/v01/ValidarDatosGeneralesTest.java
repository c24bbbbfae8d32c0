/*
 * Checks the header data that ValidarDatosGenerales.validar takes as RUC, year and month. Year
 * 2001 and next year are each rejected with one finding. The current month passes, a later month
 * of the current year is rejected, and a RUC with a wrong check digit gives one finding that names
 * the RUC. Because hoy reads the system clock, the expected results follow the date the tests run
 * on.
 */
package ec.gov.sri.anexo.reoc.analisis.validadores.v01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ec.gov.sri.analisis.Critica;

import java.util.Calendar;
import java.util.Collection;

import org.junit.Test;

public class ValidarDatosGeneralesTest {

	private static final String RUC = "1790016919001";
	private final ValidarDatosGenerales validador = new ValidarDatosGenerales();
	private final Calendar hoy = Calendar.getInstance();

	@Test
	public void periodoPasadoYRucValido() {
		assertTrue(validador.validar(RUC, 2010, 12).isEmpty());
	}

	@Test
	public void limitesDelAnio() {
		assertEquals(1, validador.validar(RUC, 2001, 1).size());
		assertEquals(1, validador.validar(RUC, hoy.get(Calendar.YEAR) + 1, 1).size());
	}

	@Test
	public void mesDelAnioActual() {
		int anio = hoy.get(Calendar.YEAR);
		int mes = hoy.get(Calendar.MONTH) + 1;
		assertTrue(validador.validar(RUC, anio, mes).isEmpty());
		// In December there is no later month of the same year to try.
		if (mes < 12) {
			assertEquals(1, validador.validar(RUC, anio, mes + 1).size());
		}
	}

	@Test
	public void rucDelAgente() {
		Collection<Critica> criticas = validador.validar("1790016918001", 2010, 1);
		assertEquals(1, criticas.size());
		assertTrue(criticas.iterator().next().getDescripcion().contains("RUC"));
	}
}
