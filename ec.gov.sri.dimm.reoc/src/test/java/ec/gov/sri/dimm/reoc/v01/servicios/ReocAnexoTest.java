/*
 * Exercises the annex services end to end through the beans that Programa serves, so every test
 * shares one program start and one database in a temporary data folder. No test assumes an empty
 * store: each builds its own form with formularioConCompras or its own file with archivo, and
 * checks only rows under the id it gets back. The generated XML goes to the year's validator, an
 * imported file is checked for what is stored and flagged, the talón is checked row by row and
 * filled into the shipped Jasper report, and the year lookup is checked for validators and
 * editors.
 */
package ec.gov.sri.dimm.reoc.v01.servicios;

import static ec.gov.sri.dimm.reoc.v01.servicios.ReocServiciosTest.RUC;
import static ec.gov.sri.dimm.reoc.v01.servicios.ReocServiciosTest.air;
import static ec.gov.sri.dimm.reoc.v01.servicios.ReocServiciosTest.compra;
import static ec.gov.sri.dimm.reoc.v01.servicios.ReocServiciosTest.formulario;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ec.gov.sri.analisis.Critica;
import ec.gov.sri.anexo.reoc.contructorTalon.v01.ConstructorTalon;
import ec.gov.sri.anexo.reoc.dto.v01.ResumenRetenciones;
import ec.gov.sri.anexo.reoc.dto.v01.Talon;
import ec.gov.sri.dimm.principal.persistencia.Contribuyente;
import ec.gov.sri.dimm.principal.servicios.ServicioContribuyente;
import ec.gov.sri.dimm.reoc.Programa;
import ec.gov.sri.dimm.reoc.servicios.ReocServicioBusquedaAnio;
import ec.gov.sri.dimm.reoc.v01.editors.EditorCreatod2006;
import ec.gov.sri.dimm.reoc.v01.modeloxml.ReocXmlCompras;
import ec.gov.sri.dimm.reoc.v01.servicios.impl.ReocServicioXMLImpl;
import ec.gov.sri.dimm.reoc.validacion.ReocCatalogosManager;
import ec.gov.sri.dimm.reoc.validacion.servicios.interfaces.ReocValidator;
import ec.gov.sri.dimm.reoc.validacion.v01.ValidacionFormulario;
import ec.gov.sri.dimm.reoc.validacion.v01.ValidacionXml;

import ec.gov.sri.dimm.reoc.utils.ResourceUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.junit.Test;

/**
 * The annex XML, its import, the talón and the validators by year, through the program's beans.
 */
public class ReocAnexoTest {

	/**
	 * Builds a March 2010 form with three purchases. The first is type 1, with withholding 303
	 * (base 100.00, retained 8.00) and withholding 312 (200.00, 2.00). The second is type 4, with
	 * one 303 withholding (50.00, 4.00). The third is type 3 and has none. The talón test below
	 * expects the type 4 amounts to be subtracted, so 303 comes out as 100 − 50 = 50 base and 8 −
	 * 4 = 4 retained.
	 */
	private static int formularioConCompras(String ruc) throws Exception {
		ReocServicioFormulario formularios = Programa.bean("servicioFormularioReoc");
		ReocServicioCompras compras = Programa.bean("servicioComprasReoc");
		ReocServicioAir airs = Programa.bean("servicioAirReoc");
		int id = formularios.store(formulario(ruc, 2010, "03"));
		int primera = compras.store(compra("01", "1760013210001", 1, 1), id);
		airs.store(air("303", "8.0", "100.00", "8.00"), primera);
		airs.store(air("312", "1.0", "200.00", "2.00"), primera);
		int nota = compras.store(compra("01", "1760013210001", 4, 2), id);
		airs.store(air("303", "8.0", "50.00", "4.00"), nota);
		compras.store(compra("02", "1710034065", 3, 3), id);
		return id;
	}

