/*
 * Wizard page where the user picks the file to import. Its Browse button opens a file dialog
 * filtered to .xml or .txt according to the mode chosen on the selection page. The chosen path is
 * kept in filePath and read by the wizard through getFilePath, while checkCompleto updates the
 * page message and marks the page complete once a path exists.
 */
package ec.gov.sri.dimm.reoc.v01.wizards.importar;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class ReocImportWizardPage00 extends WizardPage {
	private Text txt_nombreArchivo;
	/**
	 * Null until a file is chosen, and set back to null if the dialog is cancelled.
	 */
	private String filePath = null;

	/**
	 * Constructor for ReocImportWizardPage00.
	 */
	public ReocImportWizardPage00() {
		super("wizardPage");
		setTitle("Carga de Archivos");
		setDescription("Seleccione el archivo que desea validar y/o editar");
	}

	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		Composite container = new Composite(parent, SWT.NULL);
		FormLayout FormLayout = new FormLayout();
		container.setLayout(FormLayout);

		setControl(container);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(container, "ec.gov.sri.dimm.reoc.ayuda.importarReoc");

		Composite composite = new Composite(container, SWT.NONE);
		FormData fd_composite = new FormData();
		fd_composite.bottom = new FormAttachment(0, 38);
		fd_composite.top = new FormAttachment(0, 5);
		fd_composite.right = new FormAttachment(0, 422);
		fd_composite.left = new FormAttachment(0, 5);
		composite.setLayoutData(fd_composite);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		composite.setLayout(gridLayout);

		Label archivoLabel = new Label(composite, SWT.NONE);
		archivoLabel.setText("Archivo");

		txt_nombreArchivo = new Text(composite, SWT.BORDER);

		GridData gd_txt_nombreArchivo = new GridData(SWT.FILL, SWT.CENTER, true, false);
		gd_txt_nombreArchivo.widthHint = 305;
		txt_nombreArchivo.setLayoutData(gd_txt_nombreArchivo);

		Button buscarButton = new Button(composite, SWT.NONE);
		buscarButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				buscarArchivo();
			}
		});
		buscarButton.setText("Buscar");
		// No file is chosen yet at creation, so this shows the prompt, and the page starts
		// incomplete.
		checkCompleto();
		setPageComplete(false);
	}

	/**
	 * Mostrar dialogo para buscar un archivo
	 */
	private void buscarArchivo() {
		FileDialog dialog = new FileDialog(getShell(), SWT.OPEN);
		dialog.setText("Abrir");
		dialog.setFilterPath(".");
		String[] filterExt = { "*.xml" };
		String[] filterExt1 = { "*.txt" };

		// The filter follows the static SELECCION value of the selection page; if it matches
		// neither mode, no filter is set.
		if (ReocImportarWizardPageSelect.SELECCION == ReocImportarWizardPageSelect.ARCHIVO) {
			dialog.setFilterExtensions(filterExt);
		}
		if (ReocImportarWizardPageSelect.SELECCION == ReocImportarWizardPageSelect.TEXTO) {
			dialog.setFilterExtensions(filterExt1);
		}

		filePath = dialog.open();
		// The dialog returns null when cancelled
		txt_nombreArchivo.setText(filePath == null ? "" : filePath);
		checkCompleto();

	}

	/**
	 * Obtener ruta de archivo de texto
	 */
	public String getFilePath() {
		return filePath;
	}

	/**
	 * 
	 * Permite validar toda la información recolectada
	 */
	private void checkCompleto() {
		// With no path only the error message is set. Completeness is never reset to false here,
		// so a page that once had a file stays complete.
		if (filePath == null) {
			setErrorMessage("Seleccione un archivo");
		} else {
			setMessage("Haga click en finalizar para validar el archivo");
			setErrorMessage(null);
			setPageComplete(true);
		}
	}

}
