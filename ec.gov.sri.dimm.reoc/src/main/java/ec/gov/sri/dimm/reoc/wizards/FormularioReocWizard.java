/*
 * Runs a two-page wizard for a new form: the first page picks the taxpayer's RUC, and the second
 * picks the year and month. performFinish builds a ReocXmlFormulario from those choices and asks
 * an editor creator to open it. The creator comes from the servicioAniosReoc bean and is chosen by
 * the form's year and month.
 */
package ec.gov.sri.dimm.reoc.wizards;

import ec.gov.sri.dimm.core.DimmCoreUtils;
import ec.gov.sri.dimm.principal.factory.BeanFactory;
import ec.gov.sri.dimm.reoc.servicios.ReocEditorCreator;
import ec.gov.sri.dimm.reoc.servicios.ReocServicioBusquedaAnio;
import ec.gov.sri.dimm.reoc.v01.modeloxml.ReocXmlFormulario;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;

public class FormularioReocWizard extends Wizard implements INewWizard {

    private FormularioReocWizardPage01 page1;
    private FormularioReocWizardPage02 page2;
    private IStructuredSelection selection;
    /**
     * Looked up from the bean factory each time a wizard instance is created.
     */
    ReocServicioBusquedaAnio servicio=(ReocServicioBusquedaAnio)BeanFactory.getBean("servicioAniosReoc");
    public static String ID = "ec.gov.sri.dimm.reoc.wizards.FormularioReocWizard";

  public FormularioReocWizard() {
		super();
		setNeedsProgressMonitor(true);
  }

  public void addPages() {
        page1 = new FormularioReocWizardPage01();
        addPage(page1);
        page2 = new FormularioReocWizardPage02();
        addPage(page2);
  }

  public boolean performFinish() {
      nuevoFormulario();
      return true;
  }

  public void init(IWorkbench workbench, IStructuredSelection selection) {
        this.selection = selection;
  }

  @Override
  public IWizardPage getNextPage(IWizardPage page) {
      if (page == page1)
          return page2;
      else
          return super.getNextPage(page);
  }

  @Override
  public boolean canFinish() {
      return super.canFinish();

  }

  private void nuevoFormulario() {
      ReocXmlFormulario formulario=new ReocXmlFormulario();


      // Finish needs both pages complete, and page02 is complete only when both combos have text,
      // so the year text parses as an int here.
      String strAnio= this.page2.cmbAnio.getText();
      int anio=Integer.parseInt(strAnio);
      String strInformante=this.page1.getRuc();
      String mess="";
      int mes=this.page2.mes;
      // Pads the month to two digits: 3 becomes "03", and 11 stays "11".
      if (mes<10)
              mess = "0"+mes;
          
          
          else
              mess = String.valueOf(mes);


        formulario.setAnio(anio);
        formulario.setNumeroRuc(strInformante);
        formulario.setMes(mess);


        try {
            // Se crea el editor del formulario.

            ReocEditorCreator editor = servicio.getEditor(formulario.getAnio(), formulario.getMes(), null);
            editor.createEditor(formulario);

        } catch (Throwable ex) {
            DimmCoreUtils.desplegarError("Error creando formulario.", ex);
        }
    }

}