	private static File archivo(String xml) throws Exception {
		File file = File.createTempFile("anexo", ".xml");
		// The file is removed when the JVM exits, so repeated runs leave no annex files behind in
		// the temp folder.
		file.deleteOnExit();
		Files.writeString(file.toPath(), xml);
		return file;
	}

	/**
	 * Month 3 and RUC are fixed, so only the year decides which validator the lookup returns; the
	 * file is the document that validator will check.
	 */
	private static ReocValidator validadorXml(int anio, File file) throws Exception {
		ReocServicioBusquedaAnio anios = Programa.bean("servicioAniosReoc");
		return anios.getValidacionXml(anio, 3, RUC, file);
	}

	@Test
	public void xmlDelAnexoValidoContraElEsquema() throws Exception {
		int id = formularioConCompras(RUC);
		ReocServicioGenerarXML generador = Programa.bean("servicioGenerarXmlReoc");
		String xml = generador.generateXml(id);
		Collection<Critica> criticas = validadorXml(2010, archivo(xml)).validarSchema();
		assertTrue(xml + criticas, criticas.isEmpty());
		// The number of pieces from split, minus one, is the number of times the tag occurs. The
		// XML never ends with an opening tag, so split drops no trailing empty piece and the count
		// stays exact. There are three withholdings: two on the first purchase and one on the type
		// 4 purchase.
		assertEquals(3, xml.split("<detalleCompras>").length - 1);
		assertEquals(3, xml.split("<detalleAir>").length - 1);
		assertTrue("a purchase with no withholdings gets an empty air", xml.contains("<air> </air>"));
	}

	@Test
	public void importarGuardaYMarcaLoNoValidado() throws Exception {
		// Template for one purchase with one withholding. The two copies differ only in provider
		// id and withholding code. The second copy (provider 1790016918001, code 999) is expected
		// to raise findings that name the RUC and the code.
		String compra = "<detalleCompras><tpIdProv>%s</tpIdProv><idProv>%s</idProv><tipoComp>1</tipoComp><aut>1111111111</aut>"
				+ "<estab>001</estab><ptoEmi>001</ptoEmi><sec>1</sec><fechaEmiCom>10/03/2010</fechaEmiCom><air><detalleAir>"
				+ "<codRetAir>%s</codRetAir><porcentaje>1.0</porcentaje><base0>0</base0><baseGrav>100.00</baseGrav><baseNoGrav>0</baseNoGrav>"
				+ "<valRetAir>1.00</valRetAir></detalleAir></air><autRet>2222222222</autRet><estabRet>001</estabRet><ptoEmiRet>001</ptoEmiRet>"
				+ "<secRet>1</secRet><fechaEmiRet>11/03/2010</fechaEmiRet></detalleCompras>";
		File file = archivo("<reoc><numeroRuc>" + RUC + "</numeroRuc><anio>2010</anio><mes>03</mes><compras>"
				+ String.format(compra, "01", "1760013210001", "312") + String.format(compra, "01", "1790016918001", "999")
				+ "</compras></reoc>");
		ReocServicioImportarXML importar = Programa.bean("servicioImportarXMLReoc");
		// guardarValidando stores the file. It returns a map with the new form's id under "id" and
		// the validator's findings under "criticas".
		Map<?, ?> resultado = importar.guardarValidando(file, validadorXml(2010, file));

		Collection<?> criticas = (Collection<?>) resultado.get("criticas");
		assertTrue(criticas.toString(), criticas.toString().contains("RUC"));
		assertTrue(criticas.toString(), criticas.toString().contains("999"));
		int id = (Integer) resultado.get("id");
		ReocServicioCompras compras = Programa.bean("servicioComprasReoc");
		// An empty provider filter with false lists every stored purchase of the form, so both are
		// kept even though one failed validation.
		List<ReocXmlCompras> guardadas = compras.listAsDocument(id, "", false);
		assertEquals(2, guardadas.size());
		// With true, only purchases marked as not validated are listed, so the bad record is kept
		// and flagged rather than dropped.
		List<ReocXmlCompras> conErrores = compras.listAsDocument(id, "", true);
		assertEquals(1, conErrores.size());
		assertEquals("1790016918001", conErrores.get(0).getIdProv());
		assertFalse(conErrores.get(0).getValidado());
	}

