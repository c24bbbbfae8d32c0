/*
 * Maps one purchase element: JAXB writes straight into the protected fields by name, and readers
 * only have getters. The int fields tipoComprobante, secuencial and docModificado read as 0 when
 * their element is missing. The String and BigDecimal fields read as null instead. The income-tax
 * withholdings sit one level down, inside the Air wrapper, and its list is built on first access.
 */
package ec.gov.sri.anexo.at.validacion.v01.xml;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A purchase of the AT annex, with its IVA, its IVA withholdings and its income-tax withholdings.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "detalleComprasType")
public class DetalleComprasType {

    protected String tpIdProv;
    protected String idProv;
    protected int tipoComprobante;
    protected String fechaRegistro;
    protected String establecimiento;
    protected String puntoEmision;
    protected int secuencial;
    protected String fechaEmision;
    /**
     * Compare these amounts with compareTo, not equals. BigDecimal.equals also weighs scale, so
     * 10.50 and 10.5 are not equal under it, although compareTo returns 0.
     */
    protected BigDecimal baseImpGrav;
    protected BigDecimal montoIva;
    protected BigDecimal valorRetBienes;
    protected BigDecimal valorRetServicios;
    protected BigDecimal valRetServ100;
    /**
     * Null when the purchase carries no air element. Check it before calling getDetalleAir.
     */
    protected Air air;
    /**
     * The five fields ending in Retencion1 or Ret1 describe the withholding voucher as plain text.
     * They are each null when absent, independently of one another.
     */
    protected String estabRetencion1;
    protected String ptoEmiRetencion1;
    protected String secRetencion1;
    protected String autRetencion1;
    /**
     * Kept as unparsed text. ValidacionesGlobales.validarFecha, for example, accepts only
     * dd/MM/yyyy.
     */
    protected String fechaEmiRet1;
    protected int docModificado;

    public String getTpIdProv() {
        return tpIdProv;
    }

    public String getIdProv() {
        return idProv;
    }

    public int getTipoComprobante() {
        return tipoComprobante;
    }

    public String getFechaRegistro() {
        return fechaRegistro;
    }

    public String getEstablecimiento() {
        return establecimiento;
    }

    public String getPuntoEmision() {
        return puntoEmision;
    }

    public int getSecuencial() {
        return secuencial;
    }

    public String getFechaEmision() {
        return fechaEmision;
    }

    public BigDecimal getBaseImpGrav() {
        return baseImpGrav;
    }

    public BigDecimal getMontoIva() {
        return montoIva;
    }

    public BigDecimal getValorRetBienes() {
        return valorRetBienes;
    }

    public BigDecimal getValorRetServicios() {
        return valorRetServicios;
    }

    public BigDecimal getValRetServ100() {
        return valRetServ100;
    }

    public Air getAir() {
        return air;
    }

    public String getEstabRetencion1() {
        return estabRetencion1;
    }

    public String getPtoEmiRetencion1() {
        return ptoEmiRetencion1;
    }

    public String getSecRetencion1() {
        return secRetencion1;
    }

    public String getAutRetencion1() {
        return autRetencion1;
    }

    public String getFechaEmiRet1() {
        return fechaEmiRet1;
    }

    public int getDocModificado() {
        return docModificado;
    }

    /**
     * Wrapper for an element whose type is declared inline, hence the empty XmlType name.
     * DetalleRecapType reuses this same class for its own air element.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Air {

        protected List<DetalleAirType> detalleAir;

        /**
         * Creates the list on first call, so it never returns null. It returns the live list, so
         * adding to it or clearing it changes this object.
         */
        public List<DetalleAirType> getDetalleAir() {
            if (detalleAir == null) {
                detalleAir = new ArrayList<DetalleAirType>();
            }
            return detalleAir;
        }
    }
}
