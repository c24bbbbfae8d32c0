/*
 * Reads the voucher type catalog from an XML stream into a list with one item per tipo_comprobante
 * element under a tipos_comprobantes root, through a JAXB context shared by every load call.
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
 * Catalogo tipos de comprobantes
 *
 */
@XmlRootElement(name = "tipos_comprobantes")
public class ReocCatalogoTipoComprobante {

	@XmlElement(name = "tipo_comprobante")
	private List<ReocCatalogoItemTipoComprobante> items = new ArrayList<ReocCatalogoItemTipoComprobante>();

	private static final JAXBContext CONTEXT;
	static {
		try {
			CONTEXT = JAXBContext.newInstance(ReocCatalogoTipoComprobante.class);
		} catch (final JAXBException e) {
			// A failed context build stops class initialization, so no load call can run
			// afterwards.
			throw new Error(e);
		}
	}

	public static ReocCatalogoTipoComprobante load(InputStream is) throws JAXBException {
		Unmarshaller u = CONTEXT.createUnmarshaller();
		ReocCatalogoTipoComprobante catalogo = (ReocCatalogoTipoComprobante) u.unmarshal(is);
		return catalogo;
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public List<ReocCatalogoItemTipoComprobante> getItems() {
		return items;
	}

}
