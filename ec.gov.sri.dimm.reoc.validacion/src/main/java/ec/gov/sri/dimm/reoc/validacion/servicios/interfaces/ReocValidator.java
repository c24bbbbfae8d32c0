/*
 * Base class for REOC validators. Callers first call init with year, month, RUC and a params array
 * whose first element depends on the subclass, then run validar or its partial steps. Only init,
 * validar and validarCompras must be implemented; the other steps return null unless a subclass
 * overrides them.
 */
package ec.gov.sri.dimm.reoc.validacion.servicios.interfaces;

import ec.gov.sri.analisis.Critica;
import ec.gov.sri.anexo.reoc.v01.DetalleComprasType;
import ec.gov.sri.dimm.core.excepciones.ValidacionException;

import java.util.Collection;

public abstract  class ReocValidator {
	
	/**
	 * Folder prefix for the XSD schema resources.
	 */
	public static final String SCHEMA_PATH="schemas/";
	
	public abstract void init(int anio, int mes, String ruc, Object ... params);
	
	public Collection<Critica> validarSchema() throws ValidacionException{return null;};
	
	public Collection<Critica> validarComprasTotal() throws ValidacionException{return null;};
	
	public abstract Collection<Critica> validar() throws ValidacionException;
	public abstract Collection<Critica> validarCompras() throws ValidacionException;
	public Collection<Critica> validarCabecera() throws ValidacionException {return null;};
	public Collection<Critica> validarCompras(DetalleComprasType compras) throws ValidacionException {return null;};
	public Collection<Critica> validarComprasTotal(DetalleComprasType compras) throws ValidacionException {return null;};
}
