/*
 * Maps the values one trust paid to one beneficiary. The beneficiary and the trust are identified
 * by text fields. The paid values hang under the FValor wrapper, whose list is created lazily.
 */
package ec.gov.sri.anexo.at.validacion.v01.xml;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The values a trust paid to one beneficiary.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "detalleFideicomisosType")
public class DetalleFideicomisosType {

    protected String tipoBeneficiario;
    protected String idBeneficiario;
    protected String rucFideicomiso;
    /**
     * Null when the element is missing, so getFValor().getDetallefValor() needs a null check
     * first.
     */
    protected FValor fValor;

    public String getTipoBeneficiario() {
        return tipoBeneficiario;
    }

    public String getIdBeneficiario() {
        return idBeneficiario;
    }

    public String getRucFideicomiso() {
        return rucFideicomiso;
    }

    public FValor getFValor() {
        return fValor;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class FValor {

        protected List<DetallefValorType> detallefValor;

        /**
         * Lazily creates the list and returns it live. It is empty rather than null when no
         * detallefValor element was read.
         */
        public List<DetallefValorType> getDetallefValor() {
            if (detallefValor == null) {
                detallefValor = new ArrayList<DetallefValorType>();
            }
            return detallefValor;
        }
    }
}
