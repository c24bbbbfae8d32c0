/*
 * Builds one XML document from a form's purchase records and their withholding details, writes it
 * to a temp file, and summarizes it with two embedded XSLT 2.0 stylesheets run through Saxon.
 * getCompras queries the XML service bean, assembles and writes comprasReocTemp.xml, transforms it
 * with AIR_COMPRAS, and parses the per-code totals into AirComprasTalonItem objects.
 * getDatosFinales reads that same file back from dir.path/temp and counts records per tipoComp
 * with DATOS_FINALES, so it only sees data after getCompras has written it. Both methods print and
 * swallow exceptions and return an iterator over whatever items were parsed, possibly none.
 */
package ec.gov.sri.dimm.reoc.utils;

import ec.gov.sri.dimm.core.DimmCoreUtilsCommon;
import ec.gov.sri.dimm.principal.factory.BeanFactory;
import ec.gov.sri.dimm.principal.util.Utils;
import ec.gov.sri.dimm.reoc.dto.AirComprasTalonItem;
import ec.gov.sri.dimm.reoc.dto.DatosFinalesTalonItem;
import ec.gov.sri.dimm.reoc.persistencia.ReocAir;
import ec.gov.sri.dimm.reoc.persistencia.ReocCompras;
import ec.gov.sri.dimm.reoc.v01.servicios.ReocServicioGenerarXML;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Result;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds no instance state; the methods share only the temp files under dir.path and the JVM-wide
 * transformer factory property.
 */
public class UtilTalon {

	/**
	 * XSLT that emits one result per distinct codRetAir found under
	 * /compras/detalleCompras/air/detalleAir. nroRegistro counts every detalleAir with that code,
	 * while valRetAir, base0, baseGrav and baseNoGrav are the sum over purchases whose tipoComp is
	 * neither 4 nor 47 minus the sum over those whose tipoComp is 4 or 47. Example: code 303 with
	 * valRetAir 10 and 5 on tipoComp 1 and 3 on tipoComp 4 gives nroRegistro 3 and valRetAir 12.
	 * distinct-values needs XSLT 2.0.
	 */
	private static final String AIR_COMPRAS = "<?xml version=\"1.0\"?>" +
			"<xsl:stylesheet version=\"2.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">" +
			"\t<xsl:output method=\"xml\" indent=\"yes\" />" +
			"\t<xsl:template match=\"/\">" +
				"\t\t<xsl:variable name=\"compras\" select=\"/compras\"/> " +
				"\t\t<air>" +
				"\t\t<xsl:for-each select=\"distinct-values($compras/detalleCompras/air/detalleAir/codRetAir)\">" +
					"\t\t\t<xsl:variable name=\"codRetAir\" select=\".\" />" +
					"\t\t\t<result>" +
						"\t\t\t\t<codigo><xsl:copy-of select=\"$codRetAir\" /></codigo>" +
						"\t\t\t\t<nroRegistro>" +
							"\t\t\t\t\t<xsl:value-of select=\"count($compras/detalleCompras[tipoComp!=4 and tipoComp!=47]/air/detalleAir[codRetAir=$codRetAir]) + count($compras/detalleCompras[tipoComp=4 or tipoComp=47]/air/detalleAir[codRetAir=$codRetAir])\"/>" +
						"\t\t\t\t</nroRegistro>" +
						"\t\t\t\t<valRetAir><xsl:value-of select=\"sum($compras/detalleCompras[tipoComp!=4 and tipoComp!=47]/air/detalleAir[codRetAir = $codRetAir]/valRetAir) - sum($compras/detalleCompras[tipoComp=4 or tipoComp=47]/air/detalleAir[codRetAir = $codRetAir]/valRetAir)\"/></valRetAir>" +
						"\t\t\t\t<base0><xsl:value-of select=\"sum($compras/detalleCompras[tipoComp!=4 and tipoComp!=47]/air/detalleAir[codRetAir = $codRetAir]/base0) - sum($compras/detalleCompras[tipoComp=4 or tipoComp=47]/air/detalleAir[codRetAir = $codRetAir]/base0)\"/></base0>" +
						"\t\t\t\t<baseGrav><xsl:value-of select=\"sum($compras/detalleCompras[tipoComp!=4 and tipoComp!=47]/air/detalleAir[codRetAir = $codRetAir]/baseGrav) - sum($compras/detalleCompras[tipoComp=4 or tipoComp=47]/air/detalleAir[codRetAir = $codRetAir]/baseGrav)\"/></baseGrav>" +
						"\t\t\t\t<baseNoGrav><xsl:value-of select=\"sum($compras/detalleCompras[tipoComp!=4 and tipoComp!=47]/air/detalleAir[codRetAir = $codRetAir]/baseNoGrav) - sum($compras/detalleCompras[tipoComp=4 or tipoComp=47]/air/detalleAir[codRetAir = $codRetAir]/baseNoGrav)\"/></baseNoGrav>" +
					"\t\t\t</result>" +
				"\t\t</xsl:for-each> " +
				"\t\t</air>" +
			"\t</xsl:template>" +
			"</xsl:stylesheet>";

