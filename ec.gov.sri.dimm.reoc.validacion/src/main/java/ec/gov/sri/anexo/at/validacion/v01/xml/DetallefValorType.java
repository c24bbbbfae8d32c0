/*
 * Maps one value a trust paid out, through JAXB field access, with getters only. All four amounts
 * are BigDecimal and null when absent. No relation between total, individual share, rate and
 * withheld value is computed or checked here.
 */
package ec.gov.sri.anexo.at.validacion.v01.xml;

import java.math.BigDecimal;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A value paid out by a trust to one beneficiary, with its withholding.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "detallefValorType")
public class DetallefValorType {

    protected BigDecimal totalF;
    protected BigDecimal individualF;
    /**
     * The rate is read as given. This type does not fix whether it holds a whole percentage or a
     * fraction.
     */
    protected BigDecimal porRetF;
    protected BigDecimal valorRetF;

    public BigDecimal getTotalF() {
        return totalF;
    }

    public BigDecimal getIndividualF() {
        return individualF;
    }

    public BigDecimal getPorRetF() {
        return porRetF;
    }

    public BigDecimal getValorRetF() {
        return valorRetF;
    }
}
