/*
 * Imports a REOC XML file into storage while validating it. The year, month and RUC are read by
 * separate XPath passes over the file and saved as a form header. Then each detalleCompras element
 * is unmarshalled twice: one copy is validated and the other is stored under the form id. Each
 * nested detalleAir element is handled the same way and stored under its purchase id. All
 * validation findings and the form id are returned in a map, and any exception adds a generic
 * Critica and stops the rest of the import.
 */
package ec.gov.sri.dimm.reoc.v01.servicios.impl;

import ec.gov.sri.analisis.Critica;
import ec.gov.sri.anexo.reoc.v01.DetalleAirType;
import ec.gov.sri.anexo.reoc.v01.DetalleComprasType;
import ec.gov.sri.dimm.core.DimmCoreUtilsCommon;
import ec.gov.sri.dimm.principal.factory.BeanFactory;
import ec.gov.sri.dimm.reoc.v01.modeloxml.ReocXmlAir;
import ec.gov.sri.dimm.reoc.v01.modeloxml.ReocXmlCompras;
import ec.gov.sri.dimm.reoc.v01.modeloxml.ReocXmlFormulario;
import ec.gov.sri.dimm.reoc.v01.servicios.ReocServicioAir;
import ec.gov.sri.dimm.reoc.v01.servicios.ReocServicioCompras;
import ec.gov.sri.dimm.reoc.v01.servicios.ReocServicioFormulario;
import ec.gov.sri.dimm.reoc.v01.servicios.ReocServicioImportarXML;
import ec.gov.sri.dimm.reoc.validacion.ReocCatalogosManager;
import ec.gov.sri.dimm.reoc.validacion.servicios.interfaces.ReocServicioValidarCatalogos;
import ec.gov.sri.dimm.reoc.validacion.servicios.interfaces.ReocValidator;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class ReocServicioImportarXMLImpl extends HibernateDaoSupport implements ReocServicioImportarXML {
	private ReocServicioAir servicioAirReoc;
	private ReocServicioCompras servicioComprasReoc;
	private ReocServicioFormulario servicioFormularioReoc;
	private static final JAXBContext CONTEXT_COMPRAS;
	private static final JAXBContext CONTEXT_AIR;
	private static final JAXBContext CONTEXT_COMPRASTYPE;
	private ReocCatalogosManager catalogosManager = new ReocCatalogosManager();
	private Map<String, String> catalogosTipoComprobante;
	private Map<String, String> catalogosTipoIdentificacionRetenido;
	private Map<String, String> catalogoTipoConceptoRetencionRenta;

	/**
	 * {@inheritDoc}
	 */
	public Map guardarValidando(File file, ReocValidator variableTipoLiquidacion) {
		// Declared outside the try because the air validation inside the loop needs both values as
		// integers.
		int anio = 0, mes = 0;
		// The catalog maps are held in instance fields and reloaded on every call, so each call
		// replaces the maps left by the previous one.
		catalogosTipoComprobante = catalogosManager.obtenerMapaCatalogoTipoComprobante();

		catalogosTipoIdentificacionRetenido = catalogosManager.obtenerMapaSecuenciales();

		catalogoTipoConceptoRetencionRenta = catalogosManager.obtenerMapaConceptoRetencionRenta();

		ReocServicioValidarCatalogos servicioValidarCatalogos = (ReocServicioValidarCatalogos) BeanFactory.getBean("servicioValidarCataologoReoc");
		Map resultado = new HashMap();
		final Collection<Critica> criticas = new ArrayList<Critica>();
		// Stays 0 if anything fails before the form is stored, so the result's "id" is 0 in that
		// case.
		int idForm = 0;
		try {
			// Each XPath evaluate reads its InputSource stream to the end, so the file is closed
			// and reopened before every query; reusing one stream would leave the next query with
			// nothing to read.
			InputStream is = new FileInputStream(file);
			Unmarshaller unmarCompras = CONTEXT_COMPRAS.createUnmarshaller();
			Unmarshaller unmarAir = CONTEXT_AIR.createUnmarshaller();
			Unmarshaller unmarComprasType = CONTEXT_COMPRASTYPE.createUnmarshaller();
			XPathFactory factory = XPathFactory.newInstance();
			XPath xPath = factory.newXPath();
			ReocXmlFormulario form = new ReocXmlFormulario();
			XPathExpression anioExpression = xPath.compile("/reoc/anio");
			InputSource inputSource = new InputSource(is);
			// A missing anio node evaluates to an empty string, and parseInt then throws; the
			// catch turns this into the generic Critica with id 0.
			anio = Integer.parseInt(anioExpression.evaluate(inputSource));
			form.setAnio(anio);
			is.close();
			is = new FileInputStream(file);
			inputSource = new InputSource(is);
			XPathExpression mesExpression = xPath.compile("/reoc/mes");
			form.setMes(mesExpression.evaluate(inputSource));
			// The month is kept as text on the form but parsed to an int for the air catalog
			// validation.
			mes = Integer.parseInt(form.getMes());
			is.close();
			is = new FileInputStream(file);
			inputSource = new InputSource(is);
			XPathExpression rucExpression = xPath.compile("/reoc/numeroRuc");
			form.setNumeroRuc(rucExpression.evaluate(inputSource));
			is.close();
			// The returned id becomes the parent key for every purchase stored below.
			idForm = servicioFormularioReoc.store(form);
			// se procede a trabajar sobre el formulario guardado
			is = new FileInputStream(file);
			inputSource = new InputSource(is);
			NodeList nodeListCompras = (NodeList) xPath.evaluate("/reoc/compras/detalleCompras", inputSource, XPathConstants.NODESET);
			for (int i = 0; i < nodeListCompras.getLength(); i++) {
				Element element = (Element) nodeListCompras.item(i);
				// The same element is read into two classes: ReocXmlCompras is the object that
				// gets stored, and DetalleComprasType is the one passed to the validators.
				ReocXmlCompras compra = unmarCompras.unmarshal(element, ReocXmlCompras.class).getValue();
				DetalleComprasType comprasType = unmarComprasType.unmarshal(element, DetalleComprasType.class).getValue();
				Collection<Critica> critTemp = variableTipoLiquidacion.validarComprasTotal(comprasType);
				critTemp.addAll(servicioValidarCatalogos.validarCompra(comprasType, catalogosTipoIdentificacionRetenido, catalogosTipoComprobante));
				final Collection<Critica> criticasErrores = new ArrayList<Critica>();
				criticasErrores.addAll(DimmCoreUtilsCommon.filtrarSoloErrores(critTemp));
				if (criticasErrores.isEmpty()) { // si no tiene errores de validación la compra
					compra.setValidado(true);
				} else {
					compra.setValidado(false);
				}
				// The purchase's RUC is taken from the provider id in the XML, not from the form's
				// numeroRuc.
				compra.setRuc(comprasType.getIdProv());
				criticas.addAll(critTemp);
				int idEmp = servicioComprasReoc.store(compra, idForm);
				// en esta hare todas las validaciones
				InputStream isOper = new FileInputStream(file);
				InputSource inputSourceOper = new InputSource(isOper);
				// XPath positions start at 1, so the loop index is shifted; for example, i = 0
				// selects detalleCompras[1].
				int p = i + 1;
				NodeList nodeListAir = (NodeList) xPath.evaluate("/reoc/compras/detalleCompras[" + p + " ]/air/detalleAir", inputSourceOper,
						XPathConstants.NODESET);
				for (int j = 0; j < nodeListAir.getLength(); j++) {
					Element elementOper = (Element) nodeListAir.item(j);
					// As with purchases, the air element is read once as DetalleAirType for
					// validation and once as ReocXmlAir for storage.
					DetalleAirType airType = unmarAir.unmarshal(elementOper, DetalleAirType.class).getValue();
					final Collection<Critica> critTempAir = new ArrayList<Critica>();
					critTempAir.addAll(servicioValidarCatalogos.validarAir(airType, catalogoTipoConceptoRetencionRenta, anio, mes));
					ReocXmlAir air = unmarAir.unmarshal(elementOper, ReocXmlAir.class).getValue();
					final Collection<Critica> criticasErroresAir = new ArrayList<Critica>();
					criticasErroresAir.addAll(DimmCoreUtilsCommon.filtrarSoloErrores(critTempAir));
					criticas.addAll(critTempAir);
					if (!criticasErroresAir.isEmpty()) { // si tiene errores de validación el air
						air.setValidado(false);
					} else { // si no tiene errores de validación el air
						air.setValidado(true);
					}
					// Each air detail is linked to its purchase by the id that the purchase store
					// returned.
					servicioAirReoc.store(air, idEmp);
				}
				isOper.close();
			}
			is.close();
		} catch (Exception e) {
			// The Critica carries only a fixed description, and the exception itself is only
			// printed to the console.
			Critica critica = new Critica();
			critica.setDescripcion("Error al guardar y validar el formulario");
			criticas.add(critica);
			e.printStackTrace();
		}
		// Callers read the findings under "criticas" and the stored form id under "id".
		resultado.put("criticas", criticas);
		resultado.put("id", idForm);

		return resultado;
	}

	/**
	 * The three services are injected through setters and must be set before guardarValidando
	 * runs.
	 */
	public void setServicioAirReoc(ReocServicioAir servicioAirReoc) {
		this.servicioAirReoc = servicioAirReoc;
	}

	public void setServicioComprasReoc(ReocServicioCompras servicioComprasReoc) {
		this.servicioComprasReoc = servicioComprasReoc;
	}

	public void setServicioFormularioReoc(ReocServicioFormulario servicioFormularioReoc) {
		this.servicioFormularioReoc = servicioFormularioReoc;
	}

	static {
		// The contexts are built once when the class loads and shared by all calls, and
		// unmarshallers are created per call. A JAXBException here is rethrown as an Error, so the
		// class fails to initialize.
		try {
			CONTEXT_COMPRAS = JAXBContext.newInstance(ReocXmlCompras.class);
			CONTEXT_COMPRASTYPE = JAXBContext.newInstance(DetalleComprasType.class);
			CONTEXT_AIR = JAXBContext.newInstance(ReocXmlAir.class);
		} catch (JAXBException e) {
			throw new Error(e);
		}
	}
}