	@Test
	public void talonPorConceptoConNotasDeCreditoRestadas() throws Exception {
		ServicioContribuyente contribuyentes = Programa.bean("servicioContribuyente");
		Contribuyente contribuyente = new Contribuyente();
		contribuyente.setRuc("1710034065001");
		contribuyente.setRazonSocial("Juan Pérez");
		contribuyente.setRucContador("1790016919001");
		contribuyente.setNumeroIdentificacion("1710034065");
		// Saved under the same RUC as the form built next; the talón's name and the signing
		// numbers asserted below come from this record.
		contribuyentes.save(contribuyente);
		int id = formularioConCompras("1710034065001");

		ReocServicioGenerarTalon servicio = Programa.bean("servicioGenerarTalonReoc");
		Talon talon = servicio.generarTalon(id);
		assertEquals("Juan Pérez", talon.getRazonSocial());
		List<ResumenRetenciones> filas = talon.getResumenRetenciones();
		// There are two concept rows, one per withholding code, followed by a closing TOTAL row.
		assertEquals(3, filas.size());
		assertEquals("303", filas.get(0).getCodigo());
		assertTrue(filas.get(0).getConceptoRetencion().startsWith("Honorarios"));
		// Code 303 counts two records (the purchase and the type 4 one), but its amounts are net:
		// 100.00 − 50.00 = 50.00 base and 8.00 − 4.00 = 4.00 retained.
		assertEquals(2, (int) filas.get(0).getNunRegistros());
		assertEquals(50.0, filas.get(0).getBaseImponible(), 0.001);
		assertEquals(4.0, filas.get(0).getValorRetenido(), 0.001);
		assertEquals("312", filas.get(1).getCodigo());
		ResumenRetenciones total = filas.get(2);
		assertEquals("TOTAL", total.getConceptoRetencion());
		// The totals add up the net rows: 2 + 1 = 3 records, 50 + 200 = 250 base and 4 + 2 = 6
		// retained.
		assertEquals(3, (int) total.getNunRegistros());
		assertEquals(250.0, total.getBaseImponible(), 0.001);
		assertEquals(6.0, total.getValorRetenido(), 0.001);

		// The expected signing numbers are the accountant's RUC and the identification number with
		// a leading space, exactly as obtenerNumerosParaFirma returns them.
		assertArrayEquals(new String[] { "1790016919001", " 1710034065" }, servicio.obtenerNumerosParaFirma(id));
	}

	@Test
	public void talonSimplificadoConElNombreDeCadaConcepto() throws Exception {
		Programa.iniciar();
		String air = "<detalleAir><codRetAir>%s</codRetAir><porcentaje>%s</porcentaje><base0>0</base0><baseGrav>%s</baseGrav>"
				+ "<baseNoGrav>0</baseNoGrav><valRetAir>%s</valRetAir></detalleAir>";
		String compra = "<detalleCompras><tpIdProv>01</tpIdProv><idProv>1760013210001</idProv><tipoComp>1</tipoComp><air>"
				+ String.format(air, "303", "10.0", "1500.00", "150.00") + String.format(air, "344", "7.5", "200.00", "15.00")
				+ "</air></detalleCompras>";
		// The default locale is saved here and restored in finally, because Locale.setDefault
		// changes the whole JVM and later tests share it.
		Locale local = Locale.getDefault();
		try {
			// The talón is built once under US and once under Spanish for Ecuador. Concept names
			// and amounts must not depend on the default locale, whose decimal separator differs
			// between the two.
			for (Locale locale : new Locale[] { Locale.US, new Locale("es", "EC") }) {
				Locale.setDefault(locale);
				Talon talon = new Talon();
				ConstructorTalon.construir(talon, RUC, "", new ReocServicioXMLImpl(), 6, "A", List.of(compra).iterator(), 2015, 6,
						new ReocCatalogosManager().obtenerMapaTalon());
				List<ResumenRetenciones> filas = talon.getResumenRetenciones();
				assertEquals(locale.toString(), "Honorarios profesionales y demás pagos por servicios relacionados con el título profesional",
						filas.get(0).getConceptoRetencion());
				assertEquals(locale.toString(), "Otras retenciones aplicables a otros porcentajes", filas.get(1).getConceptoRetencion());
				// The total is 150.00 from code 303 plus 15.00 from code 344.
				assertEquals(165.0, talon.getSumaTotalValorRetenido(), 0.001);
			}
		} finally {
			Locale.setDefault(local);
		}
	}

