/*
 * Builds a year's validators by class name, with the prefix from ValidationService.getClass for
 * the year and a suffix of Xml or Formulario. Each validator is then set up through init with
 * year, month 3, the RUC and a parameter. For Xml the parameter is a temporary annex file; for
 * Formulario it is an Iterator of purchases. The tests cover schema validation, the header check
 * under another agent RUC, the per-purchase check, and how validar() combines these results.
 */
package ec.gov.sri.dimm.reoc.validacion.v01;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ec.gov.sri.analisis.Critica;
import ec.gov.sri.anexo.reoc.v01.AirType;
import ec.gov.sri.anexo.reoc.v01.DetalleComprasType;
import ec.gov.sri.dimm.reoc.validacion.Bundles;
import ec.gov.sri.dimm.reoc.validacion.servicios.ValidationService;
import ec.gov.sri.dimm.reoc.validacion.servicios.interfaces.ReocValidator;

import java.io.File;
import java.nio.file.Files;
import java.util.Collection;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The validators of a year, created the way the program creates them: by the class name that
 * validaciones.properties gives for the year.
 */
public class ValidadoresPorAnioTest {

	private static final String RUC = "1790016919001";

	/**
	 * A purchase under cédula type 02 with voucher type 3 and one line for code 303 at 8.0 percent
	 * of 100.00, which withholds 8.00. The %s placeholder receives the cédula.
	 */
	private static final String COMPRA = "<detalleCompras><tpIdProv>02</tpIdProv><idProv>%s</idProv><tipoComp>3</tipoComp>"
			+ "<aut>1111111111</aut><estab>001</estab><ptoEmi>001</ptoEmi><sec>7</sec><fechaEmiCom>10/03/2010</fechaEmiCom>"
			+ "<air><detalleAir><codRetAir>303</codRetAir><porcentaje>8.0</porcentaje><base0>0</base0><baseGrav>100.00</baseGrav>"
			+ "<baseNoGrav>0</baseNoGrav><valRetAir>8.00</valRetAir></detalleAir></air>"
			+ "<autRet>2222222222</autRet><estabRet>001</estabRet><ptoEmiRet>001</ptoEmiRet><secRet>9</secRet><fechaEmiRet>11/03/2010</fechaEmiRet>"
			+ "</detalleCompras>";

	@BeforeClass
	public static void bundle() throws Exception {
		Bundles.startValidacion();
	}

	/**
	 * The year is turned into a string to look up the class-name prefix. Calling init is required
	 * before any validation method is used.
	 */
	private static ReocValidator validador(int anio, String tipo, Object param) throws Exception {
		ReocValidator v = (ReocValidator) Class.forName(ValidationService.getClass(String.valueOf(anio)) + tipo)
				.getDeclaredConstructor().newInstance();
		v.init(anio, 3, RUC, param);
		return v;
	}

	/**
	 * Each annex goes to its own temporary file, which is deleted when the JVM exits.
	 */
	private static File archivo(String contenido) throws Exception {
		File file = File.createTempFile("reoc", ".xml");
		file.deleteOnExit();
		Files.writeString(file.toPath(), contenido);
		return file;
	}

	/**
	 * Wraps the given purchases in a header for RUC, year 2010 and month 03.
	 */
	private static File anexo(String... compras) throws Exception {
		return archivo("<reoc><numeroRuc>" + RUC + "</numeroRuc><anio>2010</anio><mes>03</mes><compras>"
				+ String.join("", compras) + "</compras></reoc>");
	}

	@Test
	public void esquemaDelXml() throws Exception {
		assertTrue(validador(2010, "Xml", anexo(String.format(COMPRA, "1710034065"))).validarSchema().isEmpty());
		// Leaving out anio gives exactly one schema finding that names the missing element.
		Collection<Critica> criticas = validador(2010, "Xml", archivo("<reoc><numeroRuc>" + RUC + "</numeroRuc><mes>03</mes></reoc>"))
				.validarSchema();
		assertEquals(1, criticas.size());
		assertTrue(criticas.iterator().next().getDescripcion().contains("anio"));
	}

	@Test
	public void cabeceraYComprasDelXml() throws Exception {
		File file = anexo(String.format(COMPRA, "1710034065"), String.format(COMPRA, "1710034064"));
		assertTrue(validador(2010, "Xml", file).validarCabecera().isEmpty());
		ReocValidator otroAgente = validador(2010, "Xml", file);
		// Calling init again replaces the RUC, so the same file is checked against a different
		// agent.
		otroAgente.init(2010, 3, "1790016918001", file);
		assertEquals(1, otroAgente.validarCabecera().size());
		// Two findings: the header's appears once, plus the one for the second purchase's wrong
		// cédula.
		assertEquals("the header's finding once", 2, otroAgente.validar().size());
		// Of the two purchases, only the one with cédula 1710034064 has a wrong check digit.
		Collection<Critica> criticas = validador(2010, "Xml", file).validarCompras();
		assertEquals(1, criticas.size());
		assertTrue(criticas.iterator().next().getDescripcion().contains("cédula"));
	}

	@Test
	public void formulario() throws Exception {
		DetalleComprasType buena = new DetalleComprasType();
		buena.setTpIdProv("01");
		buena.setIdProv(RUC);
		buena.setAir(new AirType());
		DetalleComprasType mala = new DetalleComprasType();
		mala.setTpIdProv("01");
		mala.setIdProv("1790016918001");
		mala.setAir(new AirType());
		// Only the purchase with the wrong RUC check digit is reported.
		Collection<Critica> criticas = validador(2010, "Formulario", List.of(buena, mala).iterator()).validar();
		assertEquals(1, criticas.size());
		assertTrue(criticas.iterator().next().getDescripcion().contains("RUC"));
	}
}
