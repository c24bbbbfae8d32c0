package ec.gov.sri.anexo.at.validacion.v01.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The header of the AT annex: the period it reports.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ivaType")
public class IvaType {

    protected int anio;
    /**
     * mes is text, unlike anio, so a leading zero is kept as read; an absent anio reads as 0.
     */
    protected String mes;

    public int getAnio() {
        return anio;
    }

    public String getMes() {
        return mes;
    }
}
