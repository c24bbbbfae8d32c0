/*
 * Contract for concept validators: set globals and a result collector, call validate with the DIMM
 * flag, then read the criticisms.
 */
package ec.gov.sri.anexo.at.validacion.v01.conceptos;

import ec.gov.sri.anexo.ice.VariablesGlobales;
import ec.gov.sri.anexo.validacion.Resultado;

public interface ConceptoValidator {

    public void setGlobal(VariablesGlobales global);

    public void setResultado(Resultado resultado);

    public Resultado getResultado();

    public void validate(boolean isDimm) throws Exception;
}
