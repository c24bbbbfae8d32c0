/*
 * SAX error handler that collects every schema problem as a Critica instead of stopping
 * validation. Errors and fatal errors become error-level findings and warnings become
 * warning-level findings, and each is also printed. None of the three methods rethrows, and
 * getCriticas returns the live collection.
 */
package ec.gov.sri.dimm.reoc.validacion.v01;

import ec.gov.sri.analisis.Critica;
import ec.gov.sri.analisis.CriticaUtil;

import java.util.ArrayList;
import java.util.Collection;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Manejador de errores para procesar errores de validación de Schema
 */
public class ValidatorErrorHandler implements ErrorHandler {

	/**
	 * Findings build up across calls, so each validation needs a new handler.
	 */
	private Collection<Critica> criticas = new ArrayList<Critica>();

	public Collection<Critica> getCriticas() {
		return criticas;
	}

	public void error(SAXParseException ex) throws SAXException {
		System.out.println("ERROR: " + ex.toString());
		Critica critica = CriticaUtil.crearCriticaError(ex.getMessage());
		criticas.add(critica);
	}

	public void fatalError(SAXParseException ex) throws SAXException {
		System.out.println("FATAL ERROR: " + ex.toString());
		Critica critica = CriticaUtil.crearCriticaError(ex.getMessage());
		criticas.add(critica);
	}

	/**
	 * Warnings are recorded as warning-level findings, apart from the errors.
	 */
	public void warning(SAXParseException ex) throws SAXException {
		System.out.println("WARNING: " + ex.toString());
		Critica critica = CriticaUtil.crearCriticaAdvertencia(ex.getMessage());
		criticas.add(critica);
	}
}
