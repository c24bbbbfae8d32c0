/*
 * Tests the AT annex validators by reading small XML fragments into the generated record types and
 * running each validator for April 2024. A helper builds the global variables for a given year and
 * month. Another unmarshals a fragment as a chosen type. A third runs a validator with a fresh
 * result and flattens its critiques into text lines. Each test starts from a record the validator
 * should accept. It then changes one or a few fields and asserts which numbered critique appears,
 * or how many lines come back.
 */
package ec.gov.sri.anexo.at.validacion.v01.conceptos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ec.gov.sri.anexo.at.validacion.v01.xml.DetalleAnuladosType;
import ec.gov.sri.anexo.at.validacion.v01.xml.DetalleComprasType;
import ec.gov.sri.anexo.at.validacion.v01.xml.DetalleExportacionesType;
import ec.gov.sri.anexo.at.validacion.v01.xml.DetalleFideicomisosType;
import ec.gov.sri.anexo.at.validacion.v01.xml.DetalleRecapType;
import ec.gov.sri.anexo.at.validacion.v01.xml.DetalleRendFinancierosType;
import ec.gov.sri.anexo.at.validacion.v01.xml.DetalleVentasType;
import ec.gov.sri.anexo.at.validacion.v01.xml.IvaType;
import ec.gov.sri.anexo.ice.VariablesGlobales;
import ec.gov.sri.anexo.validacion.CriticasType;
import ec.gov.sri.anexo.validacion.Resultado;

import java.io.StringReader;

import javax.xml.bind.JAXBContext;
import javax.xml.transform.stream.StreamSource;

import org.dom4j.DocumentHelper;
import org.junit.Test;

/**
 * The AT annex validators on records read from XML, in the period April 2024 (IVA 15%).
 */
public class ConceptosTest {

    /**
     * A purchase record template. Its placeholders are, in order: idProv, fechaRegistro,
     * fechaEmision, montoIva, valRetServ100, valRetAir and estabRetencion1. The taxed base and the
     * AIR base are both 100.00, and the AIR rate is 2%. A consistent purchase therefore has IVA
     * 15.00 at 15% and AIR 2.00.
     */
    private static final String COMPRA = "<c><tpIdProv>01</tpIdProv><idProv>%s</idProv><tipoComprobante>1</tipoComprobante>"
            + "<fechaRegistro>%s</fechaRegistro><establecimiento>001</establecimiento><puntoEmision>001</puntoEmision>"
            + "<secuencial>15</secuencial><fechaEmision>%s</fechaEmision><baseImpGrav>100.00</baseImpGrav><montoIva>%s</montoIva>"
            + "<valorRetBienes>0.00</valorRetBienes><valorRetServicios>0.00</valorRetServicios><valRetServ100>%s</valRetServ100>"
            + "<air><detalleAir><baseImpAir>100.00</baseImpAir><porcentajeAir>2</porcentajeAir><valRetAir>%s</valRetAir></detalleAir></air>"
            + "<estabRetencion1>%s</estabRetencion1><ptoEmiRetencion1>001</ptoEmiRetencion1><secRetencion1>20</secRetencion1>"
            + "<autRetencion1>1111111111</autRetencion1><fechaEmiRet1>12/04/2024</fechaEmiRet1><docModificado>0</docModificado></c>";

    /**
     * Wraps anio and mes in a minimal variables document and lets generarVariablesGlobales derive
     * the period's rates from it.
     */
    private static VariablesGlobales global(String anio, String mes) throws Exception {
        VariablesGlobales global = new VariablesGlobales();
        ConceptoUtils.generarVariablesGlobales(global, DocumentHelper.parseText("<variables><variable nombre=\"anio\">" + anio
                + "</variable><variable nombre=\"mes\">" + mes + "</variable></variables>").getRootElement());
        return global;
    }

