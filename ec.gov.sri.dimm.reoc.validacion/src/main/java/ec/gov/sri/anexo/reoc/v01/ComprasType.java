package ec.gov.sri.anexo.reoc.v01;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Clase Java para comprasType complex type.
 * 
 * <p>El siguiente fragmento de esquema especifica el contenido que se espera que haya en esta clase.
 * 
 * <pre>
 * &lt;complexType name="comprasType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="detalleCompras" type="{}detalleComprasType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "comprasType", propOrder = {
    "detalleCompras"
})
public class ComprasType {

    // JAXB fills this field directly; it may be null until the getter runs, so read it only
    // through getDetalleCompras.
    protected List<DetalleComprasType> detalleCompras;

    /**
     * Gets the value of the detalleCompras property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the detalleCompras property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDetalleCompras().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DetalleComprasType }
     * 
     * 
     */
    public List<DetalleComprasType> getDetalleCompras() {
        // Creating the list on first access means callers never get null, and an empty list writes
        // no detalleCompras elements, which minOccurs="0" permits.
        if (detalleCompras == null) {
            detalleCompras = new ArrayList<DetalleComprasType>();
        }
        return this.detalleCompras;
    }

}
