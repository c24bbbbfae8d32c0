/*
 * Validates one financial-yield detail record and records each problem as a CriticasType in the
 * shared Resultado. The caller sets the Resultado, the period globals and the record through the
 * setters before calling validate, because every check uses them without a null check. validate
 * runs the retained-party identification check first and then the three retention checks. The
 * retention checks walk every DetRet and, for the AIR-based ones, every DetalleAirRen from the
 * globals' valorDesde index onward. Each private check appends to the same criticism list and
 * returns that same Resultado, so criticisms accumulate rather than being replaced.
 */
package ec.gov.sri.anexo.at.validacion.v01.conceptos;

import ec.gov.sri.anexo.at.validacion.v01.xml.DetalleAirRenType;
import ec.gov.sri.anexo.at.validacion.v01.xml.DetalleRendFinancierosType;
import ec.gov.sri.anexo.ice.VariablesGlobales;
import ec.gov.sri.anexo.validacion.CriticasType;
import ec.gov.sri.anexo.validacion.Resultado;
import ec.gov.sri.anexo.validacion.global.ValidacionesGlobales;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Holds the state of one record at a time. Reusing an instance with a new item keeps adding to the
 * same Resultado unless setResultado is called again.
 */
public class ConceptoDetalleRendFinanciero implements ConceptoValidator {

    private Resultado resultado;
    private VariablesGlobales global;
    private DetalleRendFinancierosType itemRendFinanciero;
    /**
     * Renders amounts in messages with exactly two decimals, so 20 becomes "20.00" and 20.5
     * becomes "20.50".
     */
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

    public void setItemRendFinanciero(DetalleRendFinancierosType itemRendFinanciero) {
        this.itemRendFinanciero = itemRendFinanciero;
    }

    //  codigo iva:99.Identificación del retenido
    private Resultado validarIva99() throws Exception {
        String retenido = itemRendFinanciero.getRetenido();
        String idRetenido = itemRendFinanciero.getIdRetenido();

        // Maps the retained-party code to the letter passed to validaIdentificacion: "12" to 'R',
        // "13" to 'C' and "14" to 'P'. Any other code leaves a blank character, which is passed on
        // unchanged. A failed check adds one ERROR criticism quoting the identifier.
        char tipo = ' ';
        if ("12".equals(retenido)) {
            tipo = 'R';
        }
        if ("13".equals(retenido)) {
            tipo = 'C';
        }
        if ("14".equals(retenido)) {
            tipo = 'P';
        }

        if (!ValidacionesGlobales.validaIdentificacion(tipo, idRetenido)) {
            StringBuffer sb = new StringBuffer();
            sb.append("Error Rendimientos Financieros 1. La identificación del retenido: ");
            sb.append(idRetenido);
            sb.append(" correspondiente a RENDIMIENTOS FINANCIEROS no es válida");
            CriticasType critica = new CriticasType();
            critica.setDescripcion(sb.toString());
            critica.setSeveridad(ConceptoUtils.ERROR);
            resultado.getCriticas().add(critica);
        }

        return resultado;
    }

    //codigo iva:101.El depósito debe ser mayor o igual a la base imponible AIR
    private Resultado validarRetencionIva101() throws Exception {
        // Records without a Retenciones block are skipped, so this check adds nothing for them.
        if (itemRendFinanciero.getRetenciones() != null) {
            String idRetenido = itemRendFinanciero.getIdRetenido();
            List<DetalleRendFinancierosType.Retenciones.DetRet> retenciones = itemRendFinanciero.getRetenciones().getDetRet();
            int topeRetenciones = retenciones.size();
            for (int i = 0;
                    i < topeRetenciones;
                    i++) {
                DetalleRendFinancierosType.Retenciones.DetRet detallesRetenciones = retenciones.get(i);
                List<DetalleAirRenType> airR = detallesRetenciones.getAirRend().getDetalleAirRen();

                int topeAir = airR.size();

                // AIR entries before index valorDesde are not checked. generarVariablesGlobales
                // sets it to 0, so by default every entry is checked.
                int valorDesde = global.getValorDesde();

                for (int j = valorDesde;
                        j < topeAir;
                        j++) {
                    DetalleAirRenType detalleAir = airR.get(j);
                    double deposito = ValidacionesGlobales.round(detalleAir.getDeposito().doubleValue(), 2);
                    double baseImponibleAir = ValidacionesGlobales.round(detalleAir.getBaseImpAir().doubleValue(), 2);

                    //si el deposito es menor al baseImponibleAir 
                    if (deposito < baseImponibleAir) {
                        StringBuffer sb = new StringBuffer();
                        sb.append("Error Rendimientos Financieros 2. AIR#: ");
                        // The AIR number is 1-based and relative to valorDesde: with valorDesde 0,
                        // the entry at index 0 is reported as AIR# 1.
                        sb.append(j + 1 - valorDesde);
                        sb.append(". El Monto total del depósito: ");
                        sb.append(formateador.format(deposito));
                        sb.append(", en la Transacción al RETENIDO ");
                        sb.append(idRetenido);
                        sb.append(" en RENDIMIENTOS debe ser mayor o igual a la base imponible AIR:  ");
                        sb.append(formateador.format(baseImponibleAir));
                        CriticasType critica = new CriticasType();
                        critica.setDescripcion(sb.toString());
                        critica.setSeveridad(ConceptoUtils.ERROR);
                        resultado.getCriticas().add(critica);
                    }
                }
            }
        }


        return resultado;
    }

