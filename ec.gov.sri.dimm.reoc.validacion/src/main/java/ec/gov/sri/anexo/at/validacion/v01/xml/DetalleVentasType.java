/*
 * Maps one sale grouped by customer through JAXB field access, with getters only. It holds the
 * customer's identification type and number as text, and the taxed base and IVA as BigDecimal,
 * each null when absent.
 */
package ec.gov.sri.anexo.at.validacion.v01.xml;

import java.math.BigDecimal;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A sale of the AT annex, by customer.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "detalleVentasType")
public class DetalleVentasType {

    protected String tpIdCliente;
    protected String idCliente;
    protected BigDecimal baseImpGrav;
    protected BigDecimal montoIva;

    public String getTpIdCliente() {
        return tpIdCliente;
    }

    public String getIdCliente() {
        return idCliente;
    }

    public BigDecimal getBaseImpGrav() {
        return baseImpGrav;
    }

    public BigDecimal getMontoIva() {
        return montoIva;
    }
}
