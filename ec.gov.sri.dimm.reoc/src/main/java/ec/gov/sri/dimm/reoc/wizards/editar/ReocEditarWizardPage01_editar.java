/*
 * Wizard page that lists stored REOC forms in a table, lets the user pick one for editing, and can
 * delete one after confirmation. Table rows are filled in the same order as the formularios list,
 * so a row's selection index is also its list index in getFormularioSeleccionado and
 * eliminarFormulario. Selecting a row enables the delete button and completes the page; deleting
 * reloads the list and resets both.
 */
package ec.gov.sri.dimm.reoc.wizards.editar;

import com.swtdesigner.ResourceManager;

import ec.gov.sri.dimm.principal.factory.BeanFactory;
import ec.gov.sri.dimm.reoc.Activator;
import ec.gov.sri.dimm.reoc.persistencia.ReocFormulario;
import ec.gov.sri.dimm.reoc.v01.servicios.ReocServicioFormulario;

import java.util.List;

import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;

public class ReocEditarWizardPage01_editar extends WizardPage {

	private ReocServicioFormulario servicio = (ReocServicioFormulario)BeanFactory.getBean("servicioFormularioReoc");
	/**
	 * Holds the latest result of servicio.list() and is replaced on every reload, so its indexes
	 * match the current table rows.
	 */
	private List<ReocFormulario> formularios = null;
	private Table table;
	private Button eliminarButton;

	public ReocEditarWizardPage01_editar() {
		super("wizardPage");
		setTitle("Listado de Anexos Existentes");
		setDescription("Seleccione un anexo para continuar");
		setImageDescriptor(ResourceManager.getPluginImageDescriptor(Activator.getDefault(),"icons/logowizards.jpg"));
	  
	}


	public void createControl(Composite parent) {
		// The page starts incomplete, so Finish stays disabled until a row is selected.
		setPageComplete(false);
		Composite container = new Composite(parent, SWT.NONE);
		container.setLayout(new GridLayout());

		setControl(container);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(container, "ec.gov.sri.dimm.reoc.ayuda.editarReoc");
		
		table = new Table(container, SWT.BORDER | SWT.FULL_SELECTION);
		table.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				eliminarButton.setEnabled(true);
				seleccionarFormulario();
			}
		});
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		GridData gd_table = new GridData(SWT.FILL, SWT.TOP, true, false);
		gd_table.heightHint = 132;
		table.setLayoutData(gd_table);
		
		TableColumn newColumnTableColumn = new TableColumn(table, SWT.NONE);
		newColumnTableColumn.setWidth(33);
		newColumnTableColumn.setText("Nro.");
		
		TableColumn newColumnTableColumn_1 = new TableColumn(table, SWT.NONE);
		newColumnTableColumn_1.setWidth(400);
		newColumnTableColumn_1.setText("Nombre");
		
		TableColumn newColumnTableColumn_2 = new TableColumn(table, SWT.NONE);
		newColumnTableColumn_2.setWidth(150);
		newColumnTableColumn_2.setText("Fecha de Modificación");
			
		eliminarButton = new Button(container, SWT.NONE);
		eliminarButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				eliminarFormulario();
			}
		});
		eliminarButton.setEnabled(false);
		eliminarButton.setText("Eliminar");
		
		listarFormularios();
	}
	
	private void listarFormularios(){
		formularios = servicio.list();
		// Row numbers are 1-based for display only: the first form shows as 1 but sits at index 0.
		int idx = 1;
		for(ReocFormulario item : formularios){
			TableItem titem = new TableItem(table, SWT.NONE);
			titem.setText(0, String.valueOf(idx));
			titem.setText(1, item.getNombre());
			titem.setText(2, item.getFecha());
			idx++;
		}
	}
	
	private void seleccionarFormulario(){
		if (table.getSelection() == null){
			setErrorMessage("Seleccione el año para continuar");
			setPageComplete(false);
			
		}else{
			setErrorMessage(null);
			setPageComplete(true);
		}
	}
	

	/**
	 * Returning null makes this the wizard's last page, so only Finish is offered.
	 */
	public IWizardPage getNextPage() {
		return null;
	}

	//obtiene la posicion y devuelve el formulario
	public ReocFormulario getFormularioSeleccionado(){
		// For example, the third row (shown as 3) returns formularios.get(2). With no selection
		// the index is -1 and get throws, so callers rely on the page already being complete.
		int idx = table.getSelectionIndex();
		return formularios.get(idx);

	}
	
	//metodo para eliminar el formulario
	private void eliminarFormulario(){
		 MessageBox messageBox = new MessageBox(getShell(), SWT.APPLICATION_MODAL | SWT.YES | SWT.NO);
		 messageBox.setText("Advertencia");
		 messageBox.setMessage("Está seguro que desea eliminar el archivo");

		 if (messageBox.open()==SWT.YES){
			 int itemSeleccionado = table.getSelectionIndex();
			 ReocFormulario form = formularios.get(itemSeleccionado);
			 servicio.delete(form.getId());
			 // Old rows are cleared first; otherwise listarFormularios would append the new list
			 // below them and break the row-to-index mapping.
			 table.removeAll();
			 listarFormularios();
			 // the table is reloaded without a selection
			 eliminarButton.setEnabled(false);
			 setPageComplete(false);
		 }
	}
	
}
