package ec.gov.sri.anexo.iva.dto;

import java.util.Date;

/**
 * An IVA rate with the period in which it is in force; no end date means it still is.
 */
public class PorcentajeIVADto {

    /**
     * Both codigo and porcentaje are Integer, so either may be null until set, unlike the int
     * rates in VariablesGlobales.
     */
    private Integer codigo;
    private Integer porcentaje;
    private Date fechaInicio;
    private Date fechaFin;

    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    public Integer getPorcentaje() {
        return porcentaje;
    }

    public void setPorcentaje(Integer porcentaje) {
        this.porcentaje = porcentaje;
    }

    public Date getFechaInicio() {
        return fechaInicio;
    }

    public void setFechaInicio(Date fechaInicio) {
        this.fechaInicio = fechaInicio;
    }

    public Date getFechaFin() {
        return fechaFin;
    }

    public void setFechaFin(Date fechaFin) {
        this.fechaFin = fechaFin;
    }
}
