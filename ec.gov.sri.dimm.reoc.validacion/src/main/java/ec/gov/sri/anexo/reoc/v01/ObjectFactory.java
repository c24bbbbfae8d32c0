package ec.gov.sri.anexo.reoc.v01;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the ec.gov.sri.anexo.reoc.v01 package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * An empty namespace URI matches the schema's unqualified {} types, so the root element is
     * plain reoc with no namespace.
     */
    private final static QName _Reoc_QNAME = new QName("", "reoc");

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package: ec.gov.sri.anexo.reoc.v01
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link ReocType }
     * 
     */
    public ReocType createReocType() {
        return new ReocType();
    }

    /**
     * Create an instance of {@link DetalleAirType }
     * 
     */
    public DetalleAirType createDetalleAirType() {
        return new DetalleAirType();
    }

    /**
     * Create an instance of {@link DetalleComprasType }
     * 
     */
    public DetalleComprasType createDetalleComprasType() {
        return new DetalleComprasType();
    }

    /**
     * Create an instance of {@link ComprasType }
     * 
     */
    public ComprasType createComprasType() {
        return new ComprasType();
    }

    /**
     * Create an instance of {@link AirType }
     * 
     */
    public AirType createAirType() {
        return new AirType();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link ReocType }
     * {@code >}}
     * 
     */
    @XmlElementDecl(namespace = "", name = "reoc")
    public JAXBElement<ReocType> createReoc(ReocType value) {
        // The null scope makes reoc a global element, not one local to a type.
        return new JAXBElement<ReocType>(_Reoc_QNAME, ReocType.class, null, value);
    }

}
