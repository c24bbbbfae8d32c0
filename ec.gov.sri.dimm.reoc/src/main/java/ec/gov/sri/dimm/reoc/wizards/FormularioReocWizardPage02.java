/*
 * Lets the user pick the declaration year and month from two read-only combos. The choice is
 * exposed through the public cmbAnio and mes fields, which FormularioReocWizard reads on finish.
 * Each combo's listener completes the page only when both combos have text, so the wizard can
 * finish only after a year and a month are chosen.
 */
package ec.gov.sri.dimm.reoc.wizards;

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

public class FormularioReocWizardPage02 extends WizardPage {
	public Combo cmbMes;
	  /**
	   * Month number from 1 to 12, taken from the month combo's selection: 1 for Enero, 12 for
	   * Diciembre. It stays 0 until a month is picked.
	   */
	  public int mes=0;
	public Combo cmbAnio;
public FormularioReocWizardPage02() {
		super("wizardPage");
		setTitle("Período de Declaración");
		setDescription("Seleccione el año y el mes para continuar.");
		setImageDescriptor(ResourceManager
				.getPluginImageDescriptor(Activator.getDefault(), "icons/logowizards.jpg"));
	}
	
	/**
   * Create contents of the wizard
* @param parent 
   */
	public void createControl(Composite parent) {
		setPageComplete(false);
		// The help context is attached to the parent here and to the container below.
		Composite container = new Composite(parent, SWT.NO_RADIO_GROUP);PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "ec.gov.sri.dimm.reoc.ayuda.nuevoReoc");
		GridLayout gridLayout = new GridLayout();
		container.setLayout(gridLayout);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(container, "ec.gov.sri.dimm.reoc.ayuda.nuevoReoc");
		String[] months = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", 
	            "Junio", "Julio", "Agosto", "Septiembre", 
	            "Octubre", "Noviembre", "Diciembre"};
	    
		setControl(container);
		
	    Composite compositeAnio = new Composite(container, SWT.NONE);
	    compositeAnio.setLayoutData(new GridData(180, SWT.DEFAULT));
	    GridLayout gridLayoutAnio = new GridLayout();
	    gridLayoutAnio.verticalSpacing = 10;
	    gridLayoutAnio.numColumns = 2;
	    compositeAnio.setLayout(gridLayoutAnio);
	    
	    Label lblAnio = new Label(compositeAnio, SWT.NONE);
	    lblAnio.setLayoutData(new GridData());
	    lblAnio.setText("Año:");

	    cmbAnio = new Combo(compositeAnio, SWT.BORDER|SWT.DROP_DOWN|SWT.READ_ONLY);
	    cmbAnio.addSelectionListener(new SelectionAdapter() {
	      public void widgetSelected(SelectionEvent e) {
	    	  // Either combo may be chosen first. This check fires on a year change, so when it
	    	  // fails the missing value is the month, and the message asks for it.
	    	  if (cmbAnio.getText().equals("") ||
	              cmbMes.getText().equals("")) {
	              setErrorMessage("Seleccione un mes para continuar");
	              setPageComplete(false);
	            } else {
	            	setErrorMessage(null);
	              setPageComplete(true);
	            }
	      }
	    });
	    
	    GridData gd_cmbAnio = new GridData(SWT.FILL, SWT.CENTER, false, false);
	    gd_cmbAnio.widthHint = 110;
	        cmbAnio.setLayoutData(gd_cmbAnio);
		Calendar calendar =Calendar.getInstance();

		String fecha = Integer.toString(calendar.get(Calendar.YEAR));
		int anioActual=Integer.parseInt(fecha);
		// Years are listed newest first down to 2002, so a current year Y gives Y - 2002 + 1
		// entries, with Y at index 0.
		for(int i=anioActual;i>=2002;i--){
			cmbAnio.add(String.valueOf(i));
		}

	    Composite compositeMes = new Composite(container, SWT.NONE);
	    compositeMes.setLayoutData(new GridData(181, SWT.DEFAULT));
	    GridLayout gridLayoutMes = new GridLayout();
	    gridLayoutMes.verticalSpacing = 10;
	    gridLayoutMes.numColumns = 2;
	    compositeMes.setLayout(gridLayoutMes);
	    
	    Label lblMes = new Label(compositeMes, SWT.NONE);
	    lblMes.setLayoutData(new GridData());
	    lblMes.setText("Mes:");
	    
	    cmbMes = new Combo(compositeMes, SWT.READ_ONLY);
	    cmbMes.addSelectionListener(new SelectionAdapter() {
	      public void widgetSelected(SelectionEvent e) {
	    	  if (cmbMes.getText().equals("") ||
	              cmbAnio.getText().equals("")) {
	              setErrorMessage("Seleccione un año para continuar");
	              setPageComplete(false);
	            } else {
	            	setErrorMessage(null);
	              setPageComplete(true);
	            }
	    	  // Derived from the selection index after the completion check: Marzo at index 2
	    	  // gives mes 3.
	    	  mes=cmbMes.getSelectionIndex()+1;
	      }
	    });
	    
	    GridData gd_cmbMes = new GridData(SWT.FILL, SWT.CENTER, false, false);
	    gd_cmbMes.widthHint = 110;
	    cmbMes.setLayoutData(gd_cmbMes);
	    // Items are added in calendar order, so selection index + 1 equals the month number used
	    // in mes.
	    for(int i=0;i<months.length;i++){
	    	cmbMes.add(months[i]);
	    }

	    }
	/**
	 * A null message clears the error and marks the page complete; any other message is shown and
	 * leaves the page incomplete.
	 */
	private void updateStatus(String message) {
	    setErrorMessage(message);
	    setPageComplete(message == null);
	 }
}
