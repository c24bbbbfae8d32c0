/*
 * Checks storing, reading, updating, listing and deleting of forms, purchases and withholdings
 * through the service beans. It also supplies the builders formulario, compra and air, which
 * ReocAnexoTest imports. Every record a builder makes is marked as validated, so a test that needs
 * an invalid record clears the flag itself. Each test keeps to the id of the form it stores,
 * because all tests of the run share one database.
 */
package ec.gov.sri.dimm.reoc.v01.servicios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ec.gov.sri.dimm.principal.persistencia.Contribuyente;
import ec.gov.sri.dimm.principal.servicios.ServicioContribuyente;
import ec.gov.sri.dimm.reoc.Programa;
import ec.gov.sri.dimm.reoc.persistencia.ReocFormulario;
import ec.gov.sri.dimm.reoc.v01.modeloxml.ReocXmlAir;
import ec.gov.sri.dimm.reoc.v01.modeloxml.ReocXmlCompras;
import ec.gov.sri.dimm.reoc.v01.modeloxml.ReocXmlFormulario;

import java.math.BigDecimal;
import java.util.List;

import org.junit.Test;

/**
 * The REOC services as the program wires them: Spring beans from the shipped context files, on an
 * HSQLDB database in a new data folder.
 */
public class ReocServiciosTest {

	/**
	 * The taxpayer RUC used for forms and as a provider id; ReocAnexoTest also uses it as the
	 * annex's RUC.
	 */
	static final String RUC = "1790016919001";

	static ReocXmlFormulario formulario(String ruc, int anio, String mes) {
		ReocXmlFormulario formulario = new ReocXmlFormulario();
		formulario.setNumeroRuc(ruc);
		formulario.setAnio(anio);
		formulario.setMes(mes);
		return formulario;
	}

	/**
	 * The provider id is also set as the purchase's ruc. sec is reused as the withholding
	 * voucher's sequence, so distinct sec values give distinct purchase and voucher numbers within
	 * a form.
	 */
	static ReocXmlCompras compra(String tpIdProv, String idProv, int tipoComp, int sec) {
		ReocXmlCompras compra = new ReocXmlCompras();
		compra.setTpIdProv(tpIdProv);
		compra.setIdProv(idProv);
		compra.setRuc(idProv);
		compra.setTipoComp(tipoComp);
		compra.setAut("1111111111");
		compra.setEstab("001");
		compra.setPtoEmi("001");
		compra.setSec(sec);
		compra.setFechaEmiCom("10/03/2010");
		compra.setAutRet("2222222222");
		compra.setEstabRet("001");
		compra.setPtoEmiRet("001");
		compra.setSecRet(sec);
		compra.setFechaEmiRet("11/03/2010");
		compra.setValidado(true);
		return compra;
	}

	static ReocXmlAir air(String codigo, String porcentaje, String base, String retenido) {
		ReocXmlAir air = new ReocXmlAir();
		air.setCodRetAir(codigo);
		air.setPorcentaje(new BigDecimal(porcentaje));
		air.setBase0(new BigDecimal("0.00"));
		air.setBaseGrav(new BigDecimal(base));
		air.setBaseNoGrav(new BigDecimal("0.00"));
		air.setValRetAir(new BigDecimal(retenido));
		air.setValidado(true);
		return air;
	}

	@Test
	public void formularioConComprasYRetenciones() throws Exception {
		ServicioContribuyente contribuyentes = Programa.bean("servicioContribuyente");
		Contribuyente contribuyente = new Contribuyente();
		contribuyente.setRuc("1760013210001");
		contribuyente.setRazonSocial("Servicio de Rentas Internas");
		contribuyentes.save(contribuyente);

		ReocServicioFormulario formularios = Programa.bean("servicioFormularioReoc");
		ReocServicioCompras compras = Programa.bean("servicioComprasReoc");
		ReocServicioAir airs = Programa.bean("servicioAirReoc");

		int id = formularios.store(formulario("1760013210001", 2010, "03"));
		ReocXmlFormulario leido = formularios.find(id);
		// The name is built from month/year, the form's RUC, two spaces, and the name of the
		// taxpayer saved above under the same RUC.
		assertEquals("03/2010 1760013210001  Servicio de Rentas Internas", leido.getNombre());
		assertEquals(2010, leido.getAnio());

		int idCompra = compras.store(compra("01", RUC, 1, 1), id);
		airs.store(air("303", "8.0", "100.00", "8.00"), idCompra);
		assertEquals(RUC, compras.find(idCompra).getIdProv());
		// A type 03 id with a non-ASCII letter; it must come back unchanged.
		int pasaporte = compras.store(compra("03", "PE\u00d1A1234", 1, 2), id);
		assertEquals("PE\u00d1A1234", compras.find(pasaporte).getIdProv());
		assertEquals(1, airs.listAsDocument(idCompra).size());

		// Changing the month must change both the stored month and the "MM/yyyy" prefix of the
		// name shown in the list.
		leido.setMes("04");
		formularios.storeUpdate(leido, id);
		assertEquals("04", formularios.find(id).getMes());
		boolean listado = false;
		for (ReocFormulario f : formularios.list()) {
			listado |= f.getId() == id && f.getNombre().startsWith("04/2010");
		}
		assertTrue(listado);

		// Deleting the form also removes its purchases and their withholdings, which the two empty
		// lists below check.
		formularios.delete(id);
		assertTrue(compras.listAsDocument(id).isEmpty());
		assertTrue(airs.listAsDocument(idCompra).isEmpty());
		for (ReocFormulario f : formularios.list()) {
			assertFalse(f.getId() == id);
		}
	}

	@Test
	public void comprasPorRucYSinValidar() throws Exception {
		ReocServicioFormulario formularios = Programa.bean("servicioFormularioReoc");
		ReocServicioCompras compras = Programa.bean("servicioComprasReoc");
		ReocServicioAir airs = Programa.bean("servicioAirReoc");
		int id = formularios.store(formulario(RUC, 2010, "03"));
		compras.store(compra("01", RUC, 1, 1), id);
		ReocXmlCompras mala = compra("02", "1710034065", 3, 2);
		mala.setValidado(false);
		compras.store(mala, id);
		int conAirMalo = compras.store(compra("01", "1760013210001", 1, 3), id);
		ReocXmlAir airMalo = air("999", "1.0", "10.00", "0.10");
		airMalo.setValidado(false);
		airs.store(airMalo, conAirMalo);

		// The unfiltered listing counts all three purchases, valid or not.
		assertEquals(3, compras.listAsDocument(id, "", false).size());
		List<ReocXmlCompras> delRuc = compras.listAsDocument(id, "1710034065", false);
		assertEquals(1, delRuc.size());
		assertEquals(3, delRuc.get(0).getTipoComp());
		// The invalid filter gives two: the purchase whose own flag is false, and the one whose
		// withholding is flagged. A purchase with a bad withholding therefore counts as having
		// errors.
		List<ReocXmlCompras> conErrores = compras.listAsDocument(id, "", true);
		assertEquals(2, conErrores.size());
	}
}
