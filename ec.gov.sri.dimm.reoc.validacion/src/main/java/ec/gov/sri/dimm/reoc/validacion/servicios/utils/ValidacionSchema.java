package ec.gov.sri.dimm.reoc.validacion.servicios.utils;

import ec.gov.sri.analisis.Critica;
import ec.gov.sri.dimm.reoc.validacion.utils.ResourceUtils;
import ec.gov.sri.dimm.reoc.validacion.v01.ValidatorErrorHandler;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.xml.sax.SAXException;

/**
 * Clase utilitaria que se encarga de validar un XML contra un Schema (xsd).<br>
 * Los errores generados en la validación se acumulan en una colección de tipo
 * {@link Critica}
 */
public class ValidacionSchema{

	/**
	 * Valida un XML (asociado al imputStream) respecto al Schema
	 * 
	 * @param is
	 *            Stream del XML a evaluar
	 * @param schemaSource
	 *            Path (ruta) al archivo del Schema a procesar
	 * @return Colección de críticas acumuladas
	 * @throws IOException
	 *             Error al manipular el XML
	 * @throws SAXException
	 *             Error al procesar el XML
	 */
	public Collection<Critica> validarXml(InputStream is, String schemaSource)
			throws IOException, SAXException {

		SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);

		InputStream isSchema = ResourceUtils.loadStream(schemaSource);
		StreamSource ss = new StreamSource(isSchema);

		// The schema is compiled again on every call; nothing is cached.
		Schema schema = factory.newSchema(ss);
		isSchema.close();
		Validator v = schema.newValidator();
		// No se cargan DTD externas declaradas en el XML
		v.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");

		ValidatorErrorHandler errorHandler = new ValidatorErrorHandler();
		// Errors are collected instead of thrown, so validation continues and returns every
		// finding; only unrecoverable failures escape as SAXException.
		v.setErrorHandler(errorHandler);
		v.validate(new StreamSource(is));
		return errorHandler.getCriticas();
	}

}
