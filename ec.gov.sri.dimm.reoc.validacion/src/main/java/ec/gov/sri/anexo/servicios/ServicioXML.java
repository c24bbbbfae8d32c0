package ec.gov.sri.anexo.servicios;

/**
 * Reads one element of the annex from its XML text.
 */
public interface ServicioXML {

	/**
	 * @param paquete package of the annex's JAXB types
	 * @param xml the element's XML text
	 * @param clase the type to read it as
	 * @return the object read, or null when it cannot be read
	 */
	<T> T unmarshall(String paquete, String xml, Class clase);
}
