/*
 * Loads the retention catalogs (identification types, voucher types, withholding concepts and
 * transaction sequences) from XML resources on first request, caches them in static fields shared
 * by every instance, and answers lookups from those lists. Each list getter opens its resource,
 * unmarshals it with the matching catalog class and keeps the item list; each map getter builds
 * its map once from that list getter. A null field means not yet loaded; after the first attempt
 * the field is never null again, so a failed load is not retried and leaves an empty list. The
 * identification type list filters by codes in listaAux, which only
 * obtenerMapaSecuencialesTransaccionales fills, so that map must be built first for the filter to
 * find any code.
 */
package ec.gov.sri.dimm.reoc.validacion;

import ec.gov.sri.anexo.iva.dto.ConceptoRetencionDto;
import ec.gov.sri.dimm.core.DimmCoreUtilsCommon;
import ec.gov.sri.dimm.reoc.validacion.utils.ResourceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.bind.JAXBException;

public class ReocCatalogosManager
{
    /**
     * Identification types whose code appears in listaAux; null until the first call of
     * obtenerTipoIdentificacionTipoRetenido.
     */
    private static List<ReocCatalogoItemTipoIdentificacionRetenido> listaTipoIdentificacionRetenido;

    private static Map<String, String> mapaTipoIdentificacionRetenido;

    private static List<ReocCatalogoItemTipoComprobante> listaCatalogoTipoComprobante;

    private static Map<String, String> mapaCatalogoTipoComprobante;

    private static List<ReocCatalogoItemConceptoRetencionRenta> listaConceptoRetencionRenta;

    private static Map<String, String> mapaConceptoRetencionRenta;

    private static List<ReocCatalogoItemSecuencialesTransaccionales> listaSecuencialesTransaccionales;

    private static Map<String, String> mapaSecuencialesTransaccionales;

    /**
     * Reverse of mapaSecuencialesTransaccionales: sequence code to identification code, type "1"
     * entries only.
     */
    private static Map<String, String> mapaSecuenciales;

    /**
     * Identification codes of type "1" sequence entries, appended by
     * obtenerMapaSecuencialesTransaccionales and read as the filter in
     * obtenerTipoIdentificacionTipoRetenido.
     */
    private static List<String> listaAux = new ArrayList<String>();

    /**
     * Shared by all instances; obtenerMapaTalon writes into it and returns it.
     */
    private static Map<String, Collection<ConceptoRetencionDto>> mapa = new HashMap<String, Collection<ConceptoRetencionDto>>();

