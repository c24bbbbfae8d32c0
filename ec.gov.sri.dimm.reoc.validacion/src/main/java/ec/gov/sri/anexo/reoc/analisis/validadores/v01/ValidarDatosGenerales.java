package ec.gov.sri.anexo.reoc.analisis.validadores.v01;

import ec.gov.sri.analisis.Critica;
import ec.gov.sri.analisis.CriticaUtil;
import ec.gov.sri.anexo.validacion.global.ValidacionesGlobales;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;

/**
 * <b> Proporciona el análisis y verificación del anexo de retención en el módulo de datos generales a fin de validar la consistencia de los datos. </b>
 *
 */
public class ValidarDatosGenerales {

	private static final int ANIO_MINIMO = 2002;
	private static final char TIPO_IDENTIFICACION_RUC = 'R';

	/**
	 * Metodo para aplicar las validaciones de Campo de los datos generales: año, mes y RUC del agente de retención.
	 */
	public Collection<Critica> validar(String ruc, int anio, int mes) {
		Collection<Critica> criticas = new ArrayList<Critica>();

		// :: Validar año del Anexo
		if (anio < ANIO_MINIMO) {
			criticas.add(CriticaUtil.crearCriticaError("El campo anio no puede ser menor a " + ANIO_MINIMO));
		} else {
			Calendar ahora = Calendar.getInstance();

			if (anio > ahora.get(Calendar.YEAR)) {
				criticas.add(CriticaUtil.crearCriticaError("El campo año no puede ser mayor al año actual"));
			} else if (anio == ahora.get(Calendar.YEAR)) {
				// MONTH is zero based, so +1 makes it comparable to mes (1-12).
				if (mes > ahora.get(Calendar.MONTH) + 1) {
					criticas
							.add(CriticaUtil
									.crearCriticaError("El campo del mes no puede ser mayor o igual al actual para el año presentado en el anexo"));
				}
			}
		}
		// :: Validar RUC Agente Retención
		if (!ValidacionesGlobales.validaIdentificacion(TIPO_IDENTIFICACION_RUC, ruc)) {
			criticas.add(CriticaUtil.crearCriticaError("El campo RUC del Agente de Retención no es valido."));
		}
		return criticas;
	}
}