    /**
     * unmarshal with a declared type reads the root element whatever its name, so fragments rooted
     * at "c", "v" or "e" all load as the given class.
     */
    private static <T> T leer(String xml, Class<T> clase) throws Exception {
        return JAXBContext.newInstance(clase).createUnmarshaller().unmarshal(new StreamSource(new StringReader(xml)), clase)
                .getValue();
    }

    /** The critiques, one a line, each with its severity first, with the given valorDesde as the rows' offset. */
    private static String validar(ConceptoValidator validador, boolean dimm, int valorDesde) throws Exception {
        // Every validation here runs for the period 2024/04, whatever dates the record holds.
        VariablesGlobales global = global("2024", "04");
        global.setValorDesde(valorDesde);
        validador.setGlobal(global);
        // Each run collects into a new Resultado, so only this run's critiques are read below,
        // even when a test reuses one validator.
        validador.setResultado(new Resultado());
        validador.validate(dimm);
        StringBuilder texto = new StringBuilder();
        for (CriticasType critica : validador.getResultado().getCriticas()) {
            // Each line is the severity, then the trimmed description. Assertions match such lines
            // by prefix or substring, for example "1 Error Compras 1.".
            texto.append(critica.getSeveridad()).append(' ').append(critica.getDescripcion().trim()).append('\n');
        }
        return texto.toString();
    }

    private static String validar(ConceptoValidator validador, boolean dimm) throws Exception {
        return validar(validador, dimm, 0);
    }

    private static String compra(String id, String registro, String emision, String iva, String retAir, String estabRet)
            throws Exception {
        // The short form fixes valRetServ100 at 0.00 and valorDesde at 0.
        return compra(id, registro, emision, iva, "0.00", retAir, estabRet, 0);
    }

    private static String compra(String id, String registro, String emision, String iva, String retServ100, String retAir,
            String estabRet, int valorDesde) throws Exception {
        ConceptoDetalleCompra validador = new ConceptoDetalleCompra();
        validador.setItemCompra(leer(String.format(COMPRA, id, registro, emision, iva, retServ100, retAir, estabRet),
                DetalleComprasType.class));
        return validar(validador, true, valorDesde);
    }

    @Test
    public void variablesGlobalesDelPeriodo() throws Exception {
        VariablesGlobales abril2024 = global("2024", "04");
        assertEquals(15, abril2024.getPorcentajeIva());
        assertEquals(4, abril2024.getCodPorcentajeIva());
        assertEquals(30, abril2024.getPorcentajeRetencionBienes());
        assertEquals(70, abril2024.getPorcentajeRetencionServicios());
        assertEquals(14, global("2016", "06").getPorcentajeIva());
        assertEquals(12, global("2016", "05").getPorcentajeIva());
        assertEquals(12, global("2024", "03").getPorcentajeIva());
    }

    @Test
    public void cabecera() throws Exception {
        // The validated period and 2010/12 must pass. Another month of 2024, month 13 and year
        // 1999 must each raise Cabecera 1.
        for (String periodo : new String[] { "<anio>2024</anio><mes>04</mes>", "<anio>2010</anio><mes>12</mes>" }) {
            ConceptoCabecera cabecera = new ConceptoCabecera();
            cabecera.setItemIva(leer("<c>" + periodo + "</c>", IvaType.class));
            assertEquals(periodo, "", validar(cabecera, true));
        }
        for (String periodo : new String[] { "<anio>2024</anio><mes>05</mes>", "<anio>2010</anio><mes>13</mes>", "<anio>1999</anio><mes>01</mes>" }) {
            ConceptoCabecera cabecera = new ConceptoCabecera();
            cabecera.setItemIva(leer("<c>" + periodo + "</c>", IvaType.class));
            assertTrue(periodo, validar(cabecera, true).contains("Error Cabecera 1"));
        }
    }

