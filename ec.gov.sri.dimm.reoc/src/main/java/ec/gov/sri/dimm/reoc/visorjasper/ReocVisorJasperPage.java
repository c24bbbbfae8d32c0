/*
 * Fills a JasperReports report and shows it in an embedded viewer when the form content is built.
 * The editor calls setReportName, setAirList and setParams first. createFormContent then wraps
 * airList as a bean collection data source and fills the report named by reportName with the
 * parameters. If the result has no pages it shows an error box, and in all cases it hands the
 * filled document to the viewer.
 */
package ec.gov.sri.dimm.reoc.visorjasper;

import com.jasperassistant.designer.viewer.IReportViewer;
import com.jasperassistant.designer.viewer.ViewerComposite;

import ec.gov.sri.anexo.reoc.dto.v01.ResumenRetenciones;
import ec.gov.sri.anexo.reoc.dto.v01.Talon;
import ec.gov.sri.dimm.reoc.Activator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;

public class ReocVisorJasperPage extends FormPage {

  private String reportName;
  private List<ResumenRetenciones> airList;
  private Map params;

    /**
     * Stored but not used when the report is filled.
     */
    private List<Talon> talon;


    public Map getParams() {
        return params;
    }

    public void setParams(Map params) {
        this.params=params;
    }

    public String getReportName() {
        return reportName;
    }

    public void setReportName(String reportName) {
        this.reportName=reportName;
    }

  /**
   * Create the form page
   * @param id
   * @param title
   */
  public ReocVisorJasperPage(String id, String title) {
	super(id, title);
  }
  /**
   * Create the form page
   * @param editor
   * @param id
   * @param title
   */
  public ReocVisorJasperPage(FormEditor editor, String id, String title) {
	super(editor, id, title);
  }

  /**
   * Create contents of the form
   * @param managedForm
   */
  protected void createFormContent(IManagedForm managedForm) {
      FormToolkit toolkit = managedForm.getToolkit();
      ScrolledForm form = managedForm.getForm();
      form.setText("Talon Resumen - REOC");

      Composite body = form.getBody();
      body.setLayout(new FillLayout(SWT.VERTICAL));
      toolkit.paintBordersFor(body);

      //Crea el visor de reportes.
      ViewerComposite viewer = new ViewerComposite(body, SWT.NONE);

      IReportViewer reportViewer = viewer.getReportViewer();
      JasperPrint document = null;
      Map parametros=getParams();
      // A missing parameter map is replaced by an empty one, so the fill call always receives a
      // map.
      if(parametros==null){
          parametros=new HashMap();
      }

      // Each ResumenRetenciones in airList becomes one report row, and its bean properties supply
      // the report's field values.
      JRDataSource op=new JRBeanCollectionDataSource(this.airList);
      try {
          // With a String first argument, fillReport loads reportName as the file path of a
          // compiled report.
          document = JasperFillManager.fillReport(reportName, parametros,op );
          IWorkbenchWindow window= Activator.getDefault().getWorkbench().getActiveWorkbenchWindow();
          // An empty result only triggers the message; the empty document is still passed to the
          // viewer below.
          if(document.getPages().size()==0){
              MessageBox messageBox = new MessageBox(window.getShell(), SWT.OK| SWT.ICON_ERROR);
              messageBox.setMessage("No existen datos para el reporte");
              messageBox.open();
          }

          reportViewer.setDocument(document);
      }
      catch (Throwable e) {
          // Any failure during fill or display is only printed, which leaves the viewer without a
          // document.
          e.printStackTrace();
      }

  }
public List<ResumenRetenciones>  getAirList() {
  return airList;
}
public void setAirList(List<ResumenRetenciones>  airList) {
  this.airList = airList;
} 
public List<Talon> getTalon() {
    return this.talon;
    }
public void setTalons(List<Talon> talon) {
    this.talon=talon;
    }
}
