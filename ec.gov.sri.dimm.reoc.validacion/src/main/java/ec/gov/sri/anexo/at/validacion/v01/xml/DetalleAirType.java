/*
 * Maps one withholding element by field access: JAXB fills each protected field from the element
 * of the same name, and the class only offers getters. An absent element leaves its BigDecimal
 * null. DetalleAirRenType extends this type with a deposit.
 */
package ec.gov.sri.anexo.at.validacion.v01.xml;

import java.math.BigDecimal;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * An income-tax withholding of a purchase or a card settlement.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "detalleAirType")
public class DetalleAirType {

    protected BigDecimal baseImpAir;
    protected BigDecimal porcentajeAir;
    protected BigDecimal valRetAir;

    public BigDecimal getBaseImpAir() {
        return baseImpAir;
    }

    public BigDecimal getPorcentajeAir() {
        return porcentajeAir;
    }

    public BigDecimal getValRetAir() {
        return valRetAir;
    }
}
