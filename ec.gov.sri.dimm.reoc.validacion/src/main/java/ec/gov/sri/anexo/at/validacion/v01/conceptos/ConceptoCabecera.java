package ec.gov.sri.anexo.at.validacion.v01.conceptos;

import ec.gov.sri.anexo.at.validacion.v01.xml.IvaType;
import ec.gov.sri.anexo.ice.VariablesGlobales;
import ec.gov.sri.anexo.validacion.CriticasType;
import ec.gov.sri.anexo.validacion.Resultado;

public class ConceptoCabecera implements ConceptoValidator {

    private Resultado resultado;
    private VariablesGlobales global;

    private IvaType itemIva;

    public Resultado getResultado() {
        return resultado;
    }

    public void setResultado(Resultado resultado) {
        this.resultado = resultado;
    }

    public void setGlobal(VariablesGlobales global) {
        this.global = global;
    }

    public void setItemIva(IvaType itemIva) {
        this.itemIva = itemIva;
    }

    /*
IVA06.-El periodo informado debe ser valido
Por periodo se entiende año y mes de declaracion, el primero debe estar contenido en el
rango de 2000 y el año de ejecucion; el año no debe ser mayor al año actual .
El segundo debe estar dentro del rango 01 -12 y si el año es igual al de ejecucion, el mes no
debe ser mayor al mes de ejecucion.
Incumplimiento: Periodo Incorrecto
     */
    private Resultado validarIva06() throws Exception {

        int anio = itemIva.getAnio();
        // Year and month come in as text and are parsed here, so a non-numeric value throws
        // NumberFormatException instead of adding a critica.
        int anioVigente = Integer.parseInt(global.getAnio());
        int mes = Integer.parseInt(itemIva.getMes());
        int mesVigente = Integer.parseInt(global.getMes());
        // Rejects a month outside 1 to 12, a year before 2000 or after the current year, and a
        // month later than the current one in the current year; with the current period 2024/05,
        // 2024/06 fails and 2023/12 passes.
        if (mes > 12 || mes <= 0 || ((anio < 2000 || anio > anioVigente) || (anio == anioVigente && mes > mesVigente))){
            StringBuffer sb = new StringBuffer();
            sb.append(" Error Cabecera 1. El periodo informado no es válido.");
            CriticasType critica = new CriticasType();
            critica.setDescripcion(sb.toString());
            critica.setSeveridad(ConceptoUtils.ERROR);
            // Severity 1 marks the error; this method never clears earlier criticas, so the shared
            // Resultado must be set before validate runs.
            this.resultado.getCriticas().add(critica);
        }
        return resultado;       
    }
 
    /**
     * The isDimm flag is ignored; every caller gets the same period check.
     */
    public void validate(boolean isDimm) throws Exception {
       validarIva06();
    }


}