    @Test
    public void compras() throws Exception {
        // The baseline purchase has IVA 15.00, which is 15% of 100.00, and AIR 2.00, which is 2%
        // of 100.00. It must produce no critique.
        assertEquals("", compra("1790016919001", "10/04/2024", "08/04/2024", "15.00", "2.00", "001"));
        // Only one digit of the provider id differs from the baseline. The test expects Compras 1
        // as the first line.
        assertTrue(compra("1790016918001", "10/04/2024", "08/04/2024", "15.00", "2.00", "001").startsWith("1 Error Compras 1."));
        // Emission on 11/04 falls after registration on 10/04.
        assertTrue(compra("1790016919001", "10/04/2024", "11/04/2024", "15.00", "2.00", "001").contains("1 Error Compras 2."));
        // The dates fall in March, while the period is April.
        assertTrue(compra("1790016919001", "10/03/2024", "08/03/2024", "15.00", "2.00", "001")
                .contains("no es igual al período informado"));
        // The expected IVA is 15.00, and 15 less 5 gives a floor of 10.00. At 9.00 the IVA falls
        // below the floor, so the test expects an error. At 12.00, further down, it is above the
        // floor, so it expects only an alert.
        assertTrue("IVA under the rate less 5", compra("1790016919001", "10/04/2024", "08/04/2024", "9.00", "2.00", "001")
                .startsWith("1 Error Compras 4."));
        // 101.00 of IVA exceeds the 100.00 taxed base.
        String ivaMayor = compra("1790016919001", "10/04/2024", "08/04/2024", "101.00", "2.00", "001");
        assertTrue(ivaMayor, ivaMayor.contains("debe ser menor o igual a la base Imponible gravada"));
        assertTrue("within the tolerance", compra("1790016919001", "10/04/2024", "08/04/2024", "12.00", "2.00", "001")
                .startsWith("2 Alerta Compras 4."));
        // 150.00 is withheld on an AIR base of 100.00.
        assertTrue("withheld over its base",
                compra("1790016919001", "10/04/2024", "08/04/2024", "15.00", "150.00", "001").startsWith("1 Error Compras 5."));
        assertTrue("a withholding needs its voucher",
                compra("1790016919001", "10/04/2024", "08/04/2024", "15.00", "2.00", "000").contains("Error Compras 6."));
        // The AIR withheld is 0.00, but valRetServ100 is 5.00. The test expects Compras 6 when the
        // retention voucher's establishment is "000".
        assertTrue("the 100% service withholding needs its voucher",
                compra("1790016919001", "10/04/2024", "08/04/2024", "15.00", "5.00", "0.00", "000", 0).contains("Error Compras 6."));
        // With valorDesde 3, the test expects the AIR row to be labelled "Air#: 1.".
        assertTrue("AIR rows numbered from valorDesde", compra("1790016919001", "10/04/2024", "08/04/2024", "15.00", "0.00",
                "150.00", "001", 3).startsWith("1 Error Compras 5. Air#: 1."));
    }

    @Test
    public void ventasYAnulados() throws Exception {
        ConceptoDetalleVenta venta = new ConceptoDetalleVenta();
        // 30.00 is 15% of the 200.00 base and passes. The second sale changes the id type, the id
        // and the IVA, which becomes 20.00, or 10%.
        venta.setItemVenta(leer("<v><tpIdCliente>07</tpIdCliente><idCliente>9999999999999</idCliente>"
                + "<baseImpGrav>200.00</baseImpGrav><montoIva>30.00</montoIva></v>", DetalleVentasType.class));
        assertEquals("", validar(venta, true));
        venta.setItemVenta(leer("<v><tpIdCliente>05</tpIdCliente><idCliente>1710034064</idCliente>"
                + "<baseImpGrav>200.00</baseImpGrav><montoIva>20.00</montoIva></v>", DetalleVentasType.class));
        String criticas = validar(venta, true);
        assertTrue(criticas, criticas.contains("Error Ventas 1.") && criticas.contains("1 Error  Ventas 3."));

        ConceptoDetalleAnulado anulado = new ConceptoDetalleAnulado();
        // A void range from 40 to 50 passes, and the reversed range must raise Anulado 1.
        anulado.setItemAnulado(leer("<a><secuencialInicio>40</secuencialInicio><secuencialFin>50</secuencialFin>"
                + "<autorizacion>1122334455</autorizacion></a>", DetalleAnuladosType.class));
        assertEquals("", validar(anulado, true));
        anulado.setItemAnulado(leer("<a><secuencialInicio>50</secuencialInicio><secuencialFin>40</secuencialFin>"
                + "<autorizacion>1122334455</autorizacion></a>", DetalleAnuladosType.class));
        assertTrue(validar(anulado, true).startsWith("1 Error Anulado 1."));
    }