	/**
	 * XSLT that emits one result per distinct tipoComp, with total as the number of detalleCompras
	 * of that type; tipoComp values 1, 1, 4 give results (1, 2) and (4, 1).
	 */
	private static final String DATOS_FINALES = "<?xml version=\"1.0\"?>" +
			"<xsl:stylesheet version=\"2.0\" xmlns:xsl=\"http://www.w3.org/1999/XSL/Transform\">" +
			"\t<xsl:output method=\"xml\" indent=\"yes\" />" +
			"\t<xsl:template match=\"/\">" +
				"\t\t<xsl:variable name=\"compras\" select=\"/compras\"/> " +
				"\t\t<datosFinales>" +
				"\t\t<xsl:for-each select=\"distinct-values($compras/detalleCompras/tipoComp)\">" +
					"\t\t\t<xsl:variable name=\"tipoComp\" select=\".\" />" +
					"\t\t\t<result>" +
						"\t\t\t\t<codigo><xsl:copy-of select=\"$tipoComp\" /></codigo>" +
						"\t\t\t\t<total>" +
							"\t\t\t\t\t<xsl:value-of select=\"count($compras/detalleCompras[tipoComp=$tipoComp])\"/>" +
						"\t\t\t\t</total>" +
					"\t\t\t</result>" +
				"\t\t</xsl:for-each> " +
				"\t\t</datosFinales>" +
			"\t</xsl:template>" +
			"</xsl:stylesheet>";
	
    public UtilTalon() {
    }

