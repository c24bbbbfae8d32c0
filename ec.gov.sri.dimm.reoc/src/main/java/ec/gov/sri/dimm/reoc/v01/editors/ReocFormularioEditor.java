/*
 * Multi-page form editor that builds its single ReocFormularioPageCompras page from the id and
 * header values held in its ReocFormularioInput, casting the editor input to that type.
 */
package ec.gov.sri.dimm.reoc.v01.editors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;

public class ReocFormularioEditor extends FormEditor {

	/**
	 * IWorkbenchPage.openEditor looks this editor up by this id.
	 */
	public static String ID = "ec.gov.sri.dimm.reoc.v01.editors.ReocFormularioEditor";

	@Override
	protected void addPages() {
		try {
			ReocFormularioInput input = (ReocFormularioInput) getEditorInput();
			ReocFormularioPageCompras form = new ReocFormularioPageCompras(
					this, "id", " ", input.getIdFormulario(), input.getAnio(),
					input.getMes(), input.getRuc(), input.getNombre());
			addPage(form);
		} catch (PartInitException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void doSave(IProgressMonitor monitor) {

	}

	@Override
	public void doSaveAs() {

	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

}
