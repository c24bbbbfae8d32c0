/*
 * Offers two radio buttons that choose whether the file to import is XML or plain text. A click
 * stores the choice both in the per-page field tipo and in the static SELECCION, which is shared
 * by every instance. No button is preselected, so the page stays incomplete until one is clicked,
 * even though tipo starts as ARCHIVO.
 */
package ec.gov.sri.dimm.reoc.v01.wizards.importar;

import com.swtdesigner.ResourceManager;

import ec.gov.sri.dimm.reoc.Activator;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.PlatformUI;

/**
 * Wizard page for choosing the type of file to import (XML or text).
 */
public class ReocImportarWizardPageSelect extends WizardPage {
	/**
	 * Plain mutable static ints. ARCHIVO means XML and TEXTO means text; SELECCION keeps the last
	 * choice made on any instance.
	 */
	public static int ARCHIVO = 0;
	public static int TEXTO = 1;
	public static int SELECCION = ARCHIVO;

	private int tipo;

	public int getTipo() {
		return tipo;
	}

	/**
	 * The Constructor.
	 */
	public ReocImportarWizardPageSelect() {
		super("wizardPage");
		setTitle("Validaci\u00f3n de anexos");
		setDescription("Seleccione el tipo de archivo que desea validar y/o editar");
		// The default the getter returns before any button is clicked.
		tipo = ARCHIVO;
		setImageDescriptor(ResourceManager.getPluginImageDescriptor(
				Activator.getDefault(), "icons/logowizards.jpg"));
	}

	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		// Completed only by a click on either radio button.
		setPageComplete(false);

		Composite container = new Composite(parent, SWT.NULL);
		container.setLayout(new GridLayout());
		setControl(container);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(container, "ec.gov.sri.dimm.reoc.ayuda.importarReoc");
		// Radio button para archivo tipo xml
		final Button rbNuevo = new Button(container, SWT.RADIO);
		rbNuevo.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// Instance and static copies are kept in step, so readers of either see the same
				// choice.
				tipo = ARCHIVO;
				SELECCION = ARCHIVO;
				setPageComplete(true);

			}
		});
		rbNuevo.setText("*.XML (Archivo tipo xml)");
		// Radio button para archivo tipo texto
		final Button rbEditar = new Button(container, SWT.RADIO);
		rbEditar.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				tipo = TEXTO;
				SELECCION = TEXTO;
				setPageComplete(true);

			}
		});
		rbEditar.setText("*.TXT (Archivo tipo texto)");
	}

}
