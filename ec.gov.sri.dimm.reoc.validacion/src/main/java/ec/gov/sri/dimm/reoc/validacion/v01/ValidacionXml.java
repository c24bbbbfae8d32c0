/*
 * Validates a REOC XML file given to init as params[0]. validar concatenates three sets of
 * findings in order. The first comes from checking the file against schemas/v01/reoc.xsd. The
 * second is the header check on RUC, year and month. The third is per-purchase checks: each
 * detalleCompras node is selected with XPath, unmarshalled with JAXB and handed to an internal
 * ValidacionFormulario. Checked exceptions are wrapped in ValidacionException.
 */
package ec.gov.sri.dimm.reoc.validacion.v01;

import ec.gov.sri.analisis.Critica;
import ec.gov.sri.anexo.reoc.analisis.validadores.v01.ValidarCompras;
import ec.gov.sri.anexo.reoc.analisis.validadores.v01.ValidarDatosGenerales;
import ec.gov.sri.anexo.reoc.v01.AirType;
import ec.gov.sri.anexo.reoc.v01.DetalleComprasType;
import ec.gov.sri.dimm.core.excepciones.ValidacionException;
import ec.gov.sri.dimm.reoc.validacion.servicios.interfaces.ReocValidator;
import ec.gov.sri.dimm.reoc.validacion.servicios.utils.ValidacionSchema;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Valida un XML en modo síncrono.
 */
public class ValidacionXml extends ReocValidator {

	/**
	 * With the namespace-aware parser used below, these unprefixed steps match only elements that
	 * have no namespace.
	 */
	public static final String XPATH_AIR = "/reoc/compras/detalleCompras";
	/**
	 * Loaded through ResourceUtils, relative to the plugin.
	 */
	public static final String SCHEMA = "schemas/v01/reoc.xsd";

	private static final JAXBContext CONTEXT;

	static {
		try {
			CONTEXT = JAXBContext.newInstance(DetalleComprasType.class);

		} catch (JAXBException e) {
			throw new Error(e);
		}
	}

	private File xmlFile = null;
	private int anio;
	private int mes;
	private String ruc;

	/**
	 * Reused for every purchase node; it is re-initialised with a one-element iterator each time.
	 */
	private ValidacionFormulario validacionformulario = new ValidacionFormulario();

	public ValidacionXml()   {
		
	}

	@Override
	public void init(int anio, int mes, String ruc, Object ... params){
		this.mes = mes;
		this.anio = anio;
		this.ruc = ruc;
		if(params !=null){
			// The first element must be the XML File; the file is reopened by each step that reads
			// it.
			xmlFile = (File)params[0];
		}
	}



	/**
	 * Serialises one DOM element to indented text by running an identity Transformer into a
	 * StringWriter.
	 */
	public String node2String(Element nodo) throws Exception {
		
		StringWriter sw = new StringWriter();
		StreamResult sR = new StreamResult(sw);
		
		Transformer transformer = TransformerFactory.newInstance().newTransformer();
		
		// The result is a character string, so this setting only changes the encoding named in the
		// XML declaration.
		transformer.setOutputProperty(OutputKeys.ENCODING, "ISO-8859-1");
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");

		transformer.transform(new DOMSource(nodo), sR);
		
		return sw.toString();
	}

	@Override
	public Collection<Critica> validarSchema() throws ValidacionException{
		Collection<Critica> criticas = new ArrayList<Critica>();
		try {
			ValidacionSchema v = new ValidacionSchema();

			// Schema del XML
			InputStream is = new FileInputStream(xmlFile);
			// Schema violations come back as findings, not exceptions. An IOException is wrapped
			// as it is, and a SAXException is wrapped with a parser message.
			Collection<Critica> criticasSchema = v.validarXml(is, SCHEMA);
			is.close();
			criticas.addAll(criticasSchema);
			return criticas;
		} catch (IOException e) {
			throw new ValidacionException(e);
		} catch (SAXException e) {
			throw new ValidacionException("Error al hacer el parser del archivo XML.", e);
		}

	}
	
