/*
 * Checks one RECAP detail record for internal consistency and reports each broken rule by
 * appending a CriticasType, with a description and an ERROR or ALERTA severity, to the critiques
 * list of a shared Resultado. Before calling validate, the caller must set the Resultado, the
 * VariablesGlobales and the record. The first group of checks covers identification, amounts and
 * dates. The second group covers the AIR retentions, the capped goods and services retentions, and
 * the rule that a retention voucher must be present. Amounts are rounded to two decimals before
 * comparison, and isDimm decides whether an excess within some rules becomes an alert or is
 * ignored.
 */
package ec.gov.sri.anexo.at.validacion.v01.conceptos;

import ec.gov.sri.anexo.at.validacion.v01.xml.DetalleAirType;
import ec.gov.sri.anexo.at.validacion.v01.xml.DetalleRecapType;
import ec.gov.sri.anexo.ice.VariablesGlobales;
import ec.gov.sri.anexo.validacion.CriticasType;
import ec.gov.sri.anexo.validacion.Resultado;
import ec.gov.sri.anexo.validacion.global.ValidacionesGlobales;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Keeps the record under check in mutable fields. An instance therefore validates one record at a
 * time, and setItemRecap must be called again before validating another record into the same or a
 * new Resultado.
 */
public class ConceptoDetalleRecap implements ConceptoValidator {

    /**
     * Must be non-null, with a usable getCriticas list, before any check runs. Every check appends
     * to this same object and returns it, so the return values of the private checks carry nothing
     * new.
     */
    private Resultado resultado;
    /**
     * Supplies the declared period as year and month strings, which Integer.parseInt turns into
     * numbers, so non-numeric values throw out of the date checks. It also supplies the AIR
     * numbering offset and the goods and services retention percentages.
     */
    private VariablesGlobales global;
    private DetalleRecapType itemRecap;
    /**
     * Formats amounts in messages with exactly two decimals, for example 5 becomes 5.00 and 1234.5
     * becomes 1234.50. The decimal separator follows the default locale's symbols.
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

    public void setItemRecap(DetalleRecapType itemRecap) {
        this.itemRecap = itemRecap;
    }

    /**
     * An establishment code of 10 validates the identification as type 'R', and every other code
     * as type 'P'. For example, a code of 10 with an invalid number adds an ERROR naming the
     * identification and the RECAP number.
     */
    private Resultado validarIva33() throws Exception {
        String identificacion = itemRecap.getIdentificacionRecap();
        int tipoIdentificacion = itemRecap.getEstablecimientoRecap();
        char tipoId = 'P';
        if (tipoIdentificacion == 10) {
            tipoId = 'R';
        }
        if (!ValidacionesGlobales.validaIdentificacion(tipoId, identificacion)) {
            StringBuffer sb = new StringBuffer();
            sb.append("Error Recaps 1. El número de RUC del establecimiento: ");
            sb.append(identificacion);
            sb.append(" correspondiente al RECAP No.");
            sb.append(itemRecap.getNumeroRecap());
            sb.append(" no es válido");
            CriticasType critica = new CriticasType();
            critica.setDescripcion(sb.toString());
            critica.setSeveridad(ConceptoUtils.ERROR);
            this.resultado.getCriticas().add(critica);
        }
        return this.resultado;
    }

