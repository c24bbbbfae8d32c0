/*
 * Builds and opens the REOC talon report for one stored form. run fetches the talon and the form
 * through BeanFactory services. It gathers header values and splits the withholding summary into
 * detail rows and grand totals. It then counts records per document code from UtilTalon and hands
 * the report file, rows and parameters to a Jasper viewer editor. The other IAction overrides are
 * empty or return constants.
 */
package ec.gov.sri.dimm.reoc.acciones;

import ec.gov.sri.anexo.reoc.dto.v01.ResumenRetenciones;
import ec.gov.sri.anexo.reoc.dto.v01.Talon;
import ec.gov.sri.dimm.principal.factory.BeanFactory;
import ec.gov.sri.dimm.reoc.Activator;
import ec.gov.sri.dimm.reoc.dto.DatosFinalesTalonItem;
import ec.gov.sri.dimm.reoc.utils.ResourceUtils;
import ec.gov.sri.dimm.reoc.utils.UtilTalon;
import ec.gov.sri.dimm.reoc.v01.modeloxml.ReocXmlFormulario;
import ec.gov.sri.dimm.reoc.v01.servicios.ReocServicioFormulario;
import ec.gov.sri.dimm.reoc.v01.servicios.ReocServicioGenerarTalon;
import ec.gov.sri.dimm.reoc.visorjasper.ReocVisorJasperEditorManejo;
import ec.gov.sri.dimm.reoc.visorjasper.ReocVisorJasperInput;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.widgets.Event;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;

public class ReocReporteTalonAction extends Action implements IAction {	
	
	public static String ID = "ec.gov.sri.dimm.reoc.acciones.ReocReporteTalonAction";
	/**
	 * The initializer reads the activator's active window when the object is built, but the
	 * constructor body runs afterwards and replaces it with its window argument.
	 */
	private IWorkbenchWindow window = Activator.getDefault().getWorkbench().getActiveWorkbenchWindow();
	private int idForm = 0;
	private ReocServicioGenerarTalon servicioTalon;
	private ReocServicioFormulario servicioForm;
	private UtilTalon utilTalon = new UtilTalon();

	/**
	 * id is the stored form's identifier; run uses it to select both the talon and the form.
	 */
	public ReocReporteTalonAction(int id, IWorkbenchWindow window) {
		this.window = window;
		this.idForm = id;
	}

	public void run() {
		// Returns at once, opening nothing, while the activator reports a window already opened.
		if(Activator.getDefault().isWindowOpened()) return;
		
		// showWhile runs the body on the calling thread and shows a busy cursor on this window's
		// display until it ends.
		BusyIndicator.showWhile( window.getShell().getDisplay(), new Runnable() { 
			public void run() {				
				// Both services are looked up by bean name on every run, not at construction.
				servicioTalon = (ReocServicioGenerarTalon) BeanFactory.getBean("servicioGenerarTalonReoc");
				servicioForm = (ReocServicioFormulario) BeanFactory.getBean("servicioFormularioReoc");
				
				Talon dto = servicioTalon.generarTalon(idForm);
				ReocXmlFormulario form = servicioForm.find(idForm);
				
				ReocVisorJasperInput inputJasper = new ReocVisorJasperInput();
				String path = ResourceUtils.getFullPath("reportes/reporteTalon.jasper");
				
				// para parametros
				Map params = new HashMap();
				
				//parametros de la firma
				String pathFirma = ResourceUtils.getFullPath("icons/logo.jpg");
				params.put("p_pathToImage",pathFirma);		
				
				params.put("ruc", dto.getRuc());
				params.put("razonSocial", dto.getRazonSocial());
				// Month and year are joined by a hyphen, month first, as the form returns them.
				params.put("periodoFiscal", (form.getMes() + "-" + form.getAnio()));
				// The array must hold at least two entries: the first becomes rucContador, the
				// second idRepresentante.
				String [] valores = servicioTalon.obtenerNumerosParaFirma(idForm);
				params.put("rucContador", valores[0]);
				params.put("idRepresentante", valores[1]);				
				
				List<ResumenRetenciones> resumenRetencionesList = new ArrayList<ResumenRetenciones>(0);
				for (ResumenRetenciones resumenRetenciones : dto.getResumenRetenciones()) {
					// A row whose concept is exactly "TOTAL" feeds the three grand-total
					// parameters instead of the detail list, so rows A, B, TOTAL leave A and B in
					// the list. With several such rows the last one wins, and a null concept
					// throws NullPointerException.
					if(!resumenRetenciones.getConceptoRetencion().equals("TOTAL"))
						resumenRetencionesList.add(resumenRetenciones);
					else {
						params.put("sumaTotalBaseImponible", resumenRetenciones.getBaseImponible());
						params.put("sumaTotalNunRegistros", resumenRetenciones.getNunRegistros());
						params.put("sumaTotalValorRetenido", resumenRetenciones.getValorRetenido());
					}
				}	
				
				/*
				 * COMPROBANTES DE VENTA Y ANEXOS
				 */
				int comprobantesVenta = 0;
				int notasCredito = 0;
				int notasDebito = 0;
				int reembolsoGastos = 0; 
				int reembolsoCredito = 0; 
				int reembolsoDebito = 0; 
				
				// Each item's code and count are unboxed to int, so a null in either throws.
				for(Iterator iter= utilTalon.getDatosFinales(); iter.hasNext();){
					DatosFinalesTalonItem datosFinalesTalonItem= (DatosFinalesTalonItem)iter.next();
					int codigo = datosFinalesTalonItem.getCodigo();
					
					//Comprobantes de venta
					if (!(codigo==4 || codigo==5 || codigo==7 || codigo==41 || codigo==47 || codigo==48)) {
						comprobantesVenta += datosFinalesTalonItem.getNroRegistros();
					}
					
					//Notas de credito 
					if (codigo==4) {
						notasCredito += datosFinalesTalonItem.getNroRegistros();
					}
					
					//Notas de debito 
					if (codigo==5) {
						notasDebito += datosFinalesTalonItem.getNroRegistros();
					}
					
					//Reembolso por gasto 
					if (codigo==41) {
						reembolsoGastos += datosFinalesTalonItem.getNroRegistros();
					}
					
					//Reembolso por nota de credito
					if (codigo==47) {
						reembolsoCredito += datosFinalesTalonItem.getNroRegistros();
					}
					
					//Reembolso por nota de debito 
					if (codigo==48) {
						reembolsoDebito += datosFinalesTalonItem.getNroRegistros();
					}
				}
				params.put("totalComprobantesVenta", comprobantesVenta);
				params.put("totalNotasCredito", notasCredito);
				params.put("totalNotasDebito", notasDebito);
				params.put("totalReembolsosGastos", reembolsoGastos);
				params.put("totalReembolsosCredito", reembolsoCredito);
				params.put("totalReembolsosDebito", reembolsoDebito);
				
				// The detail list excludes the TOTAL row, whose values travel only in params.
				inputJasper.setAirList(resumenRetencionesList);
				inputJasper.setReportName(path);
				inputJasper.setParams(params);
						
				// The page comes from the workbench's current active window, which may differ from
				// the window field.
				IWorkbenchPage page = window.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		        try {
		            page.openEditor(inputJasper, ReocVisorJasperEditorManejo.ID);
		        } catch (PartInitException e) {
		            e.printStackTrace();
		        }
			}
		});
	}
	
