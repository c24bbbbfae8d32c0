/*
 * Loads the IVA rate tables from tasasIva.xml on first use and keeps them in one static map shared
 * by every instance. cargar reads the porcentajesIva and retencionesIva sections into two maps
 * stored under the PERIODOS_IVA and RETENCION_IVA keys. get loads on demand, then looks a table up
 * by key. A failed load leaves nothing cached, so the next get tries again.
 */
package ec.gov.sri.rig.cache;

import ec.gov.sri.anexo.iva.administracion.ejb.entity.RetencionIVAValue;
import ec.gov.sri.anexo.iva.dto.PorcentajeIVADto;
import ec.gov.sri.rig.util.Formatter;

import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * The IVA rate tables, read once from tasasIva.xml beside this class: the IVA rates by period,
 * and the percentages of IVA withheld on goods (B) and services (S) by period.
 */
public class RigCacheManager {

    /**
     * These keys are the only names cargar stores. get returns null for any other name.
     */
    public static final String PERIODOS_IVA = "ec.gov.sri.rig.cache.CachePorcentajePeriodosIVA";
    public static final String RETENCION_IVA = "ec.gov.sri.rig.cache.CachePorcentajeRetencionPeriodosIVA";

    /**
     * Static, so all RigCacheManager instances share one loaded copy.
     */
    private static Map<String, Object> caches;

    /** The cache of that name, or null when there is none. */
    public Object get(String nombre) throws DocumentException, ParseException {
        // The class lock lets only one thread run cargar while the map is still unset.
        synchronized (RigCacheManager.class) {
            if (caches == null) {
                // If cargar throws, caches stays null and the exception reaches the caller. A
                // later get then retries the load.
                caches = cargar();
            }
        }
        return caches.get(nombre);
    }

    private static Map<String, Object> cargar() throws DocumentException, ParseException {
        // Resolved relative to this class's package, next to RigCacheManager.
        InputStream datos = RigCacheManager.class.getResourceAsStream("tasasIva.xml");
        Document documento = new SAXReader().read(datos);

        // A LinkedHashMap keeps the periods in file order, keyed by their start-date text. A
        // repeated inicio replaces the earlier entry but keeps its original position.
        Map<String, PorcentajeIVADto> periodosIva = new LinkedHashMap<String, PorcentajeIVADto>();
        for (Iterator it = documento.getRootElement().element("porcentajesIva").elementIterator(); it.hasNext();) {
            Element periodo = (Element) it.next();
            PorcentajeIVADto dto = new PorcentajeIVADto();
            // Integer.valueOf throws NumberFormatException when the attribute is missing or not
            // numeric. That exception is unchecked and escapes get.
            dto.setCodigo(Integer.valueOf(periodo.attributeValue("codigo")));
            dto.setPorcentaje(Integer.valueOf(periodo.attributeValue("porcentaje")));
            dto.setFechaInicio(fecha(periodo.attributeValue("inicio")));
            dto.setFechaFin(fecha(periodo.attributeValue("fin")));
            periodosIva.put(periodo.attributeValue("inicio"), dto);
        }

        // Groups the withholding periods by their tipo attribute, with each list in file order. A
        // HashMap gives no order across types.
        Map<String, Collection<RetencionIVAValue>> retencionIva = new HashMap<String, Collection<RetencionIVAValue>>();
        for (Iterator it = documento.getRootElement().element("retencionesIva").elementIterator(); it.hasNext();) {
            Element periodo = (Element) it.next();
            RetencionIVAValue valor = new RetencionIVAValue();
            valor.setCodigo(Integer.valueOf(periodo.attributeValue("codigo")));
            valor.setPorcentaje(Integer.parseInt(periodo.attributeValue("porcentaje")));
            valor.setFechaInicio(fecha(periodo.attributeValue("inicio")));
            valor.setFechaFin(fecha(periodo.attributeValue("fin")));
            String tipo = periodo.attributeValue("tipo");
            // The first period seen for a type creates that type's list.
            if (!retencionIva.containsKey(tipo)) {
                retencionIva.put(tipo, new ArrayList<RetencionIVAValue>());
            }
            retencionIva.get(tipo).add(valor);
        }

        Map<String, Object> todas = new HashMap<String, Object>();
        todas.put(PERIODOS_IVA, periodosIva);
        todas.put(RETENCION_IVA, retencionIva);
        return todas;
    }

    /** A dd/MM/yyyy date; an empty one is no date. */
    private static Date fecha(String texto) throws ParseException {
        // An absent or empty attribute yields null, as for a period with no end. Any other text is
        // parsed strictly, so "31/02/2024" throws ParseException.
        return texto == null || texto.length() == 0 ? null : Formatter.setFechaSimple(texto);
    }
}