    /**
     * The total must equal zero-rated plus taxed consumption as judged by igualDouble. If the
     * total is below the sum by more than TOLERANCIA, the result is an ERROR. Any other mismatch
     * becomes an ALERTA only when isDimm is true and is dropped otherwise. For example, with 10.00
     * and 90.00 the sum is 100.00, so a total of 95.00 gives an error and a total of 105.00 gives
     * an alert in DIMM, provided 5 exceeds the tolerance.
     */
    private Resultado validarIva34(boolean isDimm) throws Exception {
        double totalConsumo = ValidacionesGlobales.round(itemRecap.getTotalConsumo().doubleValue(), 2);
        double consumoCero = ValidacionesGlobales.round(itemRecap.getConsumoCero().doubleValue(), 2);
        double consumoGravado = ValidacionesGlobales.round(itemRecap.getConsumoGravado().doubleValue(), 2);
        double suma = consumoCero + consumoGravado;
        double comparador = suma - ConceptoUtils.TOLERANCIA; //se idnica cuando se pasa de mayor
        if (!ConceptoUtils.igualDouble(totalConsumo, suma)) {
            StringBuffer sb = new StringBuffer();
            sb.append(" Recaps 2. El Total de Consumo: ");
            sb.append(formateador.format(totalConsumo));
            sb.append(" correspondiente al Establecimiento No.");
            sb.append(itemRecap.getIdentificacionRecap());
            sb.append(" en su RECAP No. ");
            sb.append(itemRecap.getNumeroRecap());
            sb.append(" no es igual a la suma del consumo cero: ");
            sb.append(formateador.format(consumoCero));
            sb.append(" más el consumo gravado: ");
            sb.append(formateador.format(consumoGravado));
            sb.append(" .");

            // The message is built without its severity word, and only here is ERROR or ALERTA
            // inserted at position 0. The leading space of " Recaps 2" then separates it, as in
            // "ERROR Recaps 2. ...".
            if (totalConsumo < comparador) {//si es menor sale siempre el error
                sb.insert(0, "ERROR");
                CriticasType critica = new CriticasType();
                critica.setDescripcion(sb.toString());
                critica.setSeveridad(ConceptoUtils.ERROR);
                this.resultado.getCriticas().add(critica);
            } else { //mayor
                if (isDimm) { //si es dimm
                    sb.insert(0, "ALERTA");
                    CriticasType critica = new CriticasType();
                    critica.setDescripcion(sb.toString());
                    critica.setSeveridad(ConceptoUtils.ALERTA);
                    this.resultado.getCriticas().add(critica);
                }
            }
        }
        return this.resultado;
    }

    /**
     * The IVA amount may equal the taxed consumption but not exceed it. Both values are rounded to
     * two decimals and no tolerance applies, so 12.01 against 12.00 already fails.
     */
    private Resultado validarIva36() throws Exception {
        double montoIva = ValidacionesGlobales.round(itemRecap.getMontoIva().doubleValue(), 2);
        double consumoGravado = ValidacionesGlobales.round(itemRecap.getConsumoGravado().doubleValue(), 2);
        if (montoIva > consumoGravado) {
            StringBuffer sb = new StringBuffer();
            sb.append("ERROR Recaps 3. El monto IVA: ");
            sb.append(formateador.format(montoIva));
            sb.append(" correspondiente al Establecimiento No.");
            sb.append(itemRecap.getIdentificacionRecap());
            sb.append(" en su RECAP No. ");
            sb.append(itemRecap.getNumeroRecap());
            sb.append(" no es menor o igual que el consumo gravado: ");
            sb.append(formateador.format(consumoGravado));
            sb.append(" .");
            CriticasType critica = new CriticasType();
            critica.setDescripcion(sb.toString());
            critica.setSeveridad(ConceptoUtils.ERROR);
            this.resultado.getCriticas().add(critica);
        }
        return this.resultado;
    }

    /**
     * The payment date must first parse, and only a valid date is then compared with the declared
     * month and year. Because of this order, a bad date yields one critique, either for the format
     * or for the period, never both.
     */
    private Resultado validarIva49() throws Exception {
        int anio = Integer.parseInt(this.global.getAnio());
        int mes = Integer.parseInt(this.global.getMes());
        String fechaPago = itemRecap.getFechaPago();
        StringBuffer mensaje = new StringBuffer();
        boolean existeError = false;
        if (!ValidacionesGlobales.validarFecha(fechaPago)) {
            mensaje.append(" no es una fecha válida: ");
            mensaje.append(fechaPago);
            existeError = true;
        } else {
            if (!ValidacionesGlobales.fechaIgualPeriodo(mes, anio, fechaPago)) {
                mensaje.append(" debe ser igual al periodo informado");
                existeError = true;
            }
        }
        if (existeError) {
            StringBuffer sb = new StringBuffer();
            sb.append("Error Recaps 4. La Fecha de Pago correspondiente al establecimiento No.");
            sb.append(itemRecap.getIdentificacionRecap());
            sb.append(" en su RECAP No. ");
            sb.append(itemRecap.getNumeroRecap());
            sb.append(mensaje);
            CriticasType critica = new CriticasType();
            critica.setDescripcion(sb.toString());
            critica.setSeveridad(ConceptoUtils.ERROR);
            this.resultado.getCriticas().add(critica);
        }
        return this.resultado;
    }

