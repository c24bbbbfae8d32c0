/*
 * Builds a page with two read-only combos, one for the year (from the current year down to 2002)
 * and one for the twelve months. Each combo's listener checks both combos and marks the page
 * complete only when both have a value. The month listener also stores the chosen month as a
 * number starting at 1 in mes. The combos and mes are public fields, so the choice can be read
 * from outside the page.
 */
package ec.gov.sri.dimm.reoc.v01.wizards.importar;

import com.swtdesigner.ResourceManager;

import ec.gov.sri.dimm.reoc.Activator;

import java.util.Calendar;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;

/**
 * Wizard page for selecting the year and month of the declaration period.
 */
public class ReocImportarWizardPage02 extends WizardPage {

	/**
	 * Public, so the chosen values can be read from outside the page.
	 */
	public Combo cmbMes;
	/**
	 * Month number starting at 1 (Enero = 1). Only the month combo's listener sets it, so it stays
	 * 0 until a month is picked.
	 */
	public int mes = 0;

	public Combo cmbAnio;

	/**
	 * The Constructor.
	 */
	public ReocImportarWizardPage02() {
		super("wizardPage");
		setTitle("Per\u00EDodo de Declaraci\u00F3n");
		setDescription("Seleccione el a\u00F1o y el mes para continuar.");
		setImageDescriptor(ResourceManager.getPluginImageDescriptor(
				Activator.getDefault(), "icons/logowizards.jpg"));
	}

	/**
	 * @see IDialogPage#createControl(Composite)
	 */
	public void createControl(Composite parent) {
		// Incomplete until both a year and a month are chosen.
		setPageComplete(false);
		Composite container = new Composite(parent, SWT.NO_RADIO_GROUP);
		GridLayout gridLayout = new GridLayout ();
		container.setLayout (gridLayout);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(container, "ec.gov.sri.dimm.reoc.ayuda.nuevoReoc");
		String [] months =
			 {"Enero","Febrero","Marzo","Abril","Mayo","Junio",
			  "Julio","Agosto","Septiembre","Octubre","Noviembre","Diciembre"};
		
		setControl(container);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(container, "ec.gov.sri.dimm.reoc.ayuda.importarReoc");

		Composite composite = new Composite (container, SWT.NONE);
		GridData gd_composite = new GridData ();
		composite.setLayoutData (gd_composite);
		GridLayout gridLayout_1 = new GridLayout ();
		gridLayout_1.verticalSpacing = 10;
		gridLayout_1.numColumns = 2;
		composite.setLayout (gridLayout_1);
		final Label lblAnio = new Label (composite, SWT.NONE);
		GridData gd_lblAnio = new GridData ();
		lblAnio.setLayoutData (gd_lblAnio);
		lblAnio.setText ("A\u00F1o:");
		
		// Read-only, so its text is either empty or one of the listed years.
		cmbAnio = new Combo (composite, SWT.DROP_DOWN | SWT.BORDER | SWT.READ_ONLY);
		cmbAnio.addSelectionListener(new SelectionAdapter () {
			public void widgetSelected (SelectionEvent e) {
				// Whichever combo is chosen second completes the page. Choosing the year first
				// shows this message until a month is picked.
				if(cmbAnio.getText().equals("") || cmbMes.getText().equals("")){
					setErrorMessage("Seleccione un mes para continuar");
					setPageComplete(false);
				}
				else{
					setErrorMessage(null);
					setPageComplete(true);	
				}
			}
		});
		GridData gd_cmbAnio = new GridData (SWT.FILL, SWT.CENTER, false, false);
		gd_cmbAnio.widthHint = 70;
		cmbAnio.setLayoutData(gd_cmbAnio);
		// Obtiene el año actual
		Calendar fecha1 = Calendar.getInstance();
		String fecha = Integer.toString(fecha1.get(Calendar.YEAR));
		// Used as the upper end of the year range below.
		int anioActual = Integer.parseInt(fecha);
		// Ubica en el combo los años desde el año actual hasta el 2002
		for(int i=anioActual; i>=2002; i--)
		{
			cmbAnio.add(String.valueOf(i));
		}

		Composite composite_3 = new Composite (container, SWT.NONE);
		GridData gd_composite_3 = new GridData ();
		composite_3.setLayoutData (gd_composite_3);
		GridLayout gridLayout_3 = new GridLayout ();
		gridLayout_3.verticalSpacing = 10;
		gridLayout_3.numColumns = 2;
		composite_3.setLayout (gridLayout_3);
		final Label lblAnio_1 = new Label (composite_3, SWT.NONE);
		GridData gd_lblAnio_1 = new GridData ();
		lblAnio_1.setLayoutData (gd_lblAnio_1);
		lblAnio_1.setText ("Mes:");
		
		// Read-only, so the text is empty or one of the twelve month names.
		cmbMes = new Combo (composite_3, SWT.READ_ONLY);
		cmbMes.addSelectionListener(new SelectionAdapter () {
			public void widgetSelected (SelectionEvent e) {
				if(cmbMes.getText().equals("") || cmbAnio.getText().equals("")){
					setErrorMessage("Seleccione un a\u00F1o para continuar");
					setPageComplete(false);
				}
				else{
					setErrorMessage(null);
					setPageComplete(true);	
				}
				// Runs even while the year is still empty. The index starts at 0, so Marzo at
				// index 2 gives mes = 3.
				mes = (cmbMes.getSelectionIndex())+1;
			}			
		});
		GridData gd_cmbMes = new GridData (SWT.FILL, SWT.CENTER, false, false);
		gd_cmbMes.widthHint = 70;
		cmbMes.setLayoutData(gd_cmbMes);
		// Month names are added in calendar order, which is what makes index + 1 the month number.
		for(int i=0; i<months.length; i++)
		{
			cmbMes.add(months[i]);
		}
	}
}
