/*
 * Stores a new form through the service bean named servicioFormularioReoc, then opens
 * ReocFormularioEditor on it in the first workbench window, passing the generated id plus year,
 * month, ruc and name as the editor input.
 */
package ec.gov.sri.dimm.reoc.v01.editors;

import ec.gov.sri.dimm.principal.factory.BeanFactory;
import ec.gov.sri.dimm.reoc.servicios.ReocEditorCreator;
import ec.gov.sri.dimm.reoc.v01.modeloxml.ReocXmlFormulario;
import ec.gov.sri.dimm.reoc.v01.servicios.ReocServicioFormulario;

import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class EditorCreatod2006 implements ReocEditorCreator {

	public <T extends ReocXmlFormulario> void createEditor(T formulario) {

		try {
			ReocServicioFormulario servicio = (ReocServicioFormulario) BeanFactory.getBean("servicioFormularioReoc");
			// The form is stored before the editor opens, so if opening fails the form stays
			// saved; every exception here is only printed.
			int idFormulario = servicio.store(formulario);
			IWorkbench workbench = PlatformUI.getWorkbench();
			IWorkbenchWindow window = workbench.getWorkbenchWindows()[0];
			IWorkbenchPage page = window.getActivePage();
			page.openEditor(
					new ReocFormularioInput(idFormulario, formulario.getAnio(),
							Integer.valueOf(formulario.getMes()), formulario.getNumeroRuc(),
							formulario.getNombre()),
					ReocFormularioEditor.ID);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
