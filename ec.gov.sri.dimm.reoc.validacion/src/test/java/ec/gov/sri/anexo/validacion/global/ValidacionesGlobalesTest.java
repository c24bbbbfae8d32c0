/*
 * Checks validaIdentificacion, which takes a type letter and a number: C for a ten-digit cédula, R
 * for a thirteen-digit RUC, and P for a passport. RUCs are tried for natural persons (third digit
 * below 6), private companies (third digit 9) and public entities (third digit 6). Each case
 * changes one digit or the length so that a single rule decides the result; an unknown letter and
 * a null number both give false.
 */
package ec.gov.sri.anexo.validacion.global;

import static ec.gov.sri.anexo.validacion.global.ValidacionesGlobales.validaIdentificacion;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ValidacionesGlobalesTest {

	@Test
	public void cedula() {
		assertTrue(validaIdentificacion('C', "1710034065"));
		assertFalse("check digit", validaIdentificacion('C', "1710034064"));
		assertFalse("province", validaIdentificacion('C', "2510034065"));
		// A third digit of 6 is not allowed in a cédula, although it is valid in a public entity's
		// RUC.
		assertFalse("third digit", validaIdentificacion('C', "1760034065"));
		assertFalse("length", validaIdentificacion('C', "171003406"));
		assertFalse(validaIdentificacion('C', null));
	}

	@Test
	public void rucPersonaNatural() {
		assertTrue(validaIdentificacion('R', "1710034065001"));
		assertFalse("cedula part", validaIdentificacion('R', "1710034064001"));
		// The establishment suffix 000 is rejected; 001 is accepted.
		assertFalse("establishment", validaIdentificacion('R', "1710034065000"));
		// A bare ten-digit cédula fails as type R, so the length is part of the check.
		assertFalse("a cedula is no RUC", validaIdentificacion('R', "1710034065"));
	}

	@Test
	public void rucSociedadPrivada() {
		assertTrue(validaIdentificacion('R', "1790016919001"));
		assertFalse("check digit", validaIdentificacion('R', "1790016918001"));
	}

	@Test
	public void rucEntidadPublica() {
		assertTrue(validaIdentificacion('R', "1760013210001"));
		assertFalse("check digit", validaIdentificacion('R', "1760013220001"));
		assertFalse("establishment", validaIdentificacion('R', "1760013210000"));
		// A third digit of 7 fits none of the RUC kinds.
		assertFalse("third digit 7", validaIdentificacion('R', "1770013210001"));
	}

	@Test
	public void pasaporteYTipoDesconocido() {
		assertTrue(validaIdentificacion('P', "AB123456"));
		// A hyphen makes a passport number invalid.
		assertFalse(validaIdentificacion('P', "AB-1"));
		assertFalse(validaIdentificacion('X', "1710034065"));
	}
}