    /**
     * Same two-stage check as the payment date, except that the RECAP issue date may fall in the
     * declared period or any earlier one.
     */
    private Resultado validarIva51() throws Exception {
        int anio = Integer.parseInt(this.global.getAnio());
        int mes = Integer.parseInt(this.global.getMes());
        String fechaEmisionRecap = itemRecap.getFechaEmisionRecap();
        StringBuffer mensaje = new StringBuffer();
        boolean existeError = false;
        if (!ValidacionesGlobales.validarFecha(fechaEmisionRecap)) {
            mensaje.append(" no es una fecha válida: ");
            mensaje.append(fechaEmisionRecap);
            existeError = true;
        } else {
            if (!ValidacionesGlobales.fechaMenorIgualPeriodo(mes, anio, fechaEmisionRecap)) {
                mensaje.append(" debe ser igual o menor al periodo informado");
                existeError = true;
            }
        }
        if (existeError) {
            StringBuffer sb = new StringBuffer();
            sb.append("Error Recaps 5. La Fecha de Emisión del RECAP:  ");
            sb.append(fechaEmisionRecap);
            sb.append("\tcorrespondiente al establecimiento No.");
            sb.append(itemRecap.getIdentificacionRecap());
            sb.append(" en su RECAP No. ");
            sb.append(itemRecap.getNumeroRecap());
            sb.append(mensaje);
            CriticasType critica = new CriticasType();
            critica.setDescripcion(sb.toString());
            critica.setSeveridad(ConceptoUtils.ERROR);
            this.resultado.getCriticas().add(critica);
        }
        return this.resultado;
    }

    /**
     * The commission, rounded to two decimals, may not exceed the rounded total consumption. Equal
     * values pass.
     */
    private Resultado validarIva77() throws Exception {
        double comision = ValidacionesGlobales.round(itemRecap.getComision().doubleValue(), 2);
        double totalConsumo = ValidacionesGlobales.round(itemRecap.getTotalConsumo().doubleValue(), 2);
        if (comision > totalConsumo) {
            StringBuffer sb = new StringBuffer();
            sb.append("Error Recaps 6. El valor de Comisión:  ");
            sb.append(formateador.format(comision));
            sb.append("\tcorrespondiente al establecimiento No.");
            sb.append(itemRecap.getIdentificacionRecap());
            sb.append(" en su RECAP No. ");
            sb.append(itemRecap.getNumeroRecap());
            sb.append(" debe ser menor o igual al total de consumo: ");
            sb.append(formateador.format(totalConsumo));
            CriticasType critica = new CriticasType();
            critica.setDescripcion(sb.toString());
            critica.setSeveridad(ConceptoUtils.ERROR);
            this.resultado.getCriticas().add(critica);
        }
        return this.resultado;
    }

    /**
     * The retention voucher issue date must be valid and fall in the declared period or a later
     * one, the opposite bound from the RECAP issue date check.
     */
    private Resultado validarIva87() throws Exception {
        int anio = Integer.parseInt(this.global.getAnio());
        int mes = Integer.parseInt(this.global.getMes());
        String fechaEmision = itemRecap.getFechaEmision();
        StringBuffer mensaje = new StringBuffer();
        boolean existeError = false;
        if (!ValidacionesGlobales.validarFecha(fechaEmision)) {
            mensaje.append(" no es una fecha válida: ");
            mensaje.append(fechaEmision);
            existeError = true;
        } else {
            if (!ValidacionesGlobales.fechaMayorIgualPeriodo(mes, anio, fechaEmision)) {
                mensaje.append(" debe ser igual o mayor al periodo informado");
                existeError = true;
            }
        }
        if (existeError) {
            StringBuffer sb = new StringBuffer();
            sb.append("Error Recaps 7. La Fecha de Emisión:  ");
            sb.append(fechaEmision);
            sb.append("\tcorrespondiente al establecimiento No.");
            sb.append(itemRecap.getIdentificacionRecap());
            sb.append(" en su RECAP No. ");
            sb.append(itemRecap.getNumeroRecap());
            sb.append(mensaje);
            CriticasType critica = new CriticasType();
            critica.setDescripcion(sb.toString());
            critica.setSeveridad(ConceptoUtils.ERROR);
            this.resultado.getCriticas().add(critica);
        }
        return this.resultado;
    }

