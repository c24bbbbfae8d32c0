package ec.gov.sri.anexo.reoc.v01;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Clase Java para detalleComprasType complex type.
 * 
 * <p>El siguiente fragmento de esquema especifica el contenido que se espera que haya en esta clase.
 * 
 * <pre>
 * &lt;complexType name="detalleComprasType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="tpIdProv" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="idProv" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="tipoComp" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="aut" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="estab" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="ptoEmi" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="sec" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="fechaEmiCom" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="air" type="{}airType"/>
 *         &lt;element name="autRet" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="estabRet" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="ptoEmiRet" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="secRet" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="fechaEmiRet" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="autRet1" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="estabRet1" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="ptoEmiRet1" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="secRet1" type="{http://www.w3.org/2001/XMLSchema}int" minOccurs="0"/>
 *         &lt;element name="fechaEmiRet1" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "detalleComprasType", propOrder = {
    "tpIdProv",
    "idProv",
    "tipoComp",
    "aut",
    "estab",
    "ptoEmi",
    "sec",
    "fechaEmiCom",
    "air",
    "autRet",
    "estabRet",
    "ptoEmiRet",
    "secRet",
    "fechaEmiRet",
    "autRet1",
    "estabRet1",
    "ptoEmiRet1",
    "secRet1",
    "fechaEmiRet1"
})
public class DetalleComprasType {

    // Field order must match propOrder exactly, because JAXB writes elements in that order and the
    // schema is a strict sequence.
    @XmlElement(required = true)
    protected String tpIdProv;
    @XmlElement(required = true)
    protected String idProv;
    // A primitive int cannot be null, so tipoComp is always written, as 0 when never set; that
    // differs from a missing value.
    protected int tipoComp;
    @XmlElement(required = true)
    protected String aut;
    @XmlElement(required = true)
    protected String estab;
    @XmlElement(required = true)
    protected String ptoEmi;
    // sec is also a primitive, so an unset value marshals as 0, not as an absent element.
    protected int sec;
    @XmlElement(required = true)
    protected String fechaEmiCom;
    // air is required but may be null here; then no air element is written and the output breaks
    // the schema. getAir returns null until setAir is called.
    @XmlElement(required = true)
    protected AirType air;
    // The fields from here on are optional (minOccurs="0"); null means the element is left out of
    // the output.
    protected String autRet;
    protected String estabRet;
    protected String ptoEmiRet;
    // Integer rather than int lets secRet be null, so an omitted element stays absent instead of
    // becoming 0.
    protected Integer secRet;
    protected String fechaEmiRet;
    // The fields ending in 1 repeat the five fields above them and are set independently; nothing
    // keeps the two groups in step.
    protected String autRet1;
    protected String estabRet1;
    protected String ptoEmiRet1;
    // Integer for the same reason as secRet: null means the element is left out.
    protected Integer secRet1;
    protected String fechaEmiRet1;

    /**
     * Obtiene el valor de la propiedad tpIdProv.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getTpIdProv() {
        return tpIdProv;
    }

    /**
     * Define el valor de la propiedad tpIdProv.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setTpIdProv(String value) {
        this.tpIdProv = value;
    }

    /**
     * Obtiene el valor de la propiedad idProv.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getIdProv() {
        return idProv;
    }

    /**
     * Define el valor de la propiedad idProv.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setIdProv(String value) {
        this.idProv = value;
    }

    /**
     * Obtiene el valor de la propiedad tipoComp.
     * 
     */
    public int getTipoComp() {
        return tipoComp;
    }

    /**
     * Define el valor de la propiedad tipoComp.
     * 
     */
    public void setTipoComp(int value) {
        this.tipoComp = value;
    }

