/*
 * Orders items by code only when the first item's simple class name is ResumenRetenciones; for any
 * other type both codes stay empty, so compare returns 0 and the items count as equal.
 */
package ec.gov.sri.dimm.reoc.utils;

import ec.gov.sri.anexo.reoc.dto.v01.ResumenRetenciones;

import java.util.Comparator;

	public class ReocComparator implements Comparator {
		
		@Override
		public int compare(Object item, Object anotherItem) {
			String tipo = item.getClass().getSimpleName();
		    String codigoItemAir = "";
		    String codigoAnotherItemAir = "";
		    
		    if (tipo.equals("ResumenRetenciones")) {
		    	codigoItemAir = ((ResumenRetenciones) item).getCodigo();
			    codigoAnotherItemAir = ((ResumenRetenciones) anotherItem).getCodigo();
		    }
		    
			return codigoItemAir.compareTo(codigoAnotherItemAir);
		}
	}
