/*
 * Edits one Contribuyente through a form with a field for each property and a combo for the
 * representative's identification type. createDialogArea copies the object's values into the
 * widgets. On OK, okPressed checks the RUC and checks that no other taxpayer already uses it. It
 * then copies the trimmed values back into the same object and saves it through the
 * servicioContribuyente bean. If either check fails, it shows an error and the dialog stays open
 * without changing the object.
 */
package ec.gov.sri.dimm.principal.formas;

import ec.gov.sri.anexo.validacion.global.ValidacionesGlobales;
import ec.gov.sri.dimm.principal.factory.BeanFactory;
import ec.gov.sri.dimm.principal.persistencia.Contribuyente;
import ec.gov.sri.dimm.principal.servicios.ServicioContribuyente;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * Edits one taxpayer's data and saves it; a new Contribuyente is entered the same way.
 */
public class ManejoRucs extends Dialog {

	/**
	 * The object is edited in place, so the caller's instance holds the new values after OK.
	 */
	private final Contribuyente contribuyente;
	private Text ruc, razonSocial, direccionMatriz, telefono, rucContador, numeroIdentificacion;
	private Combo tipoIdentificacion;

	/** Enters a new taxpayer. */
	public ManejoRucs(Shell parent) {
		// A fresh Contribuyente has id 0 and empty fields.
		this(parent, new Contribuyente());
	}

	public ManejoRucs(Shell parent, Contribuyente contribuyente) {
		super(parent);
		this.contribuyente = contribuyente;
	}

	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText("Contribuyente");
	}

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		area.setLayout(new GridLayout(2, false));
		// The widths follow the identifiers: 13 characters for a RUC, 300 for names and addresses.
		ruc = campo(area, "RUC:", contribuyente.getRuc(), 13);
		razonSocial = campo(area, "Razón social:", contribuyente.getRazonSocial(), 300);
		direccionMatriz = campo(area, "Dirección matriz:", contribuyente.getDireccionMatriz(), 300);
		telefono = campo(area, "Teléfono:", contribuyente.getTelefono(), 20);
		rucContador = campo(area, "RUC del contador:", contribuyente.getRucContador(), 13);
		new Label(area, SWT.NONE).setText("Identificación del representante:");
		tipoIdentificacion = new Combo(area, SWT.READ_ONLY);
		// Only C and P can be chosen. On a read-only combo, setText selects a value only if it is
		// in the list, so the entity's default C comes up selected.
		tipoIdentificacion.setItems(new String[] { "C", "P" });
		tipoIdentificacion.setText(contribuyente.getTipoIdentificacion());
		numeroIdentificacion = campo(area, "Número de identificación:", contribuyente.getNumeroIdentificacion(), 13);
		return area;
	}

	private Text campo(Composite area, String etiqueta, String valor, int limite) {
		new Label(area, SWT.NONE).setText(etiqueta);
		Text texto = new Text(area, SWT.BORDER);
		texto.setTextLimit(limite);
		// A null property is shown as an empty field.
		texto.setText(valor == null ? "" : valor);
		GridData datos = new GridData(SWT.FILL, SWT.CENTER, true, false);
		datos.widthHint = 300;
		texto.setLayoutData(datos);
		return texto;
	}

	protected void okPressed() {
		ServicioContribuyente servicio = (ServicioContribuyente) BeanFactory.getBean("servicioContribuyente");
		String numero = ruc.getText().trim();
		// Only the taxpayer's RUC is checked; the other fields are saved as entered, and the
		// accountant's RUC is not validated.
		if (!ValidacionesGlobales.validaIdentificacion('R', numero)) {
			MessageDialog.openError(getShell(), "Contribuyente", "Ingrese un número de RUC válido.");
			return;
		}
		Contribuyente otro = servicio.findByRuc(numero);
		// The same RUC on the record being edited passes, because only a taxpayer with another id
		// counts as a duplicate.
		if (otro != null && otro.getId() != contribuyente.getId()) {
			MessageDialog.openError(getShell(), "Contribuyente", "Ya existe un contribuyente con el RUC " + numero + ".");
			return;
		}
		contribuyente.setRuc(numero);
		contribuyente.setRazonSocial(razonSocial.getText().trim());
		contribuyente.setDireccionMatriz(direccionMatriz.getText().trim());
		contribuyente.setTelefono(telefono.getText().trim());
		contribuyente.setRucContador(rucContador.getText().trim());
		contribuyente.setTipoIdentificacion(tipoIdentificacion.getText());
		contribuyente.setNumeroIdentificacion(numeroIdentificacion.getText().trim());
		// The save comes before super.okPressed, so if save throws, the dialog does not close.
		servicio.save(contribuyente);
		super.okPressed();
	}
}
