/*
 * Shows one filled report in a form editor with a single page. addPages treats the editor input as
 * a ReocVisorJasperInput and copies its report name, bean list and parameters into a new
 * ReocVisorJasperPage. It then uses the input's title as the tab name and adds the page. Saving
 * does nothing, and Save As is refused.
 */
package ec.gov.sri.dimm.reoc.visorjasper;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.forms.editor.FormEditor;

public class ReocVisorJasperEditorManejo extends FormEditor {

    public static String ID       = "ec.gov.sri.dimm.reoc.visorjasper.ReocVisorJasperEditorManejo";

    public void doSave(IProgressMonitor monitor) {


    }


    public void doSaveAs() {


    }


    public boolean isSaveAsAllowed() {

        return false;
    }


    protected void addPages() {
        try {
            IEditorInput editorInput=getEditorInput();
            // The input must be a ReocVisorJasperInput; any other type throws ClassCastException
            // here, and the PartInitException handler below does not catch it.
            ReocVisorJasperInput input=(ReocVisorJasperInput)editorInput;

            ReocVisorJasperPage form = new ReocVisorJasperPage(this, "id", " ");
            // These fields are set before addPage so they are already in place when the page
            // builds its content.
            form.setReportName(input.getReportName());
            form.setAirList(input.getAirList());
            form.setParams(input.getParams());
            this.setPartName(input.getReportTitle());
            addPage(form);
        }
        catch (PartInitException e) {

            e.printStackTrace();
        }
    }

}