	@Test
	public void reporteDelTalon() throws Exception {
		int id = formularioConCompras(RUC);
		ReocServicioGenerarTalon servicio = Programa.bean("servicioGenerarTalonReoc");
		Talon talon = servicio.generarTalon(id);
		List<ResumenRetenciones> filas = new ArrayList<ResumenRetenciones>(talon.getResumenRetenciones());
		// The TOTAL row is taken out of the data rows and passed as parameters instead, so the
		// report's detail rows list only the concepts.
		ResumenRetenciones total = filas.remove(filas.size() - 1);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("p_pathToImage", ResourceUtils.getFullPath("icons/logo.jpg"));
		params.put("ruc", talon.getRuc());
		params.put("razonSocial", talon.getRazonSocial());
		params.put("periodoFiscal", "03-2010");
		params.put("sumaTotalBaseImponible", total.getBaseImponible());
		params.put("sumaTotalNunRegistros", total.getNunRegistros());
		params.put("sumaTotalValorRetenido", total.getValorRetenido());
		// These are fixed counts, not values read from the talón. Two and one match the two
		// purchases of formularioConCompras that are not type 4 and its single type 4 purchase.
		params.put("totalComprobantesVenta", 2);
		params.put("totalNotasCredito", 1);

		JasperPrint reporte = JasperFillManager.fillReport(ResourceUtils.getFullPath("reportes/reporteTalon.jasper"), params,
				new JRBeanCollectionDataSource(filas));
		assertEquals(1, reporte.getPages().size());
		StringBuilder texto = new StringBuilder();
		for (JRPrintElement elemento : reporte.getPages().get(0).getElements()) {
			if (elemento instanceof JRPrintText) {
				// Each text is followed by '|' so the checks below match a whole field: "|3|"
				// finds the record total without matching inside "303".
				texto.append(((JRPrintText) elemento).getFullText()).append('|');
			}
		}
		for (String cifra : new String[] { "|303|", "|312|", "|50.00|", "|4.00|", "|250.00|", "|6.00|", "|3|", RUC, "03-2010" }) {
			assertTrue(cifra + " in " + texto, texto.toString().contains(cifra));
		}
	}

	@Test
	public void validadoresYEditorPorAnio() throws Exception {
		ReocServicioBusquedaAnio anios = Programa.bean("servicioAniosReoc");
		assertTrue(anios.getValidacionFormulario(2010, 3, RUC, List.of().iterator()) instanceof ValidacionFormulario);
		// Even the year 2002 gets the XML validator.
		assertTrue(validadorXml(2002, archivo("<reoc/>")) instanceof ValidacionXml);
		assertTrue(anios.getEditor(2010) instanceof EditorCreatod2006);
		try {
			anios.getEditor(1999);
			// AssertionError is an Error, not a RuntimeException, so the catch below does not
			// swallow it if getEditor returns instead of throwing.
			throw new AssertionError("a year with no editor");
		} catch (RuntimeException e) {
			assertEquals("No existe un editor para el año: 1999", e.getMessage());
		}
	}
}