    public List<ReocCatalogoItemTipoIdentificacionRetenido> obtenerTipoIdentificacionTipoRetenido()
    {
        if (listaTipoIdentificacionRetenido == null)
        {
            // Assigned before loading so a failure below still leaves a non-null, empty list
            // cached, and the load is not attempted again.
            listaTipoIdentificacionRetenido = new ArrayList<ReocCatalogoItemTipoIdentificacionRetenido>();
            // Builds the concept map as a side effect; the loop below reads listaAux, which this
            // call does not fill.
            obtenerMapaConceptoRetencionRenta();
            try
            {
                InputStream is = ResourceUtils.loadStream("catalogos/tiposIdentificacion.xml");

                ReocCatalogoTipoIdentificacionRetenido catalogo = ReocCatalogoTipoIdentificacionRetenido.load(is);

                List<ReocCatalogoItemTipoIdentificacionRetenido> lista = catalogo.getItems();

                // Keeps an item once for each case-insensitive match in listaAux, so an
                // identification code listed twice there adds its item twice; with listaAux empty
                // the cached list stays empty.
                for (ReocCatalogoItemTipoIdentificacionRetenido CatalogoItem : lista)
                {
                    for (String ItemAux : listaAux)
                    {
                        if (CatalogoItem.getCodigo().equalsIgnoreCase(ItemAux))
                        {
                            listaTipoIdentificacionRetenido.add(CatalogoItem);
                        }
                    }
                }

            } catch (JAXBException e)
            {
                // Errors are only printed; the list returned holds whatever was added before the
                // failure.
                e.printStackTrace();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return listaTipoIdentificacionRetenido;
    }

    public Map<String, String> obtenerMapaTipoIdentificacionTipoRetenido()
    {
        if (mapaTipoIdentificacionRetenido == null)
        {
            mapaTipoIdentificacionRetenido = new HashMap<String, String>();

            // Triggers the filtered load if needed, so this map carries the same listaAux
            // dependency.
            List<ReocCatalogoItemTipoIdentificacionRetenido> lista = obtenerTipoIdentificacionTipoRetenido();

            for (ReocCatalogoItemTipoIdentificacionRetenido CatalogoItem : lista)
            {
                // Repeated entries of one item collapse to a single key here.
                mapaTipoIdentificacionRetenido.put(CatalogoItem.getCodigo(), CatalogoItem.getDescripcion());
            }

        }
        return mapaTipoIdentificacionRetenido;
    }

    public List<ReocCatalogoItemTipoComprobante> obtenerCatalogoTipoComprobante()
    {
        if (listaCatalogoTipoComprobante == null)
        {
            listaCatalogoTipoComprobante = new ArrayList<ReocCatalogoItemTipoComprobante>();
            try
            {
                InputStream is = ResourceUtils.loadStream("catalogos/tiposComprobantes.xml");

                ReocCatalogoTipoComprobante catalogo = ReocCatalogoTipoComprobante.load(is);

                // Replaces the empty placeholder with the unmarshalled list itself; on failure the
                // placeholder stays and is returned on every later call.
                listaCatalogoTipoComprobante = catalogo.getItems();

            } catch (JAXBException e)
            {
                e.printStackTrace();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return listaCatalogoTipoComprobante;
    }

    public Map<String, String> obtenerMapaCatalogoTipoComprobante()
    {
        if (mapaCatalogoTipoComprobante == null)
        {
            mapaCatalogoTipoComprobante = new HashMap<String, String>();

            List<ReocCatalogoItemTipoComprobante> lista = obtenerCatalogoTipoComprobante();

            for (ReocCatalogoItemTipoComprobante CatalogoItem : lista)
            {
                mapaCatalogoTipoComprobante.put(CatalogoItem.getCodigo(), CatalogoItem.getDescripcion());
            }

        }
        return mapaCatalogoTipoComprobante;
    }

    public List<ReocCatalogoItemConceptoRetencionRenta> obtenerConceptoRetencionRenta()
    {
        if (listaConceptoRetencionRenta == null)
        {
            listaConceptoRetencionRenta = new ArrayList<ReocCatalogoItemConceptoRetencionRenta>();
            try
            {
                InputStream is = ResourceUtils.loadStream("catalogos/conceptosRetencion.xml");

                ReocCatalogoConceptoRetencionRenta catalogo = ReocCatalogoConceptoRetencionRenta.load(is);

                // Same caching as the voucher type list: the live catalog list on success, the
                // empty placeholder kept for good on failure.
                listaConceptoRetencionRenta = catalogo.getItems();

            } catch (JAXBException e)
            {
                e.printStackTrace();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return listaConceptoRetencionRenta;
    }

    public Map<String, String> obtenerMapaConceptoRetencionRenta()
    {
        if (mapaConceptoRetencionRenta == null)
        {
            mapaConceptoRetencionRenta = new HashMap<String, String>();

            List<ReocCatalogoItemConceptoRetencionRenta> lista = obtenerConceptoRetencionRenta();

            for (ReocCatalogoItemConceptoRetencionRenta CatalogoItem : lista)
            {
                // Keys by code alone, so concepts sharing a code with different percentages or
                // periods collapse and the one last in the file wins.
                mapaConceptoRetencionRenta.put(CatalogoItem.getCodigo(), CatalogoItem.getConcepto());
            }

        }
        return mapaConceptoRetencionRenta;
    }

    /**
     * Groups the concepts by the key codigo-porcentaje, the percentage formatted "0.00" in the default
     * locale as ConstructorTalon looks it up, for example "303-10.00". The result goes into
     * the shared static map on every call. Keys are overwritten each time and none are removed.
     */
    public Map<String, Collection<ConceptoRetencionDto>> obtenerMapaTalon()
    {
    	// Reuses the cached concept list, so after an earlier load failure no new groups are
    	// added.
    	List<ReocCatalogoItemConceptoRetencionRenta> lista = obtenerConceptoRetencionRenta();
    	String llaveItem = "";
    	DecimalFormat formateador = new DecimalFormat("0.00");
        
        // Collecting keys in a set first builds each group once; for example codigo "332" with
        // porcentaje "8" and with "8.0" both give "332-8.00" and share one group.
        Set<String> llaves = new HashSet<String>();

        for (ReocCatalogoItemConceptoRetencionRenta CatalogoItem : lista)
        {
        	 // Double.valueOf throws NumberFormatException on a non-numeric porcentaje and
        	 // NullPointerException on a missing one, ending the whole call with no map returned.
        	 llaves.add(CatalogoItem.getCodigo()+"-"+formateador.format(Double.valueOf(CatalogoItem.getPorcentaje())));
        }
        
        for (String llave : llaves)
        {
        	Collection<ConceptoRetencionDto> datos = new ArrayList<ConceptoRetencionDto>();
	        // Scans the full list for every key, so the work grows with keys times items.
	        for (ReocCatalogoItemConceptoRetencionRenta CatalogoItem : lista)
	        {
	        	
	        	// Built exactly as the set key so the comparison below matches each item to its
	        	// own group.
	        	llaveItem = CatalogoItem.getCodigo()+"-"+formateador.format(Double.valueOf(CatalogoItem.getPorcentaje()));
	        	
	        	if (llave.equalsIgnoreCase(llaveItem)){
	        		ConceptoRetencionDto dto = new ConceptoRetencionDto();
		        	dto.setCodigo(CatalogoItem.getCodigo());
		        	dto.setDescripcion(CatalogoItem.getConcepto());
		        	// An empty date is left unset on the dto; any other text goes through
		        	// getLongDate.
		        	if (!"".equalsIgnoreCase(CatalogoItem.getFechaFin())){
		        		dto.setFechaFin(DimmCoreUtilsCommon.getLongDate(CatalogoItem.getFechaFin()));
		        	}
		        	if (!"".equalsIgnoreCase(CatalogoItem.getFechaInicio())){
		        		dto.setFechaInicio(DimmCoreUtilsCommon.getLongDate(CatalogoItem.getFechaInicio()));
		        	}
		        	// ingresaPorcentaje travels as the dto marca, kept as text.
		        	dto.setMarca(CatalogoItem.getIngresaPorcentaje());
		        	dto.setPorcentaje(Double.valueOf(CatalogoItem.getPorcentaje()));
		        	datos.add(dto);
	        	}
	        	llaveItem = "";
	        }
	        
	        mapa.put(llave, datos);
        }

        return mapa;
    }
    
    public List<ReocCatalogoItemSecuencialesTransaccionales> obtenerSecuencialesTransaccionales()
    {
        if (listaSecuencialesTransaccionales == null)
        {
            listaSecuencialesTransaccionales = new ArrayList<ReocCatalogoItemSecuencialesTransaccionales>();
            try
            {
                InputStream is = ResourceUtils.loadStream("catalogos/secuencialesTransacciones.xml");

                ReocCatalogoSecuencialTransaccionales catalogo = ReocCatalogoSecuencialTransaccionales.load(is);

                // Same caching rule as the other lists; both sequence maps read this one list.
                listaSecuencialesTransaccionales = catalogo.getItems();

            } catch (JAXBException e)
            {
                e.printStackTrace();
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return listaSecuencialesTransaccionales;
    }
    
    public Map<String, String> obtenerMapaSecuencialesTransaccionales()
    {
        if (mapaSecuencialesTransaccionales == null)
        {
            mapaSecuencialesTransaccionales = new HashMap<String, String>();

            List<ReocCatalogoItemSecuencialesTransaccionales> lista = obtenerSecuencialesTransaccionales();

            for (ReocCatalogoItemSecuencialesTransaccionales CatalogoItem : lista)
            {
            	// Only entries with codigo_tipo_transaccion "1" are mapped; all others are
            	// skipped.
            	if ("1".equals(CatalogoItem.getCodigo_tipo_transaccion())) {
            		// Keyed by identification code, so when several type "1" entries share one
            		// identification the last one wins in the map.
            		mapaSecuencialesTransaccionales.put(CatalogoItem.getCodigo_identificacion(), CatalogoItem.getCodigo());
                    // Runs only while this map is first built, adding one entry per matching item,
                    // duplicates included; this is the only place listaAux grows.
                    listaAux.add(CatalogoItem.getCodigo_identificacion());
                }
            }
        }
        return mapaSecuencialesTransaccionales;
    }
    
    public Map<String, String> obtenerMapaSecuenciales()
    {
    	if (mapaSecuenciales == null)
        {
    		mapaSecuenciales = new HashMap<String, String>();

            List<ReocCatalogoItemSecuencialesTransaccionales> lista = obtenerSecuencialesTransaccionales();

            for (ReocCatalogoItemSecuencialesTransaccionales CatalogoItem : lista)
            {
            	if ("1".equals(CatalogoItem.getCodigo_tipo_transaccion())) {
            		// Keyed the other way, by sequence code, with the same type "1" filter; a
            		// repeated sequence code keeps its last identification.
            		mapaSecuenciales.put(CatalogoItem.getCodigo(), CatalogoItem.getCodigo_identificacion());
                }
            }
        }
        return mapaSecuenciales;
    }
    
    /**
     * VALIDAR QUE CATALOGO DE <secuenciales_transacciones></secuenciales_transacciones>
     * CONTENGA UN SECUENCIAL PARA LA IDENTIFICACION RECIBIDA
     */
    public boolean comprobarPertenencia( String codigoTipoIdentificacion, String codigoTipoComprobante, String fechaVigencia )
    {
        // Walks the voucher types and, for each whose code equals codigoTipoComprobante, looks
        // through its nested sequence entries for one whose code equals codigoTipoIdentificacion.
        List<ReocCatalogoItemTipoComprobante> tiposComprobantes = this.obtenerCatalogoTipoComprobante();
        
    	for (ReocCatalogoItemTipoComprobante itemTipoComprobante: tiposComprobantes) {
    		
    		if (itemTipoComprobante.getCodigo().equals( codigoTipoComprobante )) {
    			
    			Collection<ReocCatalogoItemTipoComprobanteSecuencial> secuenciales = itemTipoComprobante.getSecuenciales_transacciones().getSecuencial();
    			
    			for ( ReocCatalogoItemTipoComprobanteSecuencial itemTipoComprobanteSecuencial : secuenciales     ) {
    				// Returns at the first hit; a voucher type listed twice is searched again if
    				// the first copy has no match.
    				if ( itemTipoComprobanteSecuencial.getCodigo().equals( codigoTipoIdentificacion )  ) {
    					return true;
    				}
    			}
    		}
    	}
    	// Reached when no voucher type has the code or none of its entries match; an empty catalog
    	// also ends here.
    	return false;

    }
    
    /**
     * OBTIENE DEL CATALOGO DE <conceptos_retencion></conceptos_retencion>
     * LA DESCRIPCION DEL CONCEPTO VIGENTE PARA EL MES Y ANIO DEL FORMULARIO
     */
    public String obtenerConceptoRetencionVigente( String codigoAir, String mesFormulario, String anioFormulario )
    {
    	// Stays empty unless some item with codigoAir qualifies; a later qualifying item
    	// overwrites an earlier one, so the last in file order wins.
    	String descripcionConceptoRetencion = "";
    	
    	String mesInicio="";
    	String anioInicio="";
    	String mesFin="";
    	String anioFin="";

    	List<ReocCatalogoItemConceptoRetencionRenta> conceptosRentas = this.obtenerConceptoRetencionRenta();
    	
    	for ( ReocCatalogoItemConceptoRetencionRenta itemConceptoRetencionRenta : conceptosRentas  ) {
    		
    		if ( codigoAir.equals(itemConceptoRetencionRenta.getCodigo() )){
    			
    			// An empty fechaInicio skips both checks below, so such an item never supplies the
    			// description.
    			if ( !"".equals( itemConceptoRetencionRenta.getFechaInicio() ))
    			{
    			 
    				// Index 1 is taken as month and index 2 as year, so a date needs at least
    				// three "/"-separated parts, such as day/month/year.
    				String[] fechaInicioConceptoRetencion = itemConceptoRetencionRenta.getFechaInicio().split("/");
	    			mesInicio = fechaInicioConceptoRetencion[1];
	    			anioInicio = fechaInicioConceptoRetencion[2];
    			}
    			if ( !"".equals( itemConceptoRetencionRenta.getFechaFin() )) 
    			{
    				String[] fechaFinConceptoRetencion = itemConceptoRetencionRenta.getFechaFin().split("/");
	    			mesFin =  fechaFinConceptoRetencion[1];
	    			anioFin =  fechaFinConceptoRetencion[2];
    			}
    			
    			//CONCEPTOS CON FECHAS DE INICIO Y FIN
    			if ( !"".equals( itemConceptoRetencionRenta.getFechaInicio() ) && !"".equals( itemConceptoRetencionRenta.getFechaFin() ) ) {
    				
	    			// Months and years are compared as strings with compareTo, so both sides need
	    			// the same zero-padded width for the order to follow the numbers; "03" against
	    			// "05" gives a negative result.
	    			int mesFormularioInicio =  mesFormulario.compareTo(mesInicio);
	    			int mesFormularioFin =  mesFormulario.compareTo(mesFin);
	
	    			int anioFormularioInicio =  anioFormulario.compareTo(anioInicio);
	    			int anioFormularioFin =  anioFormulario.compareTo(anioFin);
	
	        			// Form year after the start year: taken when it is before the end year, or
	        			// equal to it with the form month not after the end month; a form year
	        			// before the start year takes nothing.
	        			if ( anioFormularioInicio > 0 ) {
	        				if ( anioFormularioFin < 0 ) {
	        					descripcionConceptoRetencion = itemConceptoRetencionRenta.getConcepto();
	        				}
	        				else if ( anioFormularioFin == 0 ) {
	        					if ( mesFormularioFin <= 0 ) {	
	                				descripcionConceptoRetencion = itemConceptoRetencionRenta.getConcepto();
	                			}
	        				}
	        			}
	        			else if ( anioFormularioInicio == 0 ){
	        				// Form year equal to the start year: taken when the form month is not
	        				// before the start month; the end date is not checked on this path.
	        				if ( mesFormularioInicio >= 0 ) {
	            				descripcionConceptoRetencion = itemConceptoRetencionRenta.getConcepto();
	            			} 
	        			}
    			}
    			//CONCEPTOS CON FECHAS DE INICIO Y SIN FIN
    			if ( !"".equals( itemConceptoRetencionRenta.getFechaInicio() ) && "".equals( itemConceptoRetencionRenta.getFechaFin() ) ) {
    				
    				int mesFormularioInicio =  mesFormulario.compareTo(mesInicio);
	    			int anioFormularioInicio =  anioFormulario.compareTo(anioInicio);
	    			
	    			// Any form year not before the start year takes the concept; both month
	    			// branches assign the same description and differ only in their remarks.
	    			if ( anioFormularioInicio >= 0 ){
        				if ( mesFormularioInicio >= 0 ) {
        					//SI ESTA VIGENTE
            				descripcionConceptoRetencion = itemConceptoRetencionRenta.getConcepto();
            			} else {
            				//NO ESTA VIGENTE PERO SI VALIDO
            				descripcionConceptoRetencion = itemConceptoRetencionRenta.getConcepto();
            			}
	    			} 
    			}
    		}	
    	}
    	
    	//si no hay concepto registrado o vigente, se retorna cadena vacia
    	return descripcionConceptoRetencion;
    	

    }
}
