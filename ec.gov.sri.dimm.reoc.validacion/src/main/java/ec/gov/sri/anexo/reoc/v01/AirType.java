package ec.gov.sri.anexo.reoc.v01;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Clase Java para airType complex type.
 * 
 * <p>El siguiente fragmento de esquema especifica el contenido que se espera que haya en esta clase.
 * 
 * <pre>
 * &lt;complexType name="airType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="detalleAir" type="{}detalleAirType" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "airType", propOrder = {
    "detalleAir"
})
public class AirType {

    // With field access JAXB sets this field directly; it stays null until the getter is called or
    // an element is read, so code must go through the getter.
    protected List<DetalleAirType> detalleAir;

    /**
     * Gets the value of the detalleAir property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the detalleAir property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getDetalleAir().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link DetalleAirType }
     * 
     * 
     */
    public List<DetalleAirType> getDetalleAir() {
        // Lazily creating the list means a caller never sees null; an empty list marshals as no
        // detalleAir elements, which minOccurs="0" allows.
        if (detalleAir == null) {
            detalleAir = new ArrayList<DetalleAirType>();
        }
        return this.detalleAir;
    }

}
