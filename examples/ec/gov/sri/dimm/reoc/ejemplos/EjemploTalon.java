/*
 * Starts the validation bundle, parses an annex file with DOM, and reads its RUC, year and month
 * from the first numeroRuc, anio and mes elements. Each detalleCompras element is written back to
 * an XML string. The list goes to ConstructorTalon together with the talón catalog map, in the
 * same way the program's own talón test calls it. The filled Talon's rows, totals and voucher
 * counts are then printed.
 */
package ec.gov.sri.dimm.reoc.ejemplos;

import ec.gov.sri.anexo.reoc.contructorTalon.v01.ConstructorTalon;
import ec.gov.sri.anexo.reoc.dto.v01.ResumenRetenciones;
import ec.gov.sri.anexo.reoc.dto.v01.Talon;
import ec.gov.sri.dimm.reoc.v01.servicios.impl.ReocServicioXMLImpl;
import ec.gov.sri.dimm.reoc.validacion.Bundles;
import ec.gov.sri.dimm.reoc.validacion.ReocCatalogosManager;

import java.io.File;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Example of the simplified talón builder: reads the purchases of an annex XML file and prints
 * the talón that ConstructorTalon builds from them.
 * Arguments: the annex file, then optionally the taxpayer's name.
 */
public class EjemploTalon {

	public static void main(String[] args) throws Exception {
		// Started first, as the program's start also does before ReocCatalogosManager is used.
		Bundles.startValidacion();
		Document anexo = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(args[0]));
		String ruc = anexo.getElementsByTagName("numeroRuc").item(0).getTextContent();
		int anio = Integer.parseInt(anexo.getElementsByTagName("anio").item(0).getTextContent());
		// Parsed as an int, so a month written as "03" becomes 3.
		int mes = Integer.parseInt(anexo.getElementsByTagName("mes").item(0).getTextContent());

		List<String> compras = new ArrayList<String>();
		NodeList nodos = anexo.getElementsByTagName("detalleCompras");
		for (int i = 0; i < nodos.getLength(); i++) {
			StringWriter xml = new StringWriter();
			// The identity transform writes one node and its children to text, because construir
			// takes each purchase as a string.
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(nodos.item(i)), new StreamResult(xml));
			compras.add(xml.toString());
		}

		Talon talon = new Talon();
		ConstructorTalon.construir(talon, ruc, args.length > 1 ? args[1] : "", new ReocServicioXMLImpl(), mes, "A",
				compras.iterator(), anio, mes, new ReocCatalogosManager().obtenerMapaTalon());

		System.out.println("Talón " + talon.getRuc() + " " + talon.getRazonSocial() + ", período " + mes + "/" + anio);
		for (ResumenRetenciones fila : talon.getResumenRetenciones()) {
			System.out.printf("%-5s %-60s %3d %12.2f %10.2f%n", fila.getCodigo(), fila.getConceptoRetencion(),
					fila.getNunRegistros(), fila.getBaseImponible(), fila.getValorRetenido());
		}
		// Width 64 puts the count under the rows' %3d column: "TOTAL " takes the same 6 characters
		// as "%-5s ", and 60 + 1 + 3 = 64.
		System.out.printf("TOTAL %64d %12.2f %10.2f%n", talon.getSumaTotalNunRegistros(), talon.getSumaTotalBaseImponible(),
				talon.getSumaTotalValorRetenido());
		System.out.println("Comprobantes de venta " + talon.getTotalComprobantesVenta() + ", notas de crédito "
				+ talon.getTotalNotasCredito() + ", notas de débito " + talon.getTotalNotasDebito());
	}
}
