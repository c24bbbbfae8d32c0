/*
 * Reads the identification type catalog from an XML stream into a list with one item per
 * identificacion element, through a JAXB context shared by every load call. The stream's root
 * element must be tipos_identificcion.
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
 * Catalogo de Identificaciones
 *
 */
@XmlRootElement(name = "tipos_identificcion")
public class ReocCatalogoTipoIdentificacionRetenido {

	@XmlElement(name = "identificacion")
	private List<ReocCatalogoItemTipoIdentificacionRetenido> items = new ArrayList<ReocCatalogoItemTipoIdentificacionRetenido>();

	private static final JAXBContext CONTEXT;
	static {
		try {
			// Created once when the class initializes; a failure there throws an Error and leaves
			// the class unusable.
			CONTEXT = JAXBContext.newInstance(ReocCatalogoTipoIdentificacionRetenido.class);
		} catch (final JAXBException e) {
			throw new Error(e);
		}
	}

	public static ReocCatalogoTipoIdentificacionRetenido load(InputStream is) throws JAXBException {
		// A new Unmarshaller per call; only the context is shared.
		Unmarshaller u = CONTEXT.createUnmarshaller();
		ReocCatalogoTipoIdentificacionRetenido catalogo = (ReocCatalogoTipoIdentificacionRetenido) u.unmarshal(is);
		return catalogo;
	}

	public List<ReocCatalogoItemTipoIdentificacionRetenido> getItems() {
		return items;
	}

}
