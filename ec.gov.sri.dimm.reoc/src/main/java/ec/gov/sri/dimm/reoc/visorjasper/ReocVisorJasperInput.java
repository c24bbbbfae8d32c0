/*
 * Carries the data for one report viewer editor: the compiled report name, the list of
 * ResumenRetenciones beans, a raw parameter map and a tab title. Callers set these before opening
 * the editor, and ReocVisorJasperEditorManejo.addPages reads them. The IEditorInput methods return
 * fixed values, so the input reports that it does not exist and offers nothing to persist or
 * adapt.
 */
package ec.gov.sri.dimm.reoc.visorjasper;

import ec.gov.sri.anexo.reoc.dto.v01.ResumenRetenciones;
import ec.gov.sri.anexo.reoc.dto.v01.Talon;

import java.util.List;
import java.util.Map;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class ReocVisorJasperInput implements IEditorInput {
    private String reportName;
    private List<ResumenRetenciones> airList;
    private Map params;
    /**
     * Becomes the editor tab name unless setReportTitle replaces it before the editor opens.
     */
    private String reportTitle="Talon Resumen-REOC";
    /**
     * Only stored here; addPages does not pass this list on to the page.
     */
    private List<Talon> talon;

    public String getReportTitle() {
        return this.reportTitle;
    }

    public void setReportTitle(String reportTitle) {
        this.reportTitle=reportTitle;
    }

    public List<ResumenRetenciones> getAirList() {
        return this.airList;
    }

    public void setAirList(List<ResumenRetenciones> airList) {
        this.airList=airList;
    }

    public String getReportName() {
        return this.reportName;
    }

    public void setReportName(String reportName) {
        this.reportName=reportName;
    }


    public boolean exists() {
        return false;
    }

    public ImageDescriptor getImageDescriptor() {
        return null;
    }

    public String getName() {
        return "VisorJasperInput";
    }

    /**
     * Returning null means the workbench cannot save this input, so the editor is not restored
     * after a restart.
     */
    public IPersistableElement getPersistable() {
        return null;
    }

    public String getToolTipText() {
        return "getToolTipText";
    }

    public Object getAdapter(Class adapter) {
        return null;
    }

    public Map getParams() {
        return params;
    }

    public void setParams(Map params) {
        this.params=params;
    }

    public List<Talon> getTalon() {
        return this.talon;
    }
    public void setTalons(List<Talon> talon) {
        this.talon=talon;
    }
}
