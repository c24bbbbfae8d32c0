/*
 * A mutable bean holding values for one annex, set and read through plain accessors with no checks
 * or defaults. Until a setter runs, the String fields are null and the int fields are 0. Period
 * parts are text, while the code and percentage pairs are whole ints. A reader must therefore run
 * after whatever fills them, or it sees those defaults.
 */
package ec.gov.sri.anexo.ice;

/**
 * The values shared by the validators of one annex: its period and the IVA rates in force then.
 */
public class VariablesGlobales {

    private String codigoProducto;
    private String codigoMateriaPrima;
    /**
     * anio, mes and trimestre are text. ValidacionesGlobales.fechaIgualPeriodo takes int month and
     * year, so these must be parsed first, and Integer.parseInt throws on null or non-digits.
     */
    private String anio;
    private String mes;
    private String trimestre;
    /**
     * Defaults to 0 when never set. This class gives it no other meaning or range.
     */
    private int valorDesde;
    /**
     * Each cod/porcentaje pair holds a code and its rate as int. They line up with codigo and
     * porcentaje in PorcentajeIVADto and RetencionIVAValue.
     */
    private int codPorcentajeIva;
    /**
     * An int, so a fractional rate cannot be stored. A PorcentajeIVADto with a null porcentaje
     * cannot be copied in without a check, since unboxing null throws.
     */
    private int porcentajeIva;
    /**
     * The goods and services withholding pairs are separate and set independently. Setting one
     * pair leaves the other at whatever it held, 0 by default.
     */
    private int codPorcentajeRetencionBienes;
    private int porcentajeRetencionBienes;
    private int codPorcentajeRetencionServicios;
    private int porcentajeRetencionServicios;

    public String getCodigoProducto() {
        return codigoProducto;
    }

    public void setCodigoProducto(String codigoProducto) {
        this.codigoProducto = codigoProducto;
    }

    public String getCodigoMateriaPrima() {
        return codigoMateriaPrima;
    }

    public void setCodigoMateriaPrima(String codigoMateriaPrima) {
        this.codigoMateriaPrima = codigoMateriaPrima;
    }

    public String getAnio() {
        return anio;
    }

    public void setAnio(String anio) {
        this.anio = anio;
    }

    public String getMes() {
        return mes;
    }

    public void setMes(String mes) {
        this.mes = mes;
    }

    public String getTrimestre() {
        return trimestre;
    }

    public void setTrimestre(String trimestre) {
        this.trimestre = trimestre;
    }

    public int getValorDesde() {
        return valorDesde;
    }

    public void setValorDesde(int valorDesde) {
        this.valorDesde = valorDesde;
    }

    public int getCodPorcentajeIva() {
        return codPorcentajeIva;
    }

    public void setCodPorcentajeIva(int codPorcentajeIva) {
        this.codPorcentajeIva = codPorcentajeIva;
    }

    public int getPorcentajeIva() {
        return porcentajeIva;
    }

    public void setPorcentajeIva(int porcentajeIva) {
        this.porcentajeIva = porcentajeIva;
    }

    public int getCodPorcentajeRetencionBienes() {
        return codPorcentajeRetencionBienes;
    }

    public void setCodPorcentajeRetencionBienes(int codPorcentajeRetencionBienes) {
        this.codPorcentajeRetencionBienes = codPorcentajeRetencionBienes;
    }

    public int getPorcentajeRetencionBienes() {
        return porcentajeRetencionBienes;
    }

    public void setPorcentajeRetencionBienes(int porcentajeRetencionBienes) {
        this.porcentajeRetencionBienes = porcentajeRetencionBienes;
    }

    public int getCodPorcentajeRetencionServicios() {
        return codPorcentajeRetencionServicios;
    }

    public void setCodPorcentajeRetencionServicios(int codPorcentajeRetencionServicios) {
        this.codPorcentajeRetencionServicios = codPorcentajeRetencionServicios;
    }

    public int getPorcentajeRetencionServicios() {
        return porcentajeRetencionServicios;
    }

    public void setPorcentajeRetencionServicios(int porcentajeRetencionServicios) {
        this.porcentajeRetencionServicios = porcentajeRetencionServicios;
    }
}