    //  codigo iva:103.Fecha de Emisión
    private Resultado validarRetencionIva103() throws Exception {
        if (itemRendFinanciero.getRetenciones() != null) {
            // anio and mes are stored in the globals as strings and must be numeric. An empty or
            // non-numeric value makes Integer.parseInt throw NumberFormatException, which
            // propagates out of validate.
            int anio = Integer.parseInt(global.getAnio());
            int mes = Integer.parseInt(global.getMes());
            String idRetenido = itemRendFinanciero.getIdRetenido();
            List<DetalleRendFinancierosType.Retenciones.DetRet> retenciones =
                    itemRendFinanciero.getRetenciones().getDetRet();
            int topeRetenciones = retenciones.size();
            for (int i = 0;
                    i < topeRetenciones;
                    i++) {
                DetalleRendFinancierosType.Retenciones.DetRet detallesRetenciones = retenciones.get(i);

                String fechaEmision = detallesRetenciones.getFechaEmiRet();
                // A new buffer for each DetRet keeps one retention's reason out of the next
                // retention's criticism.
                StringBuffer mensaje = new StringBuffer();

                // From 2008 onward every emission date is checked. It must first pass
                // validarFecha, and only then fechaMayorIgualPeriodo against mes and anio. Only
                // the first failing reason is put in the message.
                if (anio >= 2008) {
                    boolean existeError = false;
                    if (!ValidacionesGlobales.validarFecha(fechaEmision)) {
                        mensaje.append(" no es una fecha válida: ");
                        mensaje.append(fechaEmision);
                        existeError = true;
                    } else if (!ValidacionesGlobales.fechaMayorIgualPeriodo(mes, anio, fechaEmision)) {
                        mensaje.append(" debe ser igual o mayor al periodo informado");
                        existeError = true;
                    }
                    if (existeError) {
                        StringBuffer sb = new StringBuffer();
                        sb.append("Error Rendimientos Financieros 3. La Fecha de Emisión:  ");
                        sb.append(fechaEmision);
                        sb.append("\tcorrespondiente a la transacción del Retenido .");
                        sb.append(idRetenido);
                        sb.append(" en RENDIMIENTOS ");
                        sb.append(mensaje);
                        CriticasType critica = new CriticasType();
                        critica.setDescripcion(sb.toString());
                        critica.setSeveridad(ConceptoUtils.ERROR);
                        resultado.getCriticas().add(critica);
                    }
                } else {
                    // Before 2008 the exact literal "00/00/0000" is accepted without any check.
                    // Every other value goes through the same two checks as the branch above.
                    if (!"00/00/0000".equals(fechaEmision)) {
                        boolean existeError = false;
                        if (!ValidacionesGlobales.validarFecha(fechaEmision)) {
                            mensaje.append(" no es una fecha válida: ");
                            mensaje.append(fechaEmision);
                            existeError = true;
                        } else if (!ValidacionesGlobales.fechaMayorIgualPeriodo(mes, anio, fechaEmision)) {
                            mensaje.append(" debe ser igual o mayor al periodo informado");
                            existeError = true;
                        }
                        if (existeError) {
                            StringBuffer sb = new StringBuffer();
                            sb.append("Error Rendimientos Financieros 3. La Fecha de Emisión:  ");
                            sb.append(fechaEmision);
                            sb.append("\tcorrespondiente a la transacción del Retenido .");
                            sb.append(idRetenido);
                            sb.append(" en RENDIMIENTOS ");
                            sb.append(mensaje);
                            CriticasType critica = new CriticasType();
                            critica.setDescripcion(sb.toString());
                            critica.setSeveridad(ConceptoUtils.ERROR);
                            resultado.getCriticas().add(critica);
                        }
                    }
                }
            }
        }

        return resultado;
    }