    /**
     * Obtiene el valor de la propiedad aut.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAut() {
        return aut;
    }

    /**
     * Define el valor de la propiedad aut.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAut(String value) {
        this.aut = value;
    }

    /**
     * Obtiene el valor de la propiedad estab.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEstab() {
        return estab;
    }

    /**
     * Define el valor de la propiedad estab.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEstab(String value) {
        this.estab = value;
    }

    /**
     * Obtiene el valor de la propiedad ptoEmi.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPtoEmi() {
        return ptoEmi;
    }

    /**
     * Define el valor de la propiedad ptoEmi.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPtoEmi(String value) {
        this.ptoEmi = value;
    }

    /**
     * Obtiene el valor de la propiedad sec.
     * 
     */
    public int getSec() {
        return sec;
    }

    /**
     * Define el valor de la propiedad sec.
     * 
     */
    public void setSec(int value) {
        this.sec = value;
    }

    /**
     * Obtiene el valor de la propiedad fechaEmiCom.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFechaEmiCom() {
        return fechaEmiCom;
    }

    /**
     * Define el valor de la propiedad fechaEmiCom.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFechaEmiCom(String value) {
        this.fechaEmiCom = value;
    }

    /**
     * Obtiene el valor de la propiedad air.
     * 
     * @return
     *     possible object is
     *     {@link AirType }
     *     
     */
    public AirType getAir() {
        return air;
    }

    /**
     * Define el valor de la propiedad air.
     * 
     * @param value
     *     allowed object is
     *     {@link AirType }
     *     
     */
    public void setAir(AirType value) {
        this.air = value;
    }

    /**
     * Obtiene el valor de la propiedad autRet.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAutRet() {
        return autRet;
    }

    /**
     * Define el valor de la propiedad autRet.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAutRet(String value) {
        this.autRet = value;
    }

    /**
     * Obtiene el valor de la propiedad estabRet.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEstabRet() {
        return estabRet;
    }

    /**
     * Define el valor de la propiedad estabRet.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEstabRet(String value) {
        this.estabRet = value;
    }

    /**
     * Obtiene el valor de la propiedad ptoEmiRet.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPtoEmiRet() {
        return ptoEmiRet;
    }

    /**
     * Define el valor de la propiedad ptoEmiRet.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPtoEmiRet(String value) {
        this.ptoEmiRet = value;
    }

    /**
     * Obtiene el valor de la propiedad secRet.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getSecRet() {
        return secRet;
    }

    /**
     * Define el valor de la propiedad secRet.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setSecRet(Integer value) {
        this.secRet = value;
    }

    /**
     * Obtiene el valor de la propiedad fechaEmiRet.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFechaEmiRet() {
        return fechaEmiRet;
    }

    /**
     * Define el valor de la propiedad fechaEmiRet.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFechaEmiRet(String value) {
        this.fechaEmiRet = value;
    }

    /**
     * Obtiene el valor de la propiedad autRet1.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getAutRet1() {
        return autRet1;
    }

    /**
     * Define el valor de la propiedad autRet1.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setAutRet1(String value) {
        this.autRet1 = value;
    }

    /**
     * Obtiene el valor de la propiedad estabRet1.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getEstabRet1() {
        return estabRet1;
    }

    /**
     * Define el valor de la propiedad estabRet1.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setEstabRet1(String value) {
        this.estabRet1 = value;
    }

    /**
     * Obtiene el valor de la propiedad ptoEmiRet1.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPtoEmiRet1() {
        return ptoEmiRet1;
    }

    /**
     * Define el valor de la propiedad ptoEmiRet1.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPtoEmiRet1(String value) {
        this.ptoEmiRet1 = value;
    }

    /**
     * Obtiene el valor de la propiedad secRet1.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getSecRet1() {
        return secRet1;
    }

    /**
     * Define el valor de la propiedad secRet1.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setSecRet1(Integer value) {
        this.secRet1 = value;
    }

    /**
     * Obtiene el valor de la propiedad fechaEmiRet1.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFechaEmiRet1() {
        return fechaEmiRet1;
    }

    /**
     * Define el valor de la propiedad fechaEmiRet1.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFechaEmiRet1(String value) {
        this.fechaEmiRet1 = value;
    }

}