    @Test
    public void exportaciones() throws Exception {
        String exportacion = "<e><exportacionDe>%d</exportacionDe><distAduanero>028</distAduanero><anio>2024</anio><regimen>40</regimen>"
                + "<correlativo>000123</correlativo><verificador>%s</verificador><fechaEmbarque>%s</fechaEmbarque>"
                + "<establecimiento>001</establecimiento><puntoEmision>001</puntoEmision><secuencial>7</secuencial>"
                + "<fechaEmision>02/04/2024</fechaEmision></e>";
        // 0*2 + 2*3 + 8*4 + 2*5 + 4*6 + 4*7 + 0*8 + 0*9 + 0*3 + 0*4 + 1*5 + 2*6 + 3*7 = 138, 138 mod 11 = 6
        ConceptoDetalleExportacion validador = new ConceptoDetalleExportacion();
        // Check digit 6 with a shipment date in April passes. Digit 5 with a May shipment must
        // raise Exportaciones 2 and 3.
        validador.setItemExportacion(leer(String.format(exportacion, 1, "6", "05/04/2024"), DetalleExportacionesType.class));
        assertEquals("", validar(validador, true));
        validador.setItemExportacion(leer(String.format(exportacion, 1, "5", "05/05/2024"), DetalleExportacionesType.class));
        String criticas = validar(validador, true);
        assertTrue(criticas, criticas.contains("Error Exportaciones 2.") && criticas.contains("Error Exportaciones 3."));
        // With exportacionDe 3, the test expects exactly one line, Exportaciones 1, even though
        // the check digit is also wrong.
        validador.setItemExportacion(leer(String.format(exportacion, 3, "5", "05/04/2024"), DetalleExportacionesType.class));
        assertEquals("1 Error Exportaciones 1. El valor de exportacionDe: 3 no es válido, debe ser 1 o 2\n", validar(validador, true));
        // An empty check digit must also raise Exportaciones 2.
        validador.setItemExportacion(leer(String.format(exportacion, 1, "", "05/05/2024"), DetalleExportacionesType.class));
        criticas = validar(validador, true);
        assertTrue(criticas, criticas.contains("Error Exportaciones 2.") && criticas.contains("Error Exportaciones 3."));
    }

    @Test
    public void fideicomisos() throws Exception {
        String fideicomiso = "<f><tipoBeneficiario>%s</tipoBeneficiario><idBeneficiario>1710034065</idBeneficiario>"
                + "<rucFideicomiso>%s</rucFideicomiso><fValor><detallefValor><totalF>1000.00</totalF><individualF>500.00</individualF>"
                + "<porRetF>10</porRetF><valorRetF>%s</valorRetF></detallefValor></fValor></f>";
        ConceptoDetalleFideicomiso validador = new ConceptoDetalleFideicomiso();
        // 50.00 is 10% of the 500.00 individual value and passes. The second case changes the
        // beneficiary type, the trust id and the amount withheld, and it expects exactly two
        // lines.
        validador.setItemFideicomiso(leer(String.format(fideicomiso, "16", "1790016919001", "50.00"), DetalleFideicomisosType.class));
        assertEquals("", validar(validador, true));
        validador.setItemFideicomiso(leer(String.format(fideicomiso, "15", "1790016918001", "600.00"), DetalleFideicomisosType.class));
        String criticas = validar(validador, true);
        assertTrue(criticas, criticas.contains("Error Fideicomiso 1.") && criticas.contains("Error Fideicomiso 2.")
                && criticas.split("\n").length == 2);
        // totalF drops to 100.00, below individualF of 500.00. With valorDesde 2, the test expects
        // the row label "FValor#: 1." under severity ERROR.
        validador.setItemFideicomiso(leer(String.format(fideicomiso, "16", "1790016919001", "50.00").replace("<totalF>1000.00",
                "<totalF>100.00"), DetalleFideicomisosType.class));
        assertTrue(validar(validador, true, 2).contains("ERROR Fideicomiso 4. FValor#: 1."));
    }

