/*
 * Maps one export element through JAXB field access, with getters only. The customs clearance is
 * held as separate text parts, next to the sales voucher's establishment, emission point and
 * sequence. exportacionDe and secuencial are int, so they read as 0 when missing. anio alone is an
 * Integer and can be null.
 */
package ec.gov.sri.anexo.at.validacion.v01.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * An export, with its customs clearance (refrendo).
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "detalleExportacionesType")
public class DetalleExportacionesType {

    protected int exportacionDe;
    protected String distAduanero;
    /**
     * Integer rather than int, so an absent year stays null. Unboxing it into an int without a
     * check throws NullPointerException.
     */
    protected Integer anio;
    protected String regimen;
    protected String correlativo;
    protected String verificador;
    /**
     * Both dates here are raw text. The dd/MM/yyyy helpers in ValidacionesGlobales throw
     * ParseException for any other shape, except validarFecha, which returns false.
     */
    protected String fechaEmbarque;
    protected String establecimiento;
    protected String puntoEmision;
    protected int secuencial;
    protected String fechaEmision;

    public int getExportacionDe() {
        return exportacionDe;
    }

    public String getDistAduanero() {
        return distAduanero;
    }

    public Integer getAnio() {
        return anio;
    }

    public String getRegimen() {
        return regimen;
    }

    public String getCorrelativo() {
        return correlativo;
    }

    public String getVerificador() {
        return verificador;
    }

    public String getFechaEmbarque() {
        return fechaEmbarque;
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
}
