/*
 * Lists the stored taxpayers in a four-column table so the user can pick the RUC for the new form,
 * and lets the user edit or delete an entry. The rucs list and the table rows are filled together
 * from the contribuyente service, so each row's index is also its index in rucs. getRuc, editarRuc
 * and eliminarContribuyente all rely on this to map the table selection back to a Contribuyente.
 * Selecting a row enables Editar and completes the page, and every reload clears both again.
 */
package ec.gov.sri.dimm.reoc.wizards;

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

public class FormularioReocWizardPage01 extends WizardPage {
    private List<Contribuyente> rucs=new ArrayList<Contribuyente>();
    private Table table;
    private Button editarButton;

    public FormularioReocWizardPage01() {
        super("wizardPage");
        setTitle("RUC del Contribuyente");
        setDescription("Seleccione el RUC del contribuyente. Si no aparece en la lista, puede ingresar nuevos RUC");
        setImageDescriptor(ResourceManager
                .getPluginImageDescriptor(Activator.getDefault(), "icons/logowizards.jpg"));
    }

    public void createControl(Composite parent) {

        // The page starts incomplete; only a row selection lets the wizard move on to the period
        // page.
        setPageComplete(false);
        Composite container = new Composite(parent, SWT.NULL);
        setControl(container);
        PlatformUI.getWorkbench().getHelpSystem().setHelp(container, "ec.gov.sri.dimm.reoc.ayuda.nuevoReoc");
        table = new Table(container, SWT.BORDER | SWT.FULL_SELECTION);
        table.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                if (table.getSelection() == null) {
                    setErrorMessage("Seleccione el año para continuar");
                    setPageComplete(false);
                } else {
                    // Editar stays disabled until the first row selection.
                    editarButton.setEnabled(true);
                    setErrorMessage(null);
                    setPageComplete(true);
                }
            }

        });

        table.setLinesVisible(true);
        table.setHeaderVisible(true);
        // The container has no layout, so the table and buttons are placed with fixed pixel
        // bounds, and the buttons sit below the table at y 175.
        table.setBounds(10, 10, 462, 159);

        TableColumn columnRuc = new TableColumn(table, SWT.NULL);
        columnRuc.setWidth(118);
        columnRuc.setText("RUC");

        TableColumn columnRazonSocial = new TableColumn(table, SWT.NULL);
        columnRazonSocial.setWidth(271);
        columnRazonSocial.setText("Razón Social");

        TableColumn columnDireccion = new TableColumn(table, SWT.NULL);
        columnDireccion.setWidth(200);
        columnDireccion.setText("Dirección");

        TableColumn columnTelefono = new TableColumn(table, SWT.NULL);
        columnTelefono.setWidth(100);
        columnTelefono.setText("Teléfono");

        Button eliminarButton = new Button(container, SWT.NONE);
        eliminarButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                eliminarContribuyente();
            }
        });
        eliminarButton.setText("Eliminar");
        eliminarButton.setBounds(104, 175, 82, 27);

        editarButton = new Button(container, SWT.NONE);
        editarButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                editarRuc();
            }
        });
        editarButton.setEnabled(false);
        editarButton.setText("Editar");
        editarButton.setBounds(10, 175, 82, 27);

        // Runs last because it disables editarButton, which must already exist by then.
        listarRuc();
    }

    private void listarRuc() {
        ServicioContribuyente servicio=(ServicioContribuyente)BeanFactory.getBean("servicioContribuyente");
        // Both the cache and the rows are emptied first, so a reload adds no duplicates and row
        // indices stay aligned with rucs.
        rucs.clear();
        table.removeAll();
        rucs.addAll(servicio.list());

        for (Contribuyente tmp:rucs) {
            TableItem  item=new TableItem(table, SWT.NULL);
            // Column order matches the headers: RUC, razón social, dirección, teléfono.
            item.setText(0,tmp.getRuc());
            item.setText(1,tmp.getRazonSocial());
            item.setText(2,tmp.getDireccionMatriz());
            item.setText(3,tmp.getTelefono());

        }

        // After a reload no row is selected, so editing is disabled and the page incomplete until
        // the next selection.
        editarButton.setEnabled(false);
        setPageComplete(false);
    }

    public String getRuc() {
        // Precondition: a row is selected. With no selection the index is -1 and rucs.get throws;
        // the wizard reaches this only after the page was completed by a selection.
        int itemSeleccionado=table.getSelectionIndex();
        Contribuyente contribuyente=rucs.get(itemSeleccionado);
        return contribuyente.getRuc();
    }

    private void eliminarContribuyente() {
        // Sin fila seleccionada no hay nada que eliminar.
        if (table.getSelectionIndex() < 0) {
            return;
        }
        MessageBox messageBox = new MessageBox(getShell(), SWT.APPLICATION_MODAL | SWT.YES | SWT.NO);
        messageBox.setText("Advertencia");
        messageBox.setMessage("Está seguro que desea eliminar el registro");
        if (messageBox.open() == SWT.YES) {
            ServicioContribuyente servicio=(ServicioContribuyente)BeanFactory.getBean("servicioContribuyente");
            // The record is located through rucs by row index, and its id, not its RUC, identifies
            // what the service deletes.
            int itemSeleccionado=table.getSelectionIndex();
            Contribuyente contribuyente=rucs.get(itemSeleccionado);
            servicio.delete(contribuyente.getId());
            // Reloading clears the selection and leaves the page incomplete.
            listarRuc();
        }
    }

    private void editarRuc() {
        // Reached only through Editar, which is enabled only after a row selection and disabled
        // again by every reload.
        int itemSelecionado=table.getSelectionIndex();
        Contribuyente contribuyente=rucs.get(itemSelecionado);
        ManejoRucs dlg=new ManejoRucs(getShell(), contribuyente);
        // The dialog receives the Contribuyente object itself. The list is reloaded after open
        // returns so any changes show, and the reload also clears the selection.
        dlg.open();
        listarRuc();
    }

}