    @Test
    public void recaps() throws Exception {
        String recap = "<r><establecimientoRecap>10</establecimientoRecap><identificacionRecap>%s</identificacionRecap>"
                + "<numeroRecap>77</numeroRecap><fechaPago>15/04/2024</fechaPago><totalConsumo>%s</totalConsumo><consumoCero>0.00</consumoCero>"
                + "<consumoGravado>100.00</consumoGravado><montoIva>15.00</montoIva><comision>%s</comision>"
                + "<fechaEmisionRecap>14/04/2024</fechaEmisionRecap><valorRetBienes>0.00</valorRetBienes><valorRetServicios>0.00</valorRetServicios>"
                + "<valRetServ100>0.00</valRetServ100><air/><establecimiento>001</establecimiento><puntoEmision>001</puntoEmision>"
                + "<secuencial>3</secuencial><autorizacion>1111111111</autorizacion><fechaEmision>16/04/2024</fechaEmision></r>";
        ConceptoDetalleRecap validador = new ConceptoDetalleRecap();
        // The baseline recap has IVA 15.00 on 100.00 and a commission of 3.00. The second case
        // changes the id and raises the commission to 150.00, above the 100.00 total. It expects
        // Recaps 1 and 6.
        validador.setItemRecap(leer(String.format(recap, "1790016919001", "100.00", "3.00"), DetalleRecapType.class));
        assertEquals("", validar(validador, true));
        validador.setItemRecap(leer(String.format(recap, "1790016918001", "100.00", "150.00"), DetalleRecapType.class));
        String criticas = validar(validador, true);
        assertTrue(criticas, criticas.contains("Error Recaps 1.") && criticas.contains("Error Recaps 6."));
        // Replaces the empty air element with one AIR row withholding 150.00 on a 100.00 base.
        validador.setItemRecap(leer(String.format(recap, "1790016919001", "100.00", "3.00").replace("<air/>",
                "<air><detalleAir><baseImpAir>100.00</baseImpAir><porcentajeAir>2</porcentajeAir><valRetAir>150.00</valRetAir>"
                        + "</detalleAir></air>"), DetalleRecapType.class));
        assertTrue(validar(validador, true, 1).contains("Air#: 1."));
    }

    @Test
    public void rendimientosFinancieros() throws Exception {
        String rendimiento = "<r><retenido>13</retenido><idRetenido>%s</idRetenido><retenciones><detRet><fechaEmiRet>%s</fechaEmiRet>"
                + "<airRend><detalleAirRen><deposito>%s</deposito><baseImpAir>100.00</baseImpAir><porcentajeAir>2</porcentajeAir>"
                + "<valRetAir>2.00</valRetAir></detalleAirRen></airRend></detRet></retenciones></r>";
        ConceptoDetalleRendFinanciero validador = new ConceptoDetalleRendFinanciero();
        // The first return passes. The second changes one digit of the id, moves the withholding
        // date to March and lowers the deposit to 50.00, and it expects three critique lines.
        validador.setItemRendFinanciero(leer(String.format(rendimiento, "1710034065", "20/04/2024", "1000.00"),
                DetalleRendFinancierosType.class));
        assertEquals("", validar(validador, true));
        validador.setItemRendFinanciero(leer(String.format(rendimiento, "1710034064", "20/03/2024", "50.00"),
                DetalleRendFinancierosType.class));
        assertEquals(3, validar(validador, true).split("\n").length);
    }
}