    /**
     * Returns an empty iterator rather than null when the form has no purchases or an early step
     * fails.
     */
    public Iterator<AirComprasTalonItem> getCompras(int idFormulario) {

        List<AirComprasTalonItem> airComprasTalonItemList = new ArrayList<AirComprasTalonItem>();

        try {

            File sourceFile = DimmCoreUtilsCommon.createTempFile(Utils.getProperty("dir.path"), "comprasReocTemp.xml");
            File resultFile = DimmCoreUtilsCommon.createTempFile(Utils.getProperty("dir.path"), "resultAirReocTemp.xml");
            
            BufferedWriter out = new BufferedWriter(new FileWriter(sourceFile, StandardCharsets.UTF_8));
            
            ReocServicioGenerarXML servicioXml = (ReocServicioGenerarXML) BeanFactory.getBean("servicioGenerarXmlReoc");
            List<ReocCompras> compras = new ArrayList<ReocCompras>();
            List<ReocAir> airs = new ArrayList<ReocAir>();

            String auxCompra;
            String auxAir;

            String nuevaLinea = System.getProperty("line.separator");

            StringBuilder xml = new StringBuilder();

            // Each purchase record carries its own serialized XML fragment, which is spliced into
            // the buffer below.
            compras = servicioXml.obtenerCompras(idFormulario);

            // An empty list still yields a well-formed root, so the stylesheet runs, emits an air
            // element with no result children, and the item list stays empty.
            if (compras.isEmpty()) {
                xml.append("<compras></compras>");
            }
            if (!compras.isEmpty()) {
                xml.append("<compras>");
            }

            for (ReocCompras compra : compras) {

                // Strips the XML declaration so fragments can sit under one root; only this exact
                // declaration text is removed.
                auxCompra = compra.getXml().replace("<?xml version=\"1.0\" encoding=\"ISO-8859-1\" standalone=\"yes\"?>", "");
                xml.append(auxCompra);
                xml.append(nuevaLinea);

                // Loads the withholding records attached to this purchase id.
                airs = servicioXml.obtenerAir(compra.getId());

                if (!airs.isEmpty()) {
                    // the air block opens right after the last fechaEmiCom
                    int indexCab = xml.lastIndexOf("</fechaEmiCom>") + "</fechaEmiCom>".length() ;
                    // The current purchase was just appended, so the last fechaEmiCom lies inside
                    // it and the block opens within this purchase, ahead of any elements that
                    // follow that tag. If the fragment has no fechaEmiCom, lastIndexOf returns -1
                    // and the tag goes in at offset 13 of the whole buffer.
                    xml.insert(indexCab, "<air>");
                }

                for (ReocAir air : airs) {

                    // Each detail is inserted right after the opening tag, so later records end up
                    // before earlier ones: records A, B, C produce <air>CBA. The newline goes to
                    // the end of the buffer, outside the air block.
                    int index = xml.lastIndexOf("<air>") + "<air>".length() ;

                        auxAir = air.getXml().replace("<?xml version=\"1.0\" encoding=\"ISO-8859-1\" standalone=\"yes\"?>", "");
                        xml.insert(index, auxAir);

                        xml.append(nuevaLinea);

                }

                if (!airs.isEmpty()) {

                     // The first record inserted sits at the end of the block, so the last closing
                     // detalleAir in the buffer ends the block and the closing air tag goes right
                     // after it.
                     int index5 = xml.lastIndexOf("</detalleAir>") + "</detalleAir>".length();
                    xml.insert(index5, "</air>");


                }
            }

            // Pairs with the opening tag appended above; the empty case already wrote its closing
            // tag.
            if (!compras.isEmpty()) {
                xml.append("</compras>").append(nuevaLinea);
            }

            // The file must be written and closed before the transform reads it through
            // sourceFile.
            out.write(xml.toString());
            out.close();
            
                    // Sets a JVM-wide property so the factory lookup returns Saxon, which supports
                    // XSLT 2.0; every later TransformerFactory lookup in the process is affected.
                    // SAXTransformerFactory.newInstance is the static lookup inherited from
                    // TransformerFactory.
                    System.setProperty("javax.xml.transform.TransformerFactory", "net.sf.saxon.TransformerFactoryImpl");
                    ByteArrayInputStream bais = new ByteArrayInputStream(AIR_COMPRAS.getBytes());
                    TransformerFactory transformerFactory = SAXTransformerFactory.newInstance();
                    Transformer transformer =
                            transformerFactory.newTransformer(new StreamSource(bais));
                    Source source = new StreamSource(sourceFile);
                    Result result = new StreamResult(resultFile);
                    // Writes one result element per withholding code to resultFile.
                    transformer.transform(source, result);
                    
                    try {          
                        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
                        DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
                        // The result is reopened through the path
                        // dir.path/temp/resultAirReocTemp.xml rather than through resultFile, so
                        // this reads the fresh output only when createTempFile put the file at
                        // that path.
                        Document doc = docBuilder.parse (new File(Utils.getProperty("dir.path") + "/temp/resultAirReocTemp.xml"));

                        // Results come back in document order, the order in which the stylesheet
                        // emitted the codes.
                        NodeList listOfAir = doc.getElementsByTagName("result");

                        for (int i = 0; i < listOfAir.getLength(); i++) {
                            AirComprasTalonItem airComprasTalonItem = new AirComprasTalonItem();
                            
                            Node airNode = listOfAir.item(i);

                            if (airNode.getNodeType() == Node.ELEMENT_NODE) {
                                Element airElement = (Element) airNode;

                                NodeList codigoList = airElement.getElementsByTagName("codigo");
                                Element codigoElement = (Element) codigoList.item(0);
                                NodeList textCodigoList = codigoElement.getChildNodes();
                                // Each value is the first child's text, trimmed of any whitespace
                                // that indent="yes" may add. An element with no child makes
                                // item(0) null and throws, which the catch below reports while
                                // keeping the items already added.
                                String codigo = textCodigoList.item(0).getNodeValue().trim();
                                airComprasTalonItem.setCodigo(codigo);

                                NodeList nroRegistroList = airElement.getElementsByTagName("nroRegistro");
                                Element nroRegistroElement = (Element) nroRegistroList.item(0);
                                NodeList textNroRegistroList = nroRegistroElement.getChildNodes();
                                String nroRegistros = textNroRegistroList.item(0).getNodeValue().trim();
                                // The count is parsed as an integer; the sums below are parsed as
                                // doubles and can be negative when amounts for tipoComp 4 or 47
                                // exceed the others.
                                airComprasTalonItem.setNroRegistros(Integer.valueOf(nroRegistros));

                                NodeList valRetAirList = airElement.getElementsByTagName("valRetAir");
                                Element valRetAirElement = (Element) valRetAirList.item(0);
                                NodeList textValRetAirList = valRetAirElement.getChildNodes();
                                String valRetAir = textValRetAirList.item(0).getNodeValue().trim();
                                airComprasTalonItem.setValorRetenido(Double.valueOf(valRetAir));

                                NodeList base0List = airElement.getElementsByTagName("base0");
                                Element base0Element = (Element) base0List.item(0);
                                NodeList textBase0List = base0Element.getChildNodes();
                                String base0 = textBase0List.item(0).getNodeValue().trim();
                                airComprasTalonItem.setBase0(Double.valueOf(base0));

                                NodeList baseGravList = airElement.getElementsByTagName("baseGrav");
                                Element baseGravElement = (Element) baseGravList.item(0);
                                NodeList textBaseGravList = baseGravElement.getChildNodes();
                                String baseGrav = textBaseGravList.item(0).getNodeValue().trim();
                                airComprasTalonItem.setBaseGrav(Double.valueOf(baseGrav));

                                NodeList baseNoGravList = airElement.getElementsByTagName("baseNoGrav");
                                Element baseNoGravElement = (Element) baseNoGravList.item(0);
                                NodeList textBaseNoGravList = baseNoGravElement.getChildNodes();
                                String baseNoGrav = textBaseNoGravList.item(0).getNodeValue().trim();
                                airComprasTalonItem.setBaseNoGrav(Double.valueOf(baseNoGrav));

                                airComprasTalonItemList.add(airComprasTalonItem);
                            }
                        }
                    }catch (Throwable t) {
                        // Parsing errors, including Error subclasses, are printed and swallowed so
                        // the list built so far is still returned.
                        t.printStackTrace();
                    }

        } catch (Exception e) {
            // Failures in querying, writing or transforming land here before any item is added, so
            // the returned iterator is empty.
            e.printStackTrace();
        }

        return airComprasTalonItemList.iterator();
    }

