/*
 * Checks one annulled-document range and records an error critique when its starting sequential
 * number is greater than its ending one. Callers set the result and the item, then call validate,
 * which runs the single check and appends to the result's critique list rather than replacing it.
 * The result itself is returned unchanged when the range is valid.
 */
package ec.gov.sri.anexo.at.validacion.v01.conceptos;

import ec.gov.sri.anexo.at.validacion.v01.xml.DetalleAnuladosType;
import ec.gov.sri.anexo.ice.VariablesGlobales;
import ec.gov.sri.anexo.validacion.CriticasType;
import ec.gov.sri.anexo.validacion.Resultado;

public class ConceptoDetalleAnulado implements ConceptoValidator {

    private Resultado resultado;
    private VariablesGlobales global;

    private DetalleAnuladosType itemAnulado;

    public Resultado getResultado() {
        return resultado;
    }

    public void setResultado(Resultado resultado) {
        this.resultado = resultado;
    }

    public void setGlobal(VariablesGlobales global) {
        this.global = global;
    }

    public void setItemAnulado(DetalleAnuladosType itemAnulado) {
        this.itemAnulado = itemAnulado;
    }

    /*
   //IVA39. Verifica que el secuencial final sea mayor o igual al secuencial inicial
   //Incumplimiento: 'Error Anulado 1. El	Secuencial Final ' /secuencialFinal/ ' correspondiente al ANULADO con autorizacion '/ Autorizacion / ' no es mayor o igual que el Secuencial Inicial ' /SecuencialInicial/ .
    */
    private Resultado validaIva39() throws Exception {

        // The item must be set before validate runs, because these reads dereference it.
        int secuencialFinal = itemAnulado.getSecuencialFin();
        int secuencialInicio = itemAnulado.getSecuencialInicio();
        String autorizacion = itemAnulado.getAutorizacion();

        // Equal values pass, so a one-document range such as 5 to 5 is accepted, while 7 to 5 adds
        // a critique.
        if (secuencialInicio > secuencialFinal) {
            StringBuilder sb = new StringBuilder();
            sb.append("Error Anulado 1. El Secuencial Final ");
            sb.append(secuencialFinal);
            sb.append(" correspondiente al ANULADO con autorizacion ");
            sb.append(autorizacion);
            sb.append(" no es mayor o igual que el Secuencial Inicial ");
            sb.append(secuencialInicio);
            sb.append(".");

            CriticasType critica = new CriticasType();
            critica.setDescripcion(sb.toString());
            critica.setSeveridad(ConceptoUtils.ERROR);
            // The result must be set beforehand, or this dereference throws.
            this.resultado.getCriticas().add(critica);
        }
        return resultado;
    }

    /**
     * The flag does not change this check.
     */
    public void validate(boolean isDimm) throws Exception {
        validaIva39();
    }


}