    /**
     * Public, so it can also be called on its own, and it reports at most one critique per AIR
     * detail. getAir() must be non-null. The establishment, point of issue and sequential number
     * read here identify the voucher in every AIR message.
     */
    public Resultado validarRetencionIva90(boolean isDimm) throws Exception {
        List<DetalleAirType> air = itemRecap.getAir().getDetalleAir();
        String idRecap = itemRecap.getIdentificacionRecap();
        String establecimiento = itemRecap.getEstablecimiento();
        String puntoEmision = itemRecap.getPuntoEmision();
        int secuencial = itemRecap.getSecuencial();
        int valorDesde = global.getValorDesde();
        // An empty AIR list makes tope equal valorDesde, so the loop body never runs. The index i
        // is shifted by valorDesde and shifted back both for list access and for the printed
        // number, so the printed AIR number is always the 1-based position in this record. For
        // example, with valorDesde 5 and three items, i takes 5, 6 and 7 and the messages show
        // AIR# 1, 2 and 3.
        int tope = air.size() + valorDesde;
        for (int i = valorDesde; i < tope; i++) {
            DetalleAirType detalleAir = air.get(i - valorDesde);
            double valRetAir = ValidacionesGlobales.round(detalleAir.getValRetAir().doubleValue(), 2);
            double baseImpAir = ValidacionesGlobales.round(detalleAir.getBaseImpAir().doubleValue(), 2);
            double porcentajeAir = ValidacionesGlobales.round(detalleAir.getPorcentajeAir().doubleValue(), 2);

            // The expected retention is the unrounded base times the rounded percentage divided by
            // 100, then rounded to two decimals. For example, a base of 1000.00 at 2 percent gives
            // an expected 20.00.
            double basePorcentual = ValidacionesGlobales.round((detalleAir.getBaseImpAir().doubleValue() * porcentajeAir / 100.0), 2);
            // A retained value above the base is always an ERROR, and the else branch means the
            // percentage comparison is skipped for that detail.
            if (valRetAir > baseImpAir) {
                StringBuffer sb = new StringBuffer();
                sb.append("Error Recaps 8. Air#: ");
                sb.append(i + 1 - valorDesde);
                sb.append(". El Valor retenido AIR: ");
                sb.append(formateador.format(valRetAir));
                sb.append(", en la Transacción al ESTABLECIMIENTO ");
                sb.append(idRecap);
                sb.append(" correspondiente al RECAP No. ");
                sb.append(establecimiento);
                sb.append('-');
                sb.append(puntoEmision);
                sb.append('-');
                sb.append(secuencial);
                sb.append(", debe ser menor o igual a la Base Imponible AIR:");
                sb.append(formateador.format(baseImpAir));
                CriticasType critica = new CriticasType();
                critica.setDescripcion(sb.toString());
                critica.setSeveridad(ConceptoUtils.ERROR);
                this.resultado.getCriticas().add(critica);
            } else if (!ConceptoUtils.igualDouble(basePorcentual, valRetAir)) {

                double comparadorInf = basePorcentual - ConceptoUtils.TOLERANCIA;
                double comparadorSup = basePorcentual + ConceptoUtils.TOLERANCIA;

                StringBuffer sb = new StringBuffer();
                sb.append(" Recaps 8. Air#: ");
                sb.append(i + 1 - valorDesde);
                sb.append(". El Valor retenido AIR: ");
                sb.append(formateador.format(valRetAir));
                sb.append(", en la Transacción al ESTABLECIMIENTO ");
                sb.append(idRecap);
                sb.append(" correspondiente al RECAP No. ");
                sb.append(establecimiento);
                sb.append('-');
                sb.append(puntoEmision);
                sb.append('-');
                sb.append(secuencial);
                sb.append(", debe ser menor o igual a:");
                sb.append(formateador.format(basePorcentual));

                if (valRetAir < comparadorInf) { //irrestotamente validar
                    sb.insert(0, "ERROR");
                    CriticasType critica = new CriticasType();
                    critica.setDescripcion(sb.toString());
                    critica.setSeveridad(ConceptoUtils.ERROR);
                    this.resultado.getCriticas().add(critica);
                } else { //mayor
                    if (isDimm) { //si es dimm
                        if (valRetAir > comparadorSup) {//valida si supera la tolerancia para saltar una alerta
                            sb.insert(0, "ALERTA");
                            CriticasType critica = new CriticasType();
                            critica.setDescripcion(sb.toString());
                            critica.setSeveridad(ConceptoUtils.ALERTA);
                            this.resultado.getCriticas().add(critica);
                        }
                    }
                }

            }
        }
        return this.resultado;
    }

