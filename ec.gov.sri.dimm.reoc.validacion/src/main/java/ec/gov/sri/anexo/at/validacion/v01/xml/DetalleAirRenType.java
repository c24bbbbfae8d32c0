package ec.gov.sri.anexo.at.validacion.v01.xml;

import java.math.BigDecimal;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A withholding on financial yields, with the deposit it applies to.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "detalleAirRenType")
public class DetalleAirRenType extends DetalleAirType {

    /**
     * Stays null when the deposito element is absent, since JAXB leaves unset fields null.
     */
    protected BigDecimal deposito;

    public BigDecimal getDeposito() {
        return deposito;
    }
}
