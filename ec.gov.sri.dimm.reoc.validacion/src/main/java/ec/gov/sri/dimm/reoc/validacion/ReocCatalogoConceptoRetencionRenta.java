/*
 * Reads the withholding concept catalog from an XML stream into a list with one item per
 * conceptoRetencion element under a conceptos_retencion root, through one JAXB context shared by
 * every load call.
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
 * Catalogo de Conceptos de retencion
 *
 */
@XmlRootElement(name = "conceptos_retencion")
public class ReocCatalogoConceptoRetencionRenta {

	@XmlElement(name = "conceptoRetencion")
	private List<ReocCatalogoItemConceptoRetencionRenta> items = new ArrayList<ReocCatalogoItemConceptoRetencionRenta>();

	private static final JAXBContext CONTEXT;
	static {
		try {
			CONTEXT = JAXBContext.newInstance(ReocCatalogoConceptoRetencionRenta.class);
		} catch (final JAXBException e) {
			// A failed context build stops class initialization, so the class cannot be used at
			// all afterwards.
			throw new Error(e);
		}
	}

	public static ReocCatalogoConceptoRetencionRenta load(InputStream is) throws JAXBException {
		Unmarshaller u = CONTEXT.createUnmarshaller();
		ReocCatalogoConceptoRetencionRenta catalogo = (ReocCatalogoConceptoRetencionRenta) u.unmarshal(is);
		return catalogo;
	}

	/**
	 * Returns the list itself, so changes made by callers show in this catalog.
	 */
	public List<ReocCatalogoItemConceptoRetencionRenta> getItems() {
		return items;
	}

}
