/*
 * Holds the shared constants and helpers for the concept validators: severity codes, the amount
 * tolerance, map keys and the period setup. generarVariablesGlobales reads mes and anio from the
 * XML node into VariablesGlobales. It then looks up, in the RigCacheManager cache, the IVA rate
 * and the goods and services withholding rates in force on the first day of that month. The
 * validators read these globals and compare amounts with igualDouble and TOLERANCIA, so the setup
 * is expected to run before any validate call.
 */
package ec.gov.sri.anexo.at.validacion.v01.conceptos;

import ec.gov.sri.anexo.ice.VariablesGlobales;
import ec.gov.sri.anexo.iva.administracion.ejb.entity.RetencionIVAValue;
import ec.gov.sri.anexo.iva.dto.PorcentajeIVADto;
import ec.gov.sri.rig.cache.RigCacheManager;
import ec.gov.sri.rig.util.Formatter;

import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.DocumentException;
import org.dom4j.Element;

public class ConceptoUtils {

    private static final Logger log = Logger.getLogger(ConceptoUtils.class);
    /**
     * Severity codes stored in CriticasType: ERROR is 1 and ALERTA is 2.
     */
    public static final int ERROR = 1;
    public static final int ALERTA = 2;
    /**
     * Absolute amount band around a computed value. Falling below the band is an ERROR; other
     * mismatches can only raise an ALERTA.
     */
    public static final double TOLERANCIA = 5.0d;
    public static final String PAQUETE_XML = "ec.gov.sri.anexo.at.validacion.v01.xml";
    /**
     * BIENES and SERVICIOS are the keys into the retention cache. CODIGO and PORCENTAJE are the
     * keys of the maps returned by the lookups.
     */
    public static final String BIENES = "B";
    public static final String CODIGO = "C";
    public static final String SERVICIOS = "S";
    public static final String PORCENTAJE = "P";

    public static void generarVariablesGlobales(VariablesGlobales global, Element contNode) throws DocumentException {

        // Clears these fields so that values from an earlier node do not remain when this node
        // omits them. Only mes and anio are then read from the node.
        global.setCodigoProducto("");
        global.setMes("");
        global.setTrimestre("");
        global.setCodigoMateriaPrima("");
        global.setAnio("");

        // Each variable child carries its name in the nombre attribute and its value as text.
        // Names other than mes and anio are ignored, and a repeated name keeps the last value.
        for (Iterator it = contNode.elementIterator("variable");
                it.hasNext();) {
            Element variable = (Element) it.next();
            String nombre = variable.attribute("nombre").getText();
            String contenido = variable.getText();

            if ("mes".equals(nombre)) {
                global.setMes(contenido);
            } else if ("anio".equals(nombre)) {
                global.setAnio(contenido);
            }
        }
        // Starting at 0 makes the AIR loops in the validators check every entry.
        global.setValorDesde(0);

        /************************************************************************************
         * 
         * PORCENTAJE DE IVA
         * 
         ************************************************************************************/
        //ingresamos todos los valores globales para porcentaje iva                             

        Map<String, Integer> res = obtenerPorcentajeIva(global.getAnio(), global.getMes());
        // When the lookup throws or finds no matching period, the map is empty and res.get returns
        // null for both keys.
        global.setCodPorcentajeIva(res.get(ConceptoUtils.CODIGO));
        global.setPorcentajeIva(res.get(ConceptoUtils.PORCENTAJE));

        /************************************************************************************
         * 
         * PORCENTAJE DE RETENCION DE BIENES
         * 
         ************************************************************************************/
        res = obtenerPorcentajeRetencion(global.getAnio(), global.getMes(), ConceptoUtils.BIENES);

        global.setCodPorcentajeRetencionBienes(res.get(ConceptoUtils.CODIGO));
        global.setPorcentajeRetencionBienes(res.get(ConceptoUtils.PORCENTAJE));

        /************************************************************************************
         * 
         * PORCENTAJE DE RETENCION DE SERVICIOS
         * 
         ************************************************************************************/
        res = obtenerPorcentajeRetencion(global.getAnio(), global.getMes(), ConceptoUtils.SERVICIOS);

        global.setCodPorcentajeRetencionServicios(res.get(ConceptoUtils.CODIGO));
        global.setPorcentajeRetencionServicios(res.get(ConceptoUtils.PORCENTAJE));
    }

    /**
     * Builds a date from mes and anio; for example, "03" and "2015" give 01/03/2015. Returns the
     * code and percentage of the first cached period found that contains that date. Any exception
     * is logged and yields an empty map.
     */
    private static Map<String, Integer> obtenerPorcentajeIva(String anio, String mes) {
        Map<String, Integer> respuesta = new HashMap<String, Integer>();

        try {
            RigCacheManager cacheManager = new RigCacheManager();
            Map<String, PorcentajeIVADto> diccIVA = (Map<String, PorcentajeIVADto>) cacheManager.get(RigCacheManager.PERIODOS_IVA);

            for (PorcentajeIVADto dto : diccIVA.values()) {
                // The first day of the reported month is used; a period starting on that day
                // matches.
                Date fecha = Formatter.setFechaSimple("01/" + mes + "/" + anio);
                if (!fecha.before(dto.getFechaInicio())) {
                    if (dto.getFechaFin() == null || fecha.before(dto.getFechaFin())) {
                        respuesta.put(ConceptoUtils.CODIGO, dto.getCodigo());
                        respuesta.put(ConceptoUtils.PORCENTAJE, dto.getPorcentaje());
                        break;
                    }
                }
            }
        } catch (Exception ex) {
            log.error("Error obteniento porcentaje Iva" + ex);
        }

        return respuesta;

    }

    /**
     * Same lookup for withholding rates, except the cache maps BIENES or SERVICIOS to a collection
     * of periods. A missing key leaves set null, the loop then throws, and the catch returns an
     * empty map.
     */
    private static Map<String, Integer> obtenerPorcentajeRetencion(String anio, String mes, String bienOservicio) {
        Map<String, Integer> respuesta = new HashMap<String, Integer>();

        try {
            RigCacheManager cacheManager = new RigCacheManager();
            Map<String, Collection<RetencionIVAValue>> diccIVA = (Map<String, Collection<RetencionIVAValue>>) cacheManager.get(RigCacheManager.RETENCION_IVA);
            Collection<RetencionIVAValue> set = diccIVA.get(bienOservicio);
            // As in the IVA lookup, the start date is inclusive and the end date is exclusive.
            Date fecha = Formatter.setFechaSimple("01/" + mes + "/" + anio);

            for (RetencionIVAValue dto : set) {
                if (fecha.compareTo(dto.getFechaInicio()) >= 0) {
                    if (dto.getFechaFin() == null || fecha.compareTo(dto.getFechaFin()) < 0) {
                        respuesta.put(ConceptoUtils.CODIGO, dto.getCodigo());
                        respuesta.put(ConceptoUtils.PORCENTAJE, dto.getPorcentaje());
                        break;
                    }
                }
            }

        } catch (Exception ex) {
            log.error("Error obteniento porcentaje Iva" + ex);
        }

        return respuesta;
    }

    /**
     * Returns true when the absolute difference is below 0.001: 12.00 and 12.0005 count as equal,
     * but 12.00 and 12.01 do not.
     */
    public static boolean igualDouble(double numero1, double numero2) {
        double error = 0.001;

        double diferencia = numero1 - numero2;
        // quito el signo negativo si existe
        diferencia = Math.abs(diferencia);

        if (diferencia < error) {
            return true;
        }
        return false;
    }
}
