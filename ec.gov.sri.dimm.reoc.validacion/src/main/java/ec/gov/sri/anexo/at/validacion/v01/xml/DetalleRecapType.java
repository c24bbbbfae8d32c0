/*
 * Maps one card settlement through JAXB field access, with getters only. The settlement header
 * comes first, then its consumption amounts, commission and IVA withholdings. Its income-tax
 * withholdings use the purchase's Air wrapper. The voucher fields that follow describe the
 * withholding voucher. establecimientoRecap and secuencial are int and read as 0 when missing;
 * every other field reads as null.
 */
package ec.gov.sri.anexo.at.validacion.v01.xml;

import java.math.BigDecimal;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * A card settlement (RECAP) of the AT annex.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "detalleRecapType")
public class DetalleRecapType {

    protected int establecimientoRecap;
    protected String identificacionRecap;
    protected String numeroRecap;
    protected String fechaPago;
    /**
     * The three consumption amounts are read independently. No relation between total, zero-rate
     * and taxed consumption is enforced here.
     */
    protected BigDecimal totalConsumo;
    protected BigDecimal consumoCero;
    protected BigDecimal consumoGravado;
    protected BigDecimal montoIva;
    protected BigDecimal comision;
    protected String fechaEmisionRecap;
    protected BigDecimal valorRetBienes;
    protected BigDecimal valorRetServicios;
    protected BigDecimal valRetServ100;
    /**
     * Same wrapper class as DetalleComprasType, so code that walks purchase withholdings can walk
     * these too. It is null when the element is absent.
     */
    protected DetalleComprasType.Air air;
    /**
     * From here on the fields describe the withholding voucher. autorizacion is held as text.
     */
    protected String establecimiento;
    protected String puntoEmision;
    protected int secuencial;
    protected String autorizacion;
    protected String fechaEmision;

    public int getEstablecimientoRecap() {
        return establecimientoRecap;
    }

    public String getIdentificacionRecap() {
        return identificacionRecap;
    }

    public String getNumeroRecap() {
        return numeroRecap;
    }

    public String getFechaPago() {
        return fechaPago;
    }

    public BigDecimal getTotalConsumo() {
        return totalConsumo;
    }

    public BigDecimal getConsumoCero() {
        return consumoCero;
    }

    public BigDecimal getConsumoGravado() {
        return consumoGravado;
    }

    public BigDecimal getMontoIva() {
        return montoIva;
    }

    public BigDecimal getComision() {
        return comision;
    }

    public String getFechaEmisionRecap() {
        return fechaEmisionRecap;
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

    public DetalleComprasType.Air getAir() {
        return air;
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

    public String getAutorizacion() {
        return autorizacion;
    }

    public String getFechaEmision() {
        return fechaEmision;
    }
}
