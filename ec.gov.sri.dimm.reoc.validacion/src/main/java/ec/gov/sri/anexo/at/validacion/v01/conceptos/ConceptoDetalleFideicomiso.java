/*
 * Validates one fideicomiso record and adds CriticasType entries to a shared Resultado. It checks
 * the fideicomiso's RUC, the beneficiary's identification according to its type code, and per-row
 * amounts in the record's FValor list. The caller sets the Resultado, the VariablesGlobales and
 * the record, then calls validate. validate runs validateSinRetenciones (the two identification
 * checks) and then validateRetenciones (individual amount no greater than total). Row checks
 * number rows from 1 using the globals' valorDesde offset and compare amounts after
 * ValidacionesGlobales.round to two places; DecimalFormat is used only to print amounts.
 */
package ec.gov.sri.anexo.at.validacion.v01.conceptos;

import ec.gov.sri.anexo.at.validacion.v01.xml.DetalleFideicomisosType;
import ec.gov.sri.anexo.at.validacion.v01.xml.DetallefValorType;
import ec.gov.sri.anexo.ice.VariablesGlobales;
import ec.gov.sri.anexo.validacion.CriticasType;
import ec.gov.sri.anexo.validacion.Resultado;
import ec.gov.sri.anexo.validacion.global.ValidacionesGlobales;

import java.text.DecimalFormat;
import java.util.List;

public class ConceptoDetalleFideicomiso implements ConceptoValidator {

	private Resultado resultado;
	private VariablesGlobales global;
	private DetalleFideicomisosType itemFideicomiso;
	/**
	 * Prints amounts in messages with exactly two decimals, so 1234.5 appears as 1234.50. It takes
	 * no part in the comparisons.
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
	public void setItemFideicomiso(
			DetalleFideicomisosType itemFideicomiso) {
		this.itemFideicomiso = itemFideicomiso;
	}

	/**
	 * The fideicomiso's RUC is always checked as type 'R'. The beneficiary id appears only in the
	 * message, to identify the record.
	 */
	private Resultado validarIva92() throws Exception {
		String idBeneficiario = itemFideicomiso.getIdBeneficiario();
		String rucFideicomiso = itemFideicomiso.getRucFideicomiso();
		if (!ValidacionesGlobales.validaIdentificacion('R',
				rucFideicomiso)) {
			StringBuffer sb = new StringBuffer();
			sb.append("Error Fideicomiso 1. El número de RUC: ");
			sb.append(rucFideicomiso);
			sb.append(" correspondiente al retenido: ");
			sb.append(idBeneficiario).append(" no es válido.");
			CriticasType critica = new CriticasType();
			critica.setDescripcion(sb.toString());
			critica.setSeveridad(ConceptoUtils.ERROR);
			resultado.getCriticas().add(critica);
		}
		return resultado;
	}

	private Resultado validarIva104() throws Exception {
		StringBuffer sb;
		String identificacion = itemFideicomiso.getIdBeneficiario();
		String tipoIdentificacion = itemFideicomiso.getTipoBeneficiario();
		// The codes 15, 16 and 17 select the types 'R', 'C' and 'P'. Any other code keeps this
		// blank type, and the result then depends on how validaIdentificacion treats it.
		char tipo = ' ';
		if ("15".equals(tipoIdentificacion)) {
			tipo = 'R';
		}
		if ("16".equals(tipoIdentificacion)) {
			tipo = 'C';
		}
		if ("17".equals(tipoIdentificacion)) {
			tipo = 'P';
		}
		if (!ValidacionesGlobales.validaIdentificacion(tipo, identificacion)) {
			sb = new StringBuffer();
			sb.append("Error Fideicomiso 2. La identificación del beneficiario: ");
			sb.append(identificacion);
			sb.append(" en Fideicomisos no es válida");
			CriticasType critica = new CriticasType();
			critica.setDescripcion(sb.toString());
			critica.setSeveridad(ConceptoUtils.ERROR);
			resultado.getCriticas().add(critica);
		}
		return resultado;
	}

