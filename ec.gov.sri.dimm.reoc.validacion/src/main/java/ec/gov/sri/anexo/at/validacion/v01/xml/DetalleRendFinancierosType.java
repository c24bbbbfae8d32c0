/*
 * Maps the yields paid to one person as a four-level tree. The person's fields sit at the top,
 * then Retenciones with its list of DetRet. Each DetRet holds an emission date and an AirRend,
 * whose list holds DetalleAirRenType rows carrying the deposit. Both lists are created on first
 * access, but the single-object links retenciones and airRend stay null when their element is
 * missing.
 */
package ec.gov.sri.anexo.at.validacion.v01.xml;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * The financial yields paid to one person, with their withholding vouchers.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "detalleRendFinancierosType")
public class DetalleRendFinancierosType {

    protected String retenido;
    protected String idRetenido;
    /**
     * Null when absent. Guard it before calling getDetRet.
     */
    protected Retenciones retenciones;

    public String getRetenido() {
        return retenido;
    }

    public String getIdRetenido() {
        return idRetenido;
    }

    public Retenciones getRetenciones() {
        return retenciones;
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Retenciones {

        protected List<DetRet> detRet;

        /**
         * Never null; it returns the live list, so changes to it stay in this object.
         */
        public List<DetRet> getDetRet() {
            if (detRet == null) {
                detRet = new ArrayList<DetRet>();
            }
            return detRet;
        }

        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class DetRet {

            protected String fechaEmiRet;
            /**
             * Null when a voucher has no airRend element, even though its list getter below is
             * null-proof.
             */
            protected AirRend airRend;

            public String getFechaEmiRet() {
                return fechaEmiRet;
            }

            public AirRend getAirRend() {
                return airRend;
            }

            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class AirRend {

                protected List<DetalleAirRenType> detalleAirRen;

                /**
                 * Created on first access. Each row is a DetalleAirType plus its deposito.
                 */
                public List<DetalleAirRenType> getDetalleAirRen() {
                    if (detalleAirRen == null) {
                        detalleAirRen = new ArrayList<DetalleAirRenType>();
                    }
                    return detalleAirRen;
                }
            }
        }
    }
}