	@Override
	public Collection<Critica> validarCompras() throws ValidacionException{
		Collection<Critica> criticas = new ArrayList<Critica>();
		try{
			// A new Unmarshaller is made per call, because the shared JAXBContext can create them
			// but an Unmarshaller is not meant to be shared.
			Unmarshaller u = CONTEXT.createUnmarshaller();
			InputStream is = new FileInputStream(xmlFile);
			InputSource inputSource = new InputSource(is);

			// Se parsea sin cargar DTD externas declaradas en el XML
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setNamespaceAware(true);
			dbf.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			Document documento = dbf.newDocumentBuilder().parse(inputSource);
			is.close();

			XPathFactory factory = XPathFactory.newInstance();
			XPath xPath = factory.newXPath();
			// Each detalleCompras node, with its detalleAir rows, is unmarshalled as a
			// DetalleComprasType.
			NodeList nodeList = (NodeList) xPath.evaluate(XPATH_AIR, documento, XPathConstants.NODESET);
			
			List<DetalleComprasType> opValidar = new ArrayList<DetalleComprasType>();
			
			// For example, three detalleCompras nodes lead to three unmarshal calls and three init
			// calls. Each call validates a single record, and its findings are appended in
			// document order.
			for (int i = 0; i < nodeList.getLength(); i++) {
				Element element = (Element) nodeList.item(i);
				// Unmarshalling against the declared class works on a nested element, and getValue
				// drops the JAXBElement wrapper.
				DetalleComprasType op = u.unmarshal(element, DetalleComprasType.class).getValue();
				// Clearing and reusing the list is fine, because the previous iterator was fully
				// drained by the last validation.
				opValidar.clear();
				opValidar.add(op);
				
				validacionformulario.init(this.anio, this.mes, this.ruc, opValidar.iterator());
				// Only the purchase is checked here; the header has its own check, validarCabecera.
				Collection<Critica> criticasOperacion = validacionformulario.validarComprasTotal();
				criticas.addAll(criticasOperacion);
			}
			return criticas;
		} catch(XPathExpressionException e){
			throw new ValidacionException("Expresión XPath inválida: " + XPATH_AIR, e);
		}catch (IOException e) {
			throw new ValidacionException(e);
		} catch (JAXBException e) {
			throw new ValidacionException("Error al hacer el unmarshall", e);
		} catch (SAXException e) {
			throw new ValidacionException("Error al hacer el parser del archivo XML.", e);
		} catch (ParserConfigurationException e) {
			throw new ValidacionException(e);
		}
	}
	




	@Override
	public Collection<Critica> validar() throws ValidacionException{
		Collection<Critica> criticas = new ArrayList<Critica>();
		// A schema violation does not stop the later steps, but a ValidacionException from any
		// step propagates and the findings gathered so far are lost.
		criticas.addAll(validarSchema());
		criticas.addAll(validarCabecera());
		criticas.addAll(validarCompras());
		return criticas;
	}
	
	

	@Override
	public Collection<Critica> validarCabecera() throws ValidacionException{
		Collection<Critica> criticas = new ArrayList<Critica>();

		ValidarDatosGenerales va = new ValidarDatosGenerales();
		Collection<Critica> criticasAnio = va.validar(this.ruc, this.anio, this.mes);
		criticas.addAll(criticasAnio);
		return criticas;
	}

	@Override
	public Collection<Critica> validarCompras(DetalleComprasType compras) throws ValidacionException{
		ValidarCompras vop = new ValidarCompras();
		AirType airType = new AirType();
			// Replaces the caller's AIR data with an empty AirType before validation, which
			// validarComprasTotal does not do.
			compras.setAir(airType);
		return vop.validar(compras, this.anio, this.mes, true);
	}

	@Override
	public Collection<Critica> validarComprasTotal(DetalleComprasType compras) throws ValidacionException{
		ValidarCompras vop = new ValidarCompras();
		return vop.validar(compras, this.anio, this.mes, true);
	}

}