	/**
	 * Each row's retained value must not exceed either the row's total or its individual amount.
	 * For example, valorRetF 120.00 with totalF 100.00 fails even when individualF is 150.00.
	 */
	private Resultado validarRetencionIva75() throws Exception {
		StringBuffer sb;
		String idBeneficiario = itemFideicomiso.getIdBeneficiario();
		List<DetallefValorType> fValor = itemFideicomiso.getFValor()
				.getDetallefValor();
		// valorDesde offsets the loop index while the loop covers the list's size() entries, read
		// at i-valorDesde. The reported FValor# is i+1-valorDesde, so it is 1-based.
		int valorDesde = global.getValorDesde();
		int tope = fValor.size() + valorDesde;
		DetallefValorType detalleFValor;
		double valorRetF, valorTotalF, valorIndividualF;
		for (int i = valorDesde; i < tope; i++) {
			detalleFValor = fValor.get(i - valorDesde);
			valorRetF = ValidacionesGlobales.round(detalleFValor.getValorRetF().doubleValue(), 2);
			valorTotalF = ValidacionesGlobales.round(detalleFValor.getTotalF().doubleValue(), 2);
			valorIndividualF = ValidacionesGlobales.round(detalleFValor.getIndividualF().doubleValue(),	2);
			if (!((valorRetF <= valorTotalF) && (valorRetF <= valorIndividualF))) {
				sb = new StringBuffer();
				sb.append("\nERROR Fideicomiso 3. FValor#: ");
				sb.append(i + 1 - valorDesde);
				sb.append(". El Valor retenido: ");
				sb.append(formateador.format(valorRetF));
				sb.append(", en la Transacción al RETENIDO ");
				sb.append(idBeneficiario);
				sb.append(" en FIDEICOMISOS debe ser menor o igual al Monto Total del Beneficio:  ");
				sb.append(formateador.format(valorTotalF));
				sb.append("  y menor o igual al Monto Individual del beneficio: ");
				sb.append(formateador.format(valorIndividualF));
				CriticasType critica = new CriticasType();
				critica.setDescripcion(sb.toString());
				critica.setSeveridad(ConceptoUtils.ERROR);
				resultado.getCriticas().add(critica);
			}
		}
		return resultado;
	}

	/**
	 * Reports each row whose individual amount is strictly greater than its total, so equal
	 * amounts pass. For example, individual 80.00 against total 75.00 on the first row is reported
	 * as FValor# 1.
	 */
	private Resultado validarRetencionIvaIndividualTotal() throws Exception {
		StringBuffer sb;
		String idBeneficiario = itemFideicomiso.getIdBeneficiario();
		List<DetallefValorType> fValor = itemFideicomiso.getFValor()
				.getDetallefValor();
		int valorDesde = global.getValorDesde();
		int tope = fValor.size() + valorDesde;
		DetallefValorType detalleFValor;
		double valorTotalF, valorIndividualF;
		for (int i = valorDesde; i < tope; i++) {
			detalleFValor = fValor.get(i - valorDesde);
			valorTotalF = ValidacionesGlobales.round(detalleFValor.getTotalF().doubleValue(), 2);
			valorIndividualF = ValidacionesGlobales.round(detalleFValor.getIndividualF().doubleValue(),	2);
			if (valorIndividualF > valorTotalF) {
				sb = new StringBuffer();
				sb.append("ERROR Fideicomiso 4. FValor#: ");
				sb.append(i + 1 - valorDesde);
				sb.append(". El Monto del Beneficio Individual: ");
				sb.append(formateador.format(valorIndividualF));
				sb.append(", en la Transacción al RETENIDO ");
				sb.append(idBeneficiario);
				sb.append(" en FIDEICOMISOS debe ser menor o igual al Monto Total del Beneficio:  ");
				sb.append(formateador.format(valorTotalF));
				CriticasType critica = new CriticasType();
				critica.setDescripcion(sb.toString());
				critica.setSeveridad(ConceptoUtils.ERROR);
				resultado.getCriticas().add(critica);
			}
		}
		return resultado;
	}

