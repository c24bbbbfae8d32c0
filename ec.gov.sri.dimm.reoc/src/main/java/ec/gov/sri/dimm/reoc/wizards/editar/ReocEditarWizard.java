/*
 * Edits an existing REOC annex through a single-page wizard. The user picks a stored form on the
 * page. On Finish, the form's XML is loaded by id, written back with storeUpdate and read again,
 * then opened in the form editor of the first workbench window's active page.
 */
package ec.gov.sri.dimm.reoc.wizards.editar;

import ec.gov.sri.dimm.principal.factory.BeanFactory;
import ec.gov.sri.dimm.reoc.persistencia.ReocFormulario;
import ec.gov.sri.dimm.reoc.servicios.ReocServicioBusquedaAnio;
import ec.gov.sri.dimm.reoc.v01.editors.ReocFormularioEditor;
import ec.gov.sri.dimm.reoc.v01.editors.ReocFormularioInput;
import ec.gov.sri.dimm.reoc.v01.modeloxml.ReocXmlFormulario;
import ec.gov.sri.dimm.reoc.v01.servicios.ReocServicioFormulario;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class ReocEditarWizard extends Wizard implements INewWizard{

	private ReocEditarWizardPage01_editar page1_editar;
	ReocServicioBusquedaAnio servicio = (ReocServicioBusquedaAnio)BeanFactory.getBean("servicioAniosReoc");
	/**
	 * Both services are resolved from BeanFactory once per wizard instance, during field
	 * initialisation.
	 */
	ReocServicioFormulario servicioFormulario = (ReocServicioFormulario)BeanFactory.getBean("servicioFormularioReoc");
	
	public static String 		ID	= "ec.gov.sri.dimm.reoc.wizards.ReocEditarWizard"; //$NON-NLS-1$
	
	public ReocEditarWizard() {
        setNeedsProgressMonitor(true);
	}
	
	public void addPages() {
		page1_editar = new ReocEditarWizardPage01_editar();
        addPage(page1_editar);		
	}
	
	@Override
	public boolean performFinish() {
		// Finish always returns true, so the wizard closes even when opening the editor fails
		// inside editarFormulario.
		editarFormulario();
		return true;
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		
	}
	
	@Override
	public IWizardPage getNextPage(IWizardPage page) {
		return super.getNextPage(page);
	}
	
	@Override
	public boolean canFinish() {
		return super.canFinish();
	}
	
	 private void editarFormulario(){
		 
		 ReocFormulario formulario = page1_editar.getFormularioSeleccionado();
		 
		 
		 IWorkbench wb = PlatformUI.getWorkbench();
		 IWorkbenchWindow win = wb.getWorkbenchWindows()[0];
		 IWorkbenchPage page = win.getActivePage();
		 
		 ReocXmlFormulario XmlFormulario = servicioFormulario.find(formulario.getId());
		 // The XML is read again after storeUpdate, so the editor input is built from the stored
		 // state.
		 servicioFormulario.storeUpdate(XmlFormulario, formulario.getId());
		 XmlFormulario = servicioFormulario.find(formulario.getId());
		 
		 try {
			// The month is parsed from text with Integer.valueOf. A non-numeric month throws
			// NumberFormatException, which the catch below logs in the same way as an editor
			// failure, and no editor opens.
			page.openEditor(new ReocFormularioInput(formulario.getId(), XmlFormulario.getAnio(), Integer.valueOf(XmlFormulario.getMes()), XmlFormulario.getNumeroRuc(), XmlFormulario.getNombre()), ReocFormularioEditor.ID);
		} catch (Exception e) {
			e.printStackTrace();
		}
		 
	 }

}
