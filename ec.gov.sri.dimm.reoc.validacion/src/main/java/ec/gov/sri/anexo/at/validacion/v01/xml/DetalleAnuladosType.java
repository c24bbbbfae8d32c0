/*
 * Maps one range of cancelled vouchers through JAXB field access, with getters only. Both sequence
 * bounds are int, so a missing bound reads as 0 rather than null. The authorisation is text and is
 * null when absent.
 */
package ec.gov.sri.anexo.at.validacion.v01.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A range of cancelled vouchers.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "detalleAnuladosType")
public class DetalleAnuladosType {

    /**
     * A bound of 0 can mean either a missing element or a literal zero. The int type gives no way
     * to tell the two apart.
     */
    protected int secuencialInicio;
    protected int secuencialFin;
    protected String autorizacion;

    public int getSecuencialInicio() {
        return secuencialInicio;
    }

    public int getSecuencialFin() {
        return secuencialFin;
    }

    public String getAutorizacion() {
        return autorizacion;
    }
}