    /**
     * The goods retention is capped at the rounded IVA times the configured goods percentage
     * divided by 100, rounded, plus TOLERANCIA. For example, an IVA of 120.00 at 30 percent gives
     * a cap of 36.00 plus the tolerance. The cap printed in the message already includes the
     * tolerance.
     */
    private Resultado validarRetencionIvaRetBienes() throws Exception {
        double valRetBienes = ValidacionesGlobales.round(itemRecap.getValorRetBienes().doubleValue(), 2);
        double montoIva = ValidacionesGlobales.round(itemRecap.getMontoIva().doubleValue(), 2);
        double basePorcentual = ValidacionesGlobales.round((montoIva * global.getPorcentajeRetencionBienes() / 100.0), 2);
        basePorcentual = basePorcentual + ConceptoUtils.TOLERANCIA;
        if (valRetBienes > basePorcentual) {
            StringBuffer sb = new StringBuffer();
            sb.append("Error Recaps 9. El valor de retención de bienes: ");
            sb.append(formateador.format(valRetBienes));
            sb.append(" correspondiente al establecimiento No.");
            sb.append(itemRecap.getIdentificacionRecap());
            sb.append(" en su RECAP No. ");
            sb.append(itemRecap.getNumeroRecap());
            sb.append(" debe ser máximo: ");
            sb.append(formateador.format(basePorcentual));
            CriticasType critica = new CriticasType();
            critica.setDescripcion(sb.toString());
            critica.setSeveridad(ConceptoUtils.ERROR);
            this.resultado.getCriticas().add(critica);
        }
        return this.resultado;
    }

    /**
     * Same cap as the goods retention, but using the configured services percentage and the
     * services retention value.
     */
    private Resultado validarRetencionIvaRetServicios() throws Exception {
        double valRetServicios = ValidacionesGlobales.round(itemRecap.getValorRetServicios().doubleValue(), 2);
        double montoIva = ValidacionesGlobales.round(itemRecap.getMontoIva().doubleValue(), 2);
        double basePorcentual = ValidacionesGlobales.round((montoIva * global.getPorcentajeRetencionServicios() / 100.0), 2);
        basePorcentual = basePorcentual + ConceptoUtils.TOLERANCIA;
        if (valRetServicios > basePorcentual) {
            StringBuffer sb = new StringBuffer();
            sb.append("Error Recaps 10. El valor de retención de servicios:  ");
            sb.append(formateador.format(valRetServicios));
            sb.append("\tcorrespondiente al establecimiento No.");
            sb.append(itemRecap.getIdentificacionRecap());
            sb.append(" en su RECAP No. ");
            sb.append(itemRecap.getNumeroRecap());
            sb.append(" debe ser máximo: ");
            sb.append(formateador.format(basePorcentual));
            CriticasType critica = new CriticasType();
            critica.setDescripcion(sb.toString());
            critica.setSeveridad(ConceptoUtils.ERROR);
            this.resultado.getCriticas().add(critica);
        }
        return this.resultado;
    }

    /**
     * Checks the ValRetServ100 value against the whole rounded IVA plus TOLERANCIA, with no
     * percentage applied. The printed maximum includes the tolerance.
     */
    private Resultado validarRetencionIvaRetServ100() throws Exception {
        double valRetServicios100 = ValidacionesGlobales.round(itemRecap.getValRetServ100().doubleValue(), 2);
        double montoIva = ValidacionesGlobales.round(itemRecap.getMontoIva().doubleValue(), 2);
        montoIva = montoIva + ConceptoUtils.TOLERANCIA;
        if (valRetServicios100 > montoIva) {
            StringBuffer sb = new StringBuffer();
            sb.append("Error Recaps 11. El valor de retención de bienes:  ");
            sb.append(formateador.format(valRetServicios100));
            sb.append("\tcorrespondiente al establecimiento No.");
            sb.append(itemRecap.getIdentificacionRecap());
            sb.append(" en su RECAP No. ");
            sb.append(itemRecap.getNumeroRecap());
            sb.append(" debe ser máximo: ");
            sb.append(formateador.format(montoIva));
            CriticasType critica = new CriticasType();
            critica.setDescripcion(sb.toString());
            critica.setSeveridad(ConceptoUtils.ERROR);
            this.resultado.getCriticas().add(critica);
        }
        return this.resultado;
    }