    //codigo iva:106.Valor retenido AIR frente a la base imponible y la base porcentual
    private Resultado validarRetencionIva106(boolean isDimm) throws Exception {
        // Records without a Retenciones block produce no criticism here either.
        if (itemRendFinanciero.getRetenciones() != null) {
            String idRetenido = itemRendFinanciero.getIdRetenido();
            List<DetalleRendFinancierosType.Retenciones.DetRet> retenciones =
                    itemRendFinanciero.getRetenciones().getDetRet();
            int topeRetenciones = retenciones.size();
            for (int i = 0;
                    i < topeRetenciones;
                    i++) {
                DetalleRendFinancierosType.Retenciones.DetRet detallesRetenciones = retenciones.get(i);
                List<DetalleAirRenType> airR = detallesRetenciones.getAirRend().getDetalleAirRen();
                int topeAir = airR.size();


                int valorDesde = global.getValorDesde();

                for (int j = valorDesde;
                        j < topeAir;
                        j++) {
                    DetalleAirRenType detalleAir = airR.get(j);
                    double valRetAir = ValidacionesGlobales.round(detalleAir.getValRetAir().doubleValue(), 2);
                    double baseImponibleAir = ValidacionesGlobales.round(detalleAir.getBaseImpAir().doubleValue(), 2);
                    double porcentaje = ValidacionesGlobales.round(detalleAir.getPorcentajeAir().doubleValue(), 2);
                    //calculamos el valor porcentual                                                                
                    double basePorcentual = ValidacionesGlobales.round(baseImponibleAir * porcentaje / 100, 2);

                    // A withheld value above the whole base is reported as error 4, and the
                    // percentage comparison is skipped for that entry.
                    if (valRetAir > baseImponibleAir) {
                        StringBuffer sb = new StringBuffer();
                        sb.append("Error Rendimientos Financieros 4. AIR#: ");
                        sb.append(j + 1 - valorDesde);
                        sb.append(". El Valor retenido AIR: ");
                        sb.append(formateador.format(valRetAir));
                        sb.append(", en la Transacción al RETENIDO ");
                        sb.append(idRetenido);
                        sb.append(" en RENDIMIENTOS debe ser menor o igual a la base imponible AIR:  ");
                        sb.append(formateador.format(baseImponibleAir));
                        CriticasType critica = new CriticasType();
                        critica.setDescripcion(sb.toString());
                        critica.setSeveridad(ConceptoUtils.ERROR);
                        resultado.getCriticas().add(critica);
                    } else {
                        // With TOLERANCIA 5.0 and an expected 20.00, the band is 15.00 to 25.00. A
                        // value of 14.00 yields an ERROR, 26.00 yields an ALERTA only when isDimm
                        // is set, and 22.00 differs but produces nothing.
                        double comparadorInf = basePorcentual - ConceptoUtils.TOLERANCIA;
                        double comparadorSup = basePorcentual + ConceptoUtils.TOLERANCIA;
                        // igualDouble treats differences under 0.001 as equal, so a match builds
                        // no message at all.
                        if (!ConceptoUtils.igualDouble(valRetAir, basePorcentual)) {
                            StringBuffer sb = new StringBuffer();
                            sb.append(" Rendimientos Financieros 5. AIR#: ");
                            sb.append(j + 1 - valorDesde);
                            sb.append(". El Valor retenido AIR: ");
                            sb.append(formateador.format(valRetAir));
                            sb.append(", en la Transacción al RETENIDO ");
                            sb.append(idRetenido);
                            sb.append(" en RENDIMIENTOS debe ser igual a la base porcentual:  ");
                            sb.append(formateador.format(basePorcentual));
                            CriticasType critica = null;
                            if (valRetAir < comparadorInf) {
                                // The message starts with a space, so inserting the severity word
                                // at index 0 yields "ERROR Rendimientos Financieros 5...".
                                sb.insert(0, "ERROR");
                                critica = new CriticasType();
                                critica.setDescripcion(sb.toString());
                                critica.setSeveridad(ConceptoUtils.ERROR);
                                resultado.getCriticas().add(critica);
                            } else if (isDimm && valRetAir > comparadorSup) {
                                sb.insert(0, "ALERTA");
                                critica = new CriticasType();
                                critica.setDescripcion(sb.toString());
                                critica.setSeveridad(ConceptoUtils.ALERTA);
                                resultado.getCriticas().add(critica);
                            }
                        }
                    }
                }
            }
        }
        return resultado;
    }

    /**
     * Runs only the identification check; isDimm is not used here.
     */
    public void validateSinRetenciones(boolean isDimm) throws Exception {
        validarIva99();
    }

    /**
     * Runs the deposit, emission-date and withheld-value checks in that order. Only the last of
     * these uses isDimm, to decide whether alerts are raised.
     */
    public void validateRetenciones(boolean isDimm) throws Exception {
        validarRetencionIva101();
        validarRetencionIva103();
        validarRetencionIva106(isDimm);
    }

    /**
     * Identification runs before the retentions. Because every check appends to the same list, the
     * criticisms appear in that order.
     */
    public void validate(boolean isDimm) throws Exception {
        validateSinRetenciones(isDimm);
        validateRetenciones(isDimm);
    }
}
