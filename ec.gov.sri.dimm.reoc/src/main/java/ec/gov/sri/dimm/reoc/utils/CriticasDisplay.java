/*
 * Shows validation findings (Critica objects) to the user through Eclipse dialogs and workspace
 * problem markers. Each entry point gets the active workbench window's shell, so it needs that
 * window to exist. desplegarCriticas opens a generic error dialog and then adds one error marker
 * per finding. The dialog variants list each description, numbered, in one expandable error
 * dialog, or report success when asked to.
 */
package ec.gov.sri.dimm.reoc.utils;

import ec.gov.sri.analisis.Critica;
import ec.gov.sri.dimm.reoc.Activator;

import java.util.Collection;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

public class CriticasDisplay {	
	/**
	 * An empty collection opens no dialog and creates no marker; a null collection throws at
	 * size().
	 */
	public static void desplegarCriticas(Collection<Critica> criticas){		
		
		Shell shell = Activator.getDefault().getWorkbench().getActiveWorkbenchWindow().getShell();
		if(criticas.size() > 0){
			IStatus status = new Status(IStatus.ERROR, "org.alloy", 0, "rawMsg", null);
			ErrorDialog.openError(shell, "Validación Formulario", "Se detectaron errores al momento de validar el formulario", status);
		}
		 
		IWorkspace workspace= ResourcesPlugin.getWorkspace();
		IResource resource = workspace.getRoot();
		// Markers go on the workspace root rather than on a particular file; if creating one
		// fails, the error is only logged and the loop continues.
		for (Critica c : criticas) {
			
			String markerType = "org.eclipse.core.resources.problemmarker";
			try {
			    IMarker marker = resource.createMarker(markerType);
			    marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_ERROR);
			    marker.setAttribute(IMarker.MESSAGE, c.getDescripcion());
			    marker.setAttribute(IMarker.LOCATION, "loc");			   
			} catch (CoreException e) {
			    e.printStackTrace();	
			}
		}
	}

    public static void desplegarCriticasDialog(Collection<Critica> criticas) {
        desplegarCriticasDialog(criticas, false);
    }

	/**
	 * Findings always lead to the error dialog; with none, a success message appears only when
	 * showInformation is true, so the one-argument overload stays silent.
	 */
	public static void desplegarCriticasDialog(Collection<Critica> criticas, boolean showInformation){
		if(criticas.size() > 0) {
			desplegarCriticasDialogError(criticas);
		} else if (showInformation) {
			desplegarCriticasDialogSinErrores(criticas);
		}
	}

	private static void desplegarCriticasDialogError(Collection<Critica> criticas){

		Shell shell = Activator.getDefault().getWorkbench().getActiveWorkbenchWindow().getShell();
		if(criticas.size() > 0) {
			String razon = criticas.size()+" error(es) detectado(s):";
			MultiStatus statusList = new MultiStatus("ec.gov.sri.dimm.reoc", IStatus.ERROR, razon, null);
			// Numbering starts at 1; for example, three findings show as "1: ...", "2: ...", "3:
			// ..." under the header "3 error(es) detectado(s):".
			int idx=1;
			for(Critica c: criticas){
				IStatus status = new Status(IStatus.ERROR, "org.alloy", 0, idx+": "+c.getDescripcion(), null);
				statusList.add(status);
				idx++;
			}
			ErrorDialog.openError(shell, "Validación Formulario", "Se detectaron errores al momento de validar el documento", statusList);
		}
	}

	private static void desplegarCriticasDialogSinErrores(Collection<Critica> criticas){
		Shell shell = Activator.getDefault().getWorkbench().getActiveWorkbenchWindow().getShell();
		MessageDialog.openInformation(shell, "Resultado validación", "El archivo fue validado con éxito.");
	}

}