    /**
     * A retention voucher is required when any of the goods, services or ValRetServ100 retentions
     * differs from zero under igualDouble. When all three are zero, the AIR details are scanned,
     * and any positive AIR retention requires the voucher as well.
     */
    private Resultado validarRetencionRecaps94() throws Exception {
        double valorRetBienes = ValidacionesGlobales.round(itemRecap.getValorRetBienes().doubleValue(), 2);
        double valorRetServicios = ValidacionesGlobales.round(itemRecap.getValorRetServicios().doubleValue(), 2);
        double valorRetSer100 = ValidacionesGlobales.round(itemRecap.getValRetServ100().doubleValue(), 2);
        if (ConceptoUtils.igualDouble(valorRetBienes, 0.0) && ConceptoUtils.igualDouble(valorRetServicios, 0.0)
                && ConceptoUtils.igualDouble(valorRetSer100, 0.0)) {
            //valida si existe una retencionAir con valor mayor que 0
            List<DetalleAirType> detalleAir = itemRecap.getAir().getDetalleAir();
            for (DetalleAirType detalle : detalleAir) {
                // Uses the unrounded AIR value, so even 0.001 counts as a retention. The break
                // that follows stops after the first match, so the AIR scan adds at most one
                // voucher critique.
                if (detalle.getValRetAir().doubleValue() > 0.0) {
                    existeCompRetencion();
                    break;
                }
            }
        } else {
            existeCompRetencion();
        }
        return this.resultado;
    }

    /**
     * The voucher counts as missing when the establishment, point of issue or authorization is
     * "000", or when the sequential number is 0. In that case the generic "required" message is
     * kept. Otherwise, a non-empty but invalid issue date replaces the message with a
     * date-specific one. Any exception in these checks, such as a null issue date reaching
     * length(), is caught and reported with the generic message.
     */
    private Resultado existeCompRetencion() throws Exception {
        StringBuffer sb = new StringBuffer();
        sb.append("ERROR Recaps 12. El comprobante de Retención del RECAP correspondiente al establecimiento No.");
        sb.append(itemRecap.getIdentificacionRecap());
        sb.append(" en su RECAP No. ");
        sb.append(itemRecap.getNumeroRecap());
        sb.append(" es requerido, ya que existe por lo menos una retención con valor diferente de 0.");
        boolean existeError = false;
        try {
            if ("000".equals(itemRecap.getEstablecimiento())
                    || "000".equals(itemRecap.getPuntoEmision())
                    || itemRecap.getSecuencial() == 0
                    || "000".equals(itemRecap.getAutorizacion())) {
                existeError = true;
            } else if (itemRecap.getFechaEmision().length() > 0) {
                if (!ValidacionesGlobales.validarFecha(itemRecap.getFechaEmision())) {
                    sb = new StringBuffer();
                    sb.append("Error Recaps 12. La Fecha de Emisión del RECAP: ");
                    sb.append(itemRecap.getFechaEmision());
                    sb.append(" correspondiente al establecimiento No.");
                    sb.append(itemRecap.getIdentificacionRecap());
                    sb.append(" en su RECAP No. ");
                    sb.append(itemRecap.getNumeroRecap());
                    sb.append(" no es una fecha válida.");
                    existeError = true;
                }
            }
        } catch (Exception e) {
            existeError = true;
        }
        if (existeError) {
            CriticasType critica = new CriticasType();
            critica.setDescripcion(sb.toString());
            critica.setSeveridad(ConceptoUtils.ERROR);
            this.resultado.getCriticas().add(critica);
        }
        return this.resultado;
    }

    /**
     * Runs the non-retention group first and then the retention group. No check stops the rest, so
     * one record can collect several critiques in this order. An exception from any check ends the
     * run, and earlier critiques stay in resultado.
     */
    public void validate(boolean isDimm) throws Exception {
        this.validateSinRetenciones(isDimm);
        this.validateRetenciones(isDimm);
    }

    /**
     * Runs the record-level checks for identification, amounts and the three dates, in a fixed
     * order that sets the order of their critiques. isDimm only affects the consumption total
     * rule.
     */
    public void validateSinRetenciones(boolean isDimm) throws Exception {
        this.validarIva33();
        this.validarIva34(isDimm);
        this.validarIva36();
        this.validarIva49();
        this.validarIva51();
        this.validarIva77();
        this.validarIva87();
    }

    /**
     * Runs the retention checks, with the AIR details first, then the three capped retentions,
     * then the voucher presence rule. isDimm only affects the AIR percentage alerts.
     */
    public void validateRetenciones(boolean isDimm) throws Exception {
        this.validarRetencionIva90(isDimm);
        this.validarRetencionIvaRetBienes();
        this.validarRetencionIvaRetServicios();
        this.validarRetencionIvaRetServ100();
        this.validarRetencionRecaps94();
    }
}
