package ec.gov.sri.anexo.iva.administracion.ejb.entity;

import java.util.Date;

/**
 * A percentage of IVA withheld on goods (B) or services (S), with the period in which it is in force.
 */
public class RetencionIVAValue {

    /**
     * codigo is an Integer and may be null, while porcentaje is an int that reads 0 until set.
     */
    private Integer codigo;
    private int porcentaje;
    /**
     * The validity bounds are kept as given; nothing here enforces that the start precedes the
     * end.
     */
    private Date fechaInicio;
    private Date fechaFin;

    public Integer getCodigo() {
        return codigo;
    }

    public void setCodigo(Integer codigo) {
        this.codigo = codigo;
    }

    public int getPorcentaje() {
        return porcentaje;
    }

    public void setPorcentaje(int porcentaje) {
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
