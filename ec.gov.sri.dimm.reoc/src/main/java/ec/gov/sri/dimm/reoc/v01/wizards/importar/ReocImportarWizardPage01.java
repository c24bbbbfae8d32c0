/*
 * Shows the taxpayers returned by the "servicioContribuyente" bean in a two-column table (RUC and
 * Razón Social), and lets the user create, edit or delete them before choosing one. The list rucs
 * and the table rows are refilled together by listarRuc, so a table selection index also indexes
 * rucs. Each create, edit or delete ends by calling listarRuc, which clears the selection,
 * disables Editar and marks the page incomplete until a row is picked again. createControl must
 * run before any other method, because they all use the table and editarButton it builds.
 */
package ec.gov.sri.dimm.reoc.v01.wizards.importar;

import com.swtdesigner.ResourceManager;

import ec.gov.sri.dimm.principal.factory.BeanFactory;
import ec.gov.sri.dimm.principal.formas.ManejoRucs;
import ec.gov.sri.dimm.principal.persistencia.Contribuyente;
import ec.gov.sri.dimm.principal.servicios.ServicioContribuyente;
import ec.gov.sri.dimm.reoc.Activator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.PlatformUI;

public class ReocImportarWizardPage01 extends WizardPage {
	
	/**
	 * Holds the rows in table order, so index i here is the taxpayer shown in table row i.
	 */
	private List<Contribuyente> rucs = new ArrayList<Contribuyente>();
	private Table table;
	/**
	 * A field rather than a local because listarRuc and the table listener switch it on and off.
	 */
	private Button editarButton;

	/**
	 * Create the wizard page.
	 */
	public ReocImportarWizardPage01() {
		super("wizardPage");
		setTitle("RUC del Contribuyente");
		setDescription("Seleccione el RUC del contribuyente. Si no aparece en la lista, puede ingresar nuevos RUC");
		setImageDescriptor(ResourceManager.getPluginImageDescriptor(
				Activator.getDefault(), "icons/logowizards.jpg"));
	}

	/**
	 * Create contents of the wizard page.
	 */
	public void createControl(Composite parent) {
		
		// The page stays incomplete until a table row is selected.
		setPageComplete(false);
		Composite container = new Composite(parent, SWT.NULL);

		setControl(container);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(container, "ec.gov.sri.dimm.reoc.ayuda.importarReoc");
		
		// The container has no layout, so each widget is placed by the setBounds coordinates
		// below.
		table = new Table(container, SWT.BORDER | SWT.FULL_SELECTION);
		table.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(final SelectionEvent e) {
				// Selecting a row enables Editar, clears the error and lets the wizard move on.
				if (table.getSelection() == null) {
					setErrorMessage("Seleccione el a\u00F1o para continuar");
					setPageComplete(false);
				} else {
					editarButton.setEnabled(true);
					setErrorMessage(null);
					setPageComplete(true);
				}
			}
		});
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		table.setBounds(10, 10, 462, 159);
		
		TableColumn newColumnTableColumn = new TableColumn(table, SWT.NONE);
		newColumnTableColumn.setWidth(100);
		newColumnTableColumn.setText("RUC");
		
		TableColumn newColumnTableColumn_1 = new TableColumn(table, SWT.NONE);
		newColumnTableColumn_1.setWidth(271);
		newColumnTableColumn_1.setText("Raz\u00F3n Social");
		
		Button btnAgregar = new Button(container, SWT.NONE);
		btnAgregar.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Opens the dialog without a taxpayer and then reloads the table.
				manejarRUCs();
			}
		});

		btnAgregar.setText("Crear RUC");
		btnAgregar.setBounds(10, 175, 82, 23);
		
		Button eliminarButton = new Button(container, SWT.NONE);
		eliminarButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				eliminarContribuyente();
			}
		});
		eliminarButton.setText("Eliminar");
		eliminarButton.setBounds(186, 175, 82, 23);
		
		editarButton = new Button(container, SWT.NONE);
		editarButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				editarRuc();
			}
		});
		
		// Editar needs a selected row, so it starts disabled; the table listener enables it.
		editarButton.setEnabled(false);
		editarButton.setText("Editar");
		editarButton.setBounds(98, 175, 82, 23);
		// Must run after editarButton is created, since listarRuc disables it.
		listarRuc();

	}
	
	private void manejarRUCs() {
		// Built with only the shell, unlike editarRuc, which also passes the selected taxpayer.
		ManejoRucs dlg = new ManejoRucs(getShell());
		dlg.open();
		// Reloads after open returns so that a newly created RUC shows up.
		listarRuc();
	}
	
	private void listarRuc() {
		
		// The service is fetched by bean name on each call.
		ServicioContribuyente servicio = (ServicioContribuyente) BeanFactory.getBean("servicioContribuyente");
		// Both rucs and the table are cleared before refilling, which keeps their indices aligned.
		rucs.clear();
		table.removeAll();
		rucs.addAll(servicio.list());
		for (Contribuyente tmp : rucs) {
			TableItem item = new TableItem(table, SWT.NONE);
			item.setText(0, tmp.getRuc());
			item.setText(1, tmp.getRazonSocial());
		}
		// A reload drops the selection, so editing and finishing stay off until a row is picked
		// again.
		editarButton.setEnabled(false);
		setPageComplete(false);
	}
	
	public String getRuc(){
		
		// The selection index maps to rucs. The page is only marked complete once a row is
		// selected.
		int itemSeleccionado = table.getSelectionIndex();
		Contribuyente contribuyente = rucs.get(itemSeleccionado);
		
		return contribuyente.getRuc();
	}
	
	private void eliminarContribuyente() {
		// Application-modal yes/no box; only YES leads to a delete.
		MessageBox messageBox = new MessageBox(getShell(), SWT.YES | SWT.NO | SWT.APPLICATION_MODAL);
		messageBox.setText("Advertencia");
		messageBox.setMessage("Est\u00E1 seguro que desea eliminar el registro");
		int opcion = messageBox.open();
		if (opcion == SWT.YES){
			ServicioContribuyente servicio = (ServicioContribuyente) BeanFactory.getBean("servicioContribuyente");
			int itemSeleccionado = table.getSelectionIndex();
			// Nothing to delete when no row is selected
			if (itemSeleccionado < 0) {
				return;
			}
			Contribuyente contribuyente = rucs.get(itemSeleccionado);
			// Deletes by the entity id, not by the RUC text.
			servicio.delete(contribuyente.getId());
			listarRuc();
		}
		
	}
	
	private void editarRuc() {
		
		// Only reached through Editar, which is enabled only after a row is selected.
		int itemSelecionado = table.getSelectionIndex();
		Contribuyente contribuyente = rucs.get(itemSelecionado);
		// The dialog gets the existing taxpayer; the table is reloaded after it closes.
		ManejoRucs dlg = new ManejoRucs(getShell(), contribuyente);
		dlg.open();	
		listarRuc();
	
	}

	
}
