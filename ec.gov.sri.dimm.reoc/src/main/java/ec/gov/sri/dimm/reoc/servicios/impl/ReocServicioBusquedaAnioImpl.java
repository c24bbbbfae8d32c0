/*
 * Finds year-specific validator and editor classes by reflection. For validators, it asks
 * ValidationService for a base class name for the year, adds the suffix "Formulario" or "Xml",
 * creates the class with its no-argument constructor and calls init; any failure returns null.
 * Editors come from a map of years to class names, loaded once from editores.properties when the
 * class initializes. Any failure to find or build an editor is rethrown as a RuntimeException.
 */
package ec.gov.sri.dimm.reoc.servicios.impl;

import ec.gov.sri.dimm.reoc.servicios.ReocEditorCreator;
import ec.gov.sri.dimm.reoc.servicios.ReocServicioBusquedaAnio;
import ec.gov.sri.dimm.reoc.utils.ResourceUtils;
import ec.gov.sri.dimm.reoc.validacion.servicios.ValidationService;
import ec.gov.sri.dimm.reoc.validacion.servicios.interfaces.ReocValidator;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class ReocServicioBusquedaAnioImpl implements ReocServicioBusquedaAnio {
	private static final String EDITORES_PROPERTIES = "editores.properties";
	
	/**
	 * Maps a year string to a fully qualified editor class name, is shared by all instances and is
	 * filled only by the static block below.
	 */
	private static Properties editores = null;
	
	static{
		editores = new Properties();
		try {
			InputStream is = ResourceUtils.loadStream(EDITORES_PROPERTIES);
			editores.load(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
			// A missing or unreadable file makes class initialization fail, so no method of this
			// class can run.
			throw new RuntimeException("No se encuentra el archivo " + EDITORES_PROPERTIES);
		}
	}

	@Override
	public ReocValidator getValidacionFormulario(int year, int month, String ruc, Object... params) {
		try {
			String className = ValidationService.getClass(String.valueOf(year));
			// The suffix picks the form validator rather than the XML one, though both come from
			// the same base name.
			className += "Formulario";
			Class<?> validatorClass = Class.forName(className);
			ReocValidator v = (ReocValidator) validatorClass.newInstance();
			// init gets the year, month, RUC and varargs unchanged; callers must handle a null
			// result, since any exception above returns null.
			v.init(year, month, ruc, params);
			return v;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public ReocValidator getValidacionXml(int year, int month, String ruc, Object... params) {
		try {
			String className = ValidationService.getClass(String.valueOf(year));
			className += "Xml";
			Class<?> validatorClass = Class.forName(className);
			ReocValidator v = (ReocValidator) validatorClass.newInstance();
			v.init(year, month, ruc, params);
			return v;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
	
	@Override
	public ReocEditorCreator getEditor(int year, Object... params) {
		String className = editores.getProperty(String.valueOf(year));
		Class<?> cls;
		try {
			if (className == null) {
				throw new RuntimeException("No existe un editor para el año: " + year);
			}

			cls = Class.forName(className);
			// Checked before instantiation so that a bad properties entry gives a clear message
			// instead of a ClassCastException.
			if (!ReocEditorCreator.class.isAssignableFrom(cls)) {
				throw new RuntimeException(className + ": no implementa ReocEditorCreator.");
			}

			return (ReocEditorCreator) cls.newInstance();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			throw new RuntimeException(className + ": no encontrada.");
		} catch (InstantiationException e) {
			e.printStackTrace();
			throw new RuntimeException(className + ": no puede ser instanciada.");
		} catch (IllegalAccessException e) {
			e.printStackTrace();
			throw new RuntimeException(className + ": no encontrada.");
		}
	}

}
