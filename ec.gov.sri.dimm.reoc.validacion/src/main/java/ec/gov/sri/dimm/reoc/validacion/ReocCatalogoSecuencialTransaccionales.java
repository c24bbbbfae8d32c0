/*
 * Reads the transaction sequence catalog from an XML stream into a list with one item per
 * secuencial_transaccion element under a secuenciales_transaccion root, using one JAXB context
 * shared by every load call.
 */
package ec.gov.sri.dimm.reoc.validacion;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Catalogo de secuenciales de transaccion
 *
 */
@XmlRootElement(name = "secuenciales_transaccion")
public class ReocCatalogoSecuencialTransaccionales {

	@XmlElement(name = "secuencial_transaccion")
	private List<ReocCatalogoItemSecuencialesTransaccionales> items = new ArrayList<ReocCatalogoItemSecuencialesTransaccionales>();

	private static final JAXBContext CONTEXT;
	static {
		try {
			CONTEXT = JAXBContext.newInstance(ReocCatalogoSecuencialTransaccionales.class);
		} catch (final JAXBException e) {
			throw new Error(e);
		}
	}

	public static ReocCatalogoSecuencialTransaccionales load(InputStream is) throws JAXBException {
		// A new Unmarshaller per call, since an Unmarshaller is not meant to be shared across
		// threads while the context is.
		Unmarshaller u = CONTEXT.createUnmarshaller();
		ReocCatalogoSecuencialTransaccionales catalogo = (ReocCatalogoSecuencialTransaccionales) u.unmarshal(is);
		return catalogo;
	}

	public List<ReocCatalogoItemSecuencialesTransaccionales> getItems() {
		return items;
	}

}
