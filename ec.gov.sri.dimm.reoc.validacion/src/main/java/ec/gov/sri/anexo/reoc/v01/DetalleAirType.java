package ec.gov.sri.anexo.reoc.v01;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Clase Java para detalleAirType complex type.
 * 
 * <p>El siguiente fragmento de esquema especifica el contenido que se espera que haya en esta clase.
 * 
 * <pre>
 * &lt;complexType name="detalleAirType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="codRetAir" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="porcentaje" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="base0" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="baseGrav" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="baseNoGrav" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *         &lt;element name="valRetAir" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "detalleAirType", propOrder = {
    "codRetAir",
    "porcentaje",
    "base0",
    "baseGrav",
    "baseNoGrav",
    "valRetAir"
})
public class DetalleAirType {

    // Each field here is required by the schema, but JAXB does not enforce that on marshal; a null
    // field is simply left out, and the resulting XML fails validation.
    @XmlElement(required = true)
    protected String codRetAir;
    // BigDecimal keeps the decimal scale as given, so 10.50 is written as 10.50, not 10.5; set the
    // scale the output needs before storing.
    @XmlElement(required = true)
    protected BigDecimal porcentaje;
    // The propOrder above fixes the element sequence as codRetAir, porcentaje, base0, baseGrav,
    // baseNoGrav, valRetAir; renaming a field means updating propOrder too.
    @XmlElement(required = true)
    protected BigDecimal base0;
    @XmlElement(required = true)
    protected BigDecimal baseGrav;
    @XmlElement(required = true)
    protected BigDecimal baseNoGrav;
    // Nothing here checks this value against porcentaje and the three bases; any consistency
    // between them is up to the caller.
    @XmlElement(required = true)
    protected BigDecimal valRetAir;

    /**
     * Obtiene el valor de la propiedad codRetAir.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getCodRetAir() {
        return codRetAir;
    }

    /**
     * Define el valor de la propiedad codRetAir.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setCodRetAir(String value) {
        this.codRetAir = value;
    }

    /**
     * Obtiene el valor de la propiedad porcentaje.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getPorcentaje() {
        return porcentaje;
    }

    /**
     * Define el valor de la propiedad porcentaje.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setPorcentaje(BigDecimal value) {
        this.porcentaje = value;
    }

    /**
     * Obtiene el valor de la propiedad base0.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getBase0() {
        return base0;
    }

    /**
     * Define el valor de la propiedad base0.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setBase0(BigDecimal value) {
        this.base0 = value;
    }

    /**
     * Obtiene el valor de la propiedad baseGrav.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getBaseGrav() {
        return baseGrav;
    }

    /**
     * Define el valor de la propiedad baseGrav.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setBaseGrav(BigDecimal value) {
        this.baseGrav = value;
    }

    /**
     * Obtiene el valor de la propiedad baseNoGrav.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getBaseNoGrav() {
        return baseNoGrav;
    }

    /**
     * Define el valor de la propiedad baseNoGrav.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setBaseNoGrav(BigDecimal value) {
        this.baseNoGrav = value;
    }

    /**
     * Obtiene el valor de la propiedad valRetAir.
     * 
     * @return
     *     possible object is
     *     {@link BigDecimal }
     *     
     */
    public BigDecimal getValRetAir() {
        return valRetAir;
    }

    /**
     * Define el valor de la propiedad valRetAir.
     * 
     * @param value
     *     allowed object is
     *     {@link BigDecimal }
     *     
     */
    public void setValRetAir(BigDecimal value) {
        this.valRetAir = value;
    }

}
