/*
 * Reads one XML document with dom4j, fills a single VariablesGlobales from its variables element,
 * and prints the period's month, year and IVA percentages. It then walks the root's direct
 * children in order. Each cabecera, detalleCompras, detalleVentas or detalleAnulados element is
 * turned into its JAXB type and wrapped in the matching Concepto validator, whose findings are
 * printed with their severity. All records share the one globals object, and each gets a fresh
 * Resultado.
 */
package ec.gov.sri.anexo.at.ejemplos;

import ec.gov.sri.anexo.at.validacion.v01.conceptos.ConceptoCabecera;
import ec.gov.sri.anexo.at.validacion.v01.conceptos.ConceptoDetalleAnulado;
import ec.gov.sri.anexo.at.validacion.v01.conceptos.ConceptoDetalleCompra;
import ec.gov.sri.anexo.at.validacion.v01.conceptos.ConceptoDetalleVenta;
import ec.gov.sri.anexo.at.validacion.v01.conceptos.ConceptoUtils;
import ec.gov.sri.anexo.at.validacion.v01.conceptos.ConceptoValidator;
import ec.gov.sri.anexo.at.validacion.v01.xml.DetalleAnuladosType;
import ec.gov.sri.anexo.at.validacion.v01.xml.DetalleComprasType;
import ec.gov.sri.anexo.at.validacion.v01.xml.DetalleVentasType;
import ec.gov.sri.anexo.at.validacion.v01.xml.IvaType;
import ec.gov.sri.anexo.ice.VariablesGlobales;
import ec.gov.sri.anexo.validacion.CriticasType;
import ec.gov.sri.anexo.validacion.Resultado;

import java.io.File;
import java.io.StringReader;
import java.util.Iterator;

import javax.xml.bind.JAXBContext;
import javax.xml.transform.stream.StreamSource;

import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * Example of the AT annex validators: reads a document with its variables, a header and some
 * records, fills the globals of the period and prints what each record's validator finds.
 * Argument: the document.
 */
public class EjemploConceptos {

    public static void main(String[] args) throws Exception {
        Element raiz = new SAXReader().read(new File(args[0])).getRootElement();
        VariablesGlobales global = new VariablesGlobales();
        ConceptoUtils.generarVariablesGlobales(global, raiz.element("variables"));
        System.out.println("Período " + global.getMes() + "/" + global.getAnio() + ": IVA " + global.getPorcentajeIva()
                + "%, retención de IVA en bienes " + global.getPorcentajeRetencionBienes() + "% y en servicios "
                + global.getPorcentajeRetencionServicios() + "%");

        // Only direct children of the root are visited. The variables element, and any other name,
        // fall to the else branch and are skipped.
        for (Iterator<?> it = raiz.elementIterator(); it.hasNext();) {
            Element registro = (Element) it.next();
            ConceptoValidator validador;
            if ("cabecera".equals(registro.getName())) {
                ConceptoCabecera cabecera = new ConceptoCabecera();
                // A header record is read as an IvaType.
                cabecera.setItemIva(leer(registro, IvaType.class));
                validador = cabecera;
            } else if ("detalleCompras".equals(registro.getName())) {
                ConceptoDetalleCompra compra = new ConceptoDetalleCompra();
                compra.setItemCompra(leer(registro, DetalleComprasType.class));
                validador = compra;
            } else if ("detalleVentas".equals(registro.getName())) {
                ConceptoDetalleVenta venta = new ConceptoDetalleVenta();
                venta.setItemVenta(leer(registro, DetalleVentasType.class));
                validador = venta;
            } else if ("detalleAnulados".equals(registro.getName())) {
                ConceptoDetalleAnulado anulado = new ConceptoDetalleAnulado();
                anulado.setItemAnulado(leer(registro, DetalleAnuladosType.class));
                validador = anulado;
            } else {
                continue;
            }
            // The globals and a fresh Resultado are set before validate, so the count printed for
            // each record reflects only that record's findings.
            validador.setGlobal(global);
            validador.setResultado(new Resultado());
            validador.validate(true);
            System.out.println(registro.getName() + ": " + validador.getResultado().getCriticas().size() + " crítica(s)");
            for (CriticasType critica : validador.getResultado().getCriticas()) {
                System.out.println("  [" + critica.getSeveridad() + "] " + critica.getDescripcion().trim());
            }
        }
    }

    /**
     * Writes the dom4j element back to text and unmarshals it with the declared type. That call
     * returns the value whether or not the type carries a root-element annotation. A new
     * JAXBContext is created on every call.
     */
    private static <T> T leer(Element registro, Class<T> clase) throws Exception {
        return JAXBContext.newInstance(clase).createUnmarshaller()
                .unmarshal(new StreamSource(new StringReader(registro.asXML())), clase).getValue();
    }
}