    /**
     * Depends on getCompras having written comprasReocTemp.xml under dir.path/temp and reads
     * whatever that file holds at the time of the call.
     */
    public Iterator<DatosFinalesTalonItem> getDatosFinales() {

        List<DatosFinalesTalonItem> datosFinalesList = new ArrayList<DatosFinalesTalonItem>(0);

        try {

            // The source is opened by fixed path, not created, so a missing file makes the
            // transform fail and the method returns an empty iterator.
            File sourceFile = new File(Utils.getProperty("dir.path") + "/temp/comprasReocTemp.xml");
			File resultFile = DimmCoreUtilsCommon.createTempFile(Utils.getProperty("dir.path"), "resultDatosTemp.xml");

            
       	    // Same JVM-wide Saxon selection as in getCompras, repeated so this method works even
       	    // when called on its own.
       	    System.setProperty("javax.xml.transform.TransformerFactory", "net.sf.saxon.TransformerFactoryImpl");
    	    ByteArrayInputStream bais = new ByteArrayInputStream(DATOS_FINALES.getBytes());    
    	    TransformerFactory transformerFactory = SAXTransformerFactory.newInstance();
    	    Transformer transformer =
    	        transformerFactory.newTransformer(new StreamSource(bais));
    	    Source source = new StreamSource(sourceFile);
    	    Result result = new StreamResult(resultFile);
    	    // Writes one result element per distinct tipoComp to resultFile.
    	    transformer.transform(source, result);
    	    
                    try {          
                        DocumentBuilderFactory docBuilderFactory = DocumentBuilderFactory.newInstance();
                        DocumentBuilder docBuilder = docBuilderFactory.newDocumentBuilder();
                        // Same fixed-path read-back as in getCompras; it must name the file that
                        // createTempFile produced.
                        Document doc = docBuilder.parse (new File(Utils.getProperty("dir.path") + "/temp/resultDatosTemp.xml"));

                        NodeList listOfDatos = doc.getElementsByTagName("result");

                        for (int i = 0; i < listOfDatos.getLength(); i++) {
                            DatosFinalesTalonItem datoFinalItem = new DatosFinalesTalonItem();

                            Node datosNode = listOfDatos.item(i);

                            if (datosNode.getNodeType() == Node.ELEMENT_NODE) {
                                Element datosElement = (Element) datosNode;

                                NodeList codigoList = datosElement.getElementsByTagName("codigo");
                                Element codigoElement = (Element) codigoList.item(0);
                                NodeList textCodigoList = codigoElement.getChildNodes();
                                String codigo = textCodigoList.item(0).getNodeValue().trim();
                                // Here codigo is parsed as an integer, so a non-numeric tipoComp
                                // throws and ends the loop, keeping the items already added.
                                datoFinalItem.setCodigo(Integer.valueOf(codigo));

                                NodeList nroRegistroList = datosElement.getElementsByTagName("total");
                                Element nroRegistroElement = (Element) nroRegistroList.item(0);
                                NodeList textNroRegistroList = nroRegistroElement.getChildNodes();
                                String nroRegistros = textNroRegistroList.item(0).getNodeValue().trim();
                                datoFinalItem.setNroRegistros(Integer.valueOf(nroRegistros));

                                datosFinalesList.add(datoFinalItem);
                            }
                        }
                    }catch (Throwable t) {
                        // Reports and swallows parsing errors so the partial list is returned.
                        t.printStackTrace();
                    }

        } catch (Exception e) {
            // Reached before any item is added, so the returned iterator is empty.
            e.printStackTrace();
        }

        return datosFinalesList.iterator();
    }
}
