/*
 * Validates one sales detail record: first the client identification, then the reported IVA amount
 * against the taxed base multiplied by the period's IVA percentage. The caller sets the Resultado,
 * the globals (whose porcentajeIva is filled by ConceptoUtils.generarVariablesGlobales) and the
 * record before calling validate. Both checks append CriticasType entries to the shared
 * Resultado's list.
 */
package ec.gov.sri.anexo.at.validacion.v01.conceptos;

import ec.gov.sri.anexo.at.validacion.v01.xml.DetalleVentasType;
import ec.gov.sri.anexo.ice.VariablesGlobales;
import ec.gov.sri.anexo.validacion.CriticasType;
import ec.gov.sri.anexo.validacion.Resultado;
import ec.gov.sri.anexo.validacion.global.ValidacionesGlobales;

import java.text.DecimalFormat;

public class ConceptoDetalleVenta implements ConceptoValidator {

    private Resultado resultado;
    private VariablesGlobales global;
    private DetalleVentasType itemVenta;
    private final DecimalFormat formateador = new DecimalFormat("0.00");

    public Resultado getResultado() {
        return resultado;
    }

    public void setResultado(Resultado resultado) {
        this.resultado = resultado;
    }

    public void setGlobal(VariablesGlobales global) {
        this.global = global;
    }

    public void setItemVenta(DetalleVentasType itemVenta) {
        this.itemVenta = itemVenta;
    }

    //codigo iva:08.Identificación del cliente
    private Resultado validarIva08() throws Exception {
        String tipoEsquema = itemVenta.getTpIdCliente();

        // Client type codes map "04" to 'R', "05" to 'C' and "07" to 'F'. Every other code falls
        // back to 'P'.
        char tipo = 'P';

        if ("04".equals(tipoEsquema)) {
            tipo = 'R';
        }
        if ("05".equals(tipoEsquema)) {
            tipo = 'C';
        }
        if ("07".equals(tipoEsquema)) {
            tipo = 'F';
        }

        //Valida final tipo F
        if (tipo == 'F' && itemVenta.getIdCliente().length() != 13) {
            StringBuilder sb = new StringBuilder();
            sb.append("Error Ventas 1. La identificación del Proveedor: ");
            sb.append(itemVenta.getIdCliente());
            sb.append(" en VENTAS no es un número de ruc válido para consumidor final");
            CriticasType critica = new CriticasType();
            critica.setDescripcion(sb.toString());
            critica.setSeveridad(ConceptoUtils.ERROR);
            resultado.getCriticas().add(critica);
        } else if (!ValidacionesGlobales.validaIdentificacion(tipo, itemVenta.getIdCliente())) {
            StringBuilder sb = new StringBuilder();
            sb.append("Error Ventas 1. La identificación del Proveedor: ");
            sb.append(itemVenta.getIdCliente());
            sb.append(" en VENTAS no es válida, no corresponde a los definidos en las tablas");
            CriticasType critica = new CriticasType();
            critica.setDescripcion(sb.toString());
            critica.setSeveridad(ConceptoUtils.ERROR);
            resultado.getCriticas().add(critica);
        }

        return resultado;
    }

    //codigo iva:56.Monto del IVA
    private Resultado validarIva56(boolean isDimm) throws Exception {
        double montoIva = ValidacionesGlobales.round(itemVenta.getMontoIva().doubleValue(), 2);
        double baseImpGrav = ValidacionesGlobales.round(itemVenta.getBaseImpGrav().doubleValue(), 2);
        // The expected IVA is the base times the period rate divided by 100; for example, a base
        // of 100.00 at 12 gives 12.00.
        double montoIvaCalculado = ValidacionesGlobales.round((baseImpGrav * global.getPorcentajeIva()) / 100, 2);

        // An IVA larger than the whole base is an error, and the tolerance comparison is skipped.
        if (montoIva > baseImpGrav) {
            StringBuffer sb = new StringBuffer();
            sb.append("Error Ventas 2. El monto de IVA :");
            sb.append(formateador.format(montoIva));
            sb.append(" correspondiente a la VENTA al cliente ");
            sb.append(itemVenta.getIdCliente());
            sb.append(" es mayor a la BASE IMPONIBLE GRAVADA ");
            sb.append(formateador.format(baseImpGrav));
            sb.append('.');
            CriticasType critica = new CriticasType();
            critica.setDescripcion(sb.toString());
            critica.setSeveridad(ConceptoUtils.ERROR);
            resultado.getCriticas().add(critica);
        } else {
            // tolerancia.
            StringBuffer sb = new StringBuffer();
            // Only a lower bound is used. With an expected 12.00 the bound is 7.00, so 6.00 is an
            // error. Any other mismatch, such as 10.00 or 13.00, becomes an alert in DIMM mode and
            // is dropped otherwise.
            double comparador = ValidacionesGlobales.round(montoIvaCalculado - ConceptoUtils.TOLERANCIA, 2);
            if (!ConceptoUtils.igualDouble(montoIva, montoIvaCalculado)) {
                sb.append(" Ventas 3. El monto de IVA : ");
                sb.append(formateador.format(montoIva));
                sb.append(" correspondiente a la VENTA al cliente ");
                sb.append(itemVenta.getIdCliente());
                sb.append(" tiene una diferencia con el calculado respecto a la BASE IMPONIBLE GRAVADA ");
                sb.append(formateador.format(montoIvaCalculado));
                sb.append(" de más de ");
                sb.append(ConceptoUtils.TOLERANCIA);

                if (montoIva < comparador) {
                    sb.insert(0, "Error ");
                    CriticasType critica = new CriticasType();
                    critica.setDescripcion(sb.toString());
                    critica.setSeveridad(ConceptoUtils.ERROR);
                    resultado.getCriticas().add(critica);
                } else if (isDimm) {
                    sb.insert(0, "Alerta ");
                    CriticasType critica = new CriticasType();
                    critica.setDescripcion(sb.toString());
                    critica.setSeveridad(ConceptoUtils.ALERTA);
                    resultado.getCriticas().add(critica);
                }
            }
        }
        return resultado;
    }

    /**
     * Both checks run, so one record can yield two criticisms, identification first.
     */
    public void validate(boolean isDimm) throws Exception {
        validarIva08();
        validarIva56(isDimm);
    }
}