	/**
	 * The expected retention is individualF times porRetF divided by 100, rounded to two places.
	 * For example, 1000.00 at 2.00 percent expects 20.00.
	 */
	private Resultado validarValorRetF(boolean isDimm) throws Exception {
		StringBuffer sb;
		String idBeneficiario = itemFideicomiso.getIdBeneficiario();
		List<DetallefValorType> fValor = itemFideicomiso.getFValor()
				.getDetallefValor();
		int valorDesde = global.getValorDesde();
		int tope = fValor.size() + valorDesde;
		DetallefValorType detalleFValor;
		double valorIndividualF, valorRetF, porRetF, basePorcentual,
				comparador;
		for (int i = valorDesde; i < tope; i++) {
			detalleFValor = fValor.get(i - valorDesde);
			valorIndividualF = ValidacionesGlobales.round(detalleFValor.getIndividualF().doubleValue(),
					2);
			valorRetF = ValidacionesGlobales.round(detalleFValor.getValorRetF().doubleValue(),	2);
			porRetF = ValidacionesGlobales.round(detalleFValor.getPorRetF().doubleValue(), 2);
			basePorcentual = ValidacionesGlobales.round(
					(valorIndividualF * porRetF) / 100, 2);
			// A mismatch is an ERROR only when valorRetF is below the expected value minus
			// TOLERANCIA. Any other mismatch becomes an ALERTA when isDimm is true and is not
			// reported otherwise.
			if (!ConceptoUtils.igualDouble(basePorcentual, valorRetF)) {
				// Diferencias de hasta 5 solo generan alerta (en DIMM)
				comparador = basePorcentual - ConceptoUtils.TOLERANCIA;
				sb = new StringBuffer();
				sb.append(" Fideicomiso 5. FValor#: ");
				sb.append(i + 1 - valorDesde);
				sb.append(". El valor Retenido F : ");
				sb.append(formateador.format(valorRetF));
				sb.append(", en la Transacción al RETENIDO ");
				sb.append(idBeneficiario);
				sb.append(" en FIDEICOMISOS debe ser igual a:  ");
				sb.append(formateador.format(basePorcentual));
				
				if (valorRetF < comparador) {
					// The severity word is prefixed after the text is built, so the message reads
					// "ERROR Fideicomiso 5..." or "ALERTA Fideicomiso 5...".
					sb.insert(0, "ERROR");
					CriticasType critica = new CriticasType();
					critica.setDescripcion(sb.toString());
					critica.setSeveridad(ConceptoUtils.ERROR);
					resultado.getCriticas().add(critica);
				} else if (isDimm) {
					sb.insert(0, "ALERTA");
					CriticasType critica = new CriticasType();
					critica.setDescripcion(sb.toString());
					critica.setSeveridad(ConceptoUtils.ALERTA);
					resultado.getCriticas().add(critica);
				}
			}
		}
		return resultado;
	}

	/**
	 * The identification checks run before the amount check, so their criticas come first in the
	 * Resultado.
	 */
	@Override
	public void validate(boolean isDimm) throws Exception {
		validateSinRetenciones(isDimm);
		validateRetenciones(isDimm);
	}
	
	public void validateSinRetenciones(boolean isDimm) throws Exception {
		validarIva92();
		validarIva104();
	}
	
	/**
	 * Only the individual-versus-total rule runs here, and isDimm does not change its ERROR
	 * severity.
	 */
	public void validateRetenciones(boolean isDimm) throws Exception {
		validarRetencionIvaIndividualTotal();
	}

}