	/**
	 * Maps a 1-based month number to its Spanish name: 1 gives "Enero", 12 "Diciembre"; any value
	 * outside 1 to 12 throws ArrayIndexOutOfBoundsException.
	 */
	public String obtenerMes(int indice){
		String[] meses = {"Enero", "Febrero", "Marzo", "Abril", "Mayo", "Junio", "Julio", "Agosto", "Septiembre", "Octubre", "Noviembre", "Diciembre"};
		return meses[indice - 1]; 
	}

	/**
	 * From here to the end the overrides replace Action's own behaviour: setters store nothing and
	 * getters return null, 0 or false whatever was set, so isEnabled is always false and getId
	 * null.
	 */
	@Override
	public void addPropertyChangeListener(IPropertyChangeListener arg0) {
	}

	@Override
	public int getAccelerator() {
		return 0;
	}

	@Override
	public String getActionDefinitionId() {
		return null;
	}

	@Override
	public String getDescription() {
		return null;
	}

	@Override
	public ImageDescriptor getDisabledImageDescriptor() {
		return null;
	}

	@Override
	public HelpListener getHelpListener() {
		return null;
	}

	@Override
	public ImageDescriptor getHoverImageDescriptor() {
		return null;
	}

	@Override
	public String getId() {
		return null;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	@Override
	public IMenuCreator getMenuCreator() {
		return null;
	}

	@Override
	public int getStyle() {
		return 0;
	}

	@Override
	public String getText() {
		return null;
	}

	@Override
	public String getToolTipText() {
		return null;
	}

	@Override
	public boolean isChecked() {
		return false;
	}

	@Override
	public boolean isEnabled() {
		return false;
	}

	@Override
	public boolean isHandled() {
		return false;
	}

	@Override
	public void removePropertyChangeListener(IPropertyChangeListener arg0) {
	}

	@Override
	public void runWithEvent(Event arg0) {
	}

	@Override
	public void setAccelerator(int arg0) {
	}

	@Override
	public void setActionDefinitionId(String arg0) {
	}

	@Override
	public void setChecked(boolean arg0) {
	}

	@Override
	public void setDescription(String arg0) {
	}

	@Override
	public void setDisabledImageDescriptor(ImageDescriptor arg0) {
	}

	@Override
	public void setEnabled(boolean arg0) {
	}

	@Override
	public void setHelpListener(HelpListener arg0) {
	}

	@Override
	public void setHoverImageDescriptor(ImageDescriptor arg0) {
	}

	@Override
	public void setId(String arg0) {
	}

	@Override
	public void setImageDescriptor(ImageDescriptor arg0) {
	}

	@Override
	public void setMenuCreator(IMenuCreator arg0) {
	}

	@Override
	public void setText(String arg0) {
	}

	@Override
	public void setToolTipText(String arg0) {
	}
}
