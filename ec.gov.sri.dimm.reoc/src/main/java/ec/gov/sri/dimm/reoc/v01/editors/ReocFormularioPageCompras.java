/*
 * Drives an Eclipse form page where the purchases (compras) of one REOC form are entered, each
 * with its income-tax withholding rows (AIR) and up to two withholding vouchers. createFormContent
 * loads the catalogs, builds a searchable purchase table, a purchase detail editor and an AIR
 * editor, and then fills the table from the purchase service. A purchase has to be stored first,
 * which sets idCompra, before agregarAir can attach AIR rows to it. Each combo is matched to a
 * catalog list by position, so a combo and its list must be filled in the same order. validar runs
 * the whole-form checks that gate the XML export and the summary report.
 */
package ec.gov.sri.dimm.reoc.v01.editors;

import ec.gov.sri.analisis.Critica;
import ec.gov.sri.anexo.reoc.v01.AirType;
import ec.gov.sri.anexo.reoc.v01.DetalleAirType;
import ec.gov.sri.anexo.reoc.v01.DetalleComprasType;
import ec.gov.sri.dimm.core.CalendarDialog;
import ec.gov.sri.dimm.core.DateListener;
import ec.gov.sri.dimm.core.DimmCoreUtils;
import ec.gov.sri.dimm.core.DimmCoreUtilsCommon;
import ec.gov.sri.dimm.core.NumericListener;
import ec.gov.sri.dimm.principal.factory.BeanFactory;
import ec.gov.sri.dimm.reoc.Activator;
import ec.gov.sri.dimm.reoc.acciones.ReocReporteTalonAction;
import ec.gov.sri.dimm.reoc.servicios.ReocServicioBusquedaAnio;
import ec.gov.sri.dimm.reoc.utils.CriticasDisplay;
import ec.gov.sri.dimm.reoc.v01.modeloxml.ReocXmlAir;
import ec.gov.sri.dimm.reoc.v01.modeloxml.ReocXmlCompras;
import ec.gov.sri.dimm.reoc.v01.modeloxml.ReocXmlFormulario;
import ec.gov.sri.dimm.reoc.v01.servicios.ReocServicioAir;
import ec.gov.sri.dimm.reoc.v01.servicios.ReocServicioCompras;
import ec.gov.sri.dimm.reoc.v01.servicios.ReocServicioFormulario;
import ec.gov.sri.dimm.reoc.v01.servicios.ReocServicioGenerarXML;
import ec.gov.sri.dimm.reoc.validacion.ReocCatalogoItemConceptoRetencionRenta;
import ec.gov.sri.dimm.reoc.validacion.ReocCatalogoItemTipoComprobante;
import ec.gov.sri.dimm.reoc.validacion.ReocCatalogoItemTipoComprobanteSecuencial;
import ec.gov.sri.dimm.reoc.validacion.ReocCatalogoItemTipoIdentificacionRetenido;
import ec.gov.sri.dimm.reoc.validacion.ReocCatalogosManager;
import ec.gov.sri.dimm.reoc.validacion.servicios.interfaces.ReocServicioValidarCatalogos;
import ec.gov.sri.dimm.reoc.validacion.servicios.interfaces.ReocValidator;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.editor.FormEditor;
import org.eclipse.ui.forms.editor.FormPage;
import org.eclipse.ui.forms.widgets.ColumnLayout;
import org.eclipse.ui.forms.widgets.ColumnLayoutData;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Widgets are kept as fields because the helper methods read and reset them directly. idCompra and
 * idAir hold the record being edited: 0 makes the next save an insert, any other value makes it an
 * update.
 */
public class ReocFormularioPageCompras extends FormPage {
	/**
	 * txtFecha_1 is the purchase date. txtFecha_2 and the fields ending in _1 describe the first
	 * withholding voucher. txtFecha_3 and the fields ending in _2 describe the second voucher.
	 */
	private Text txtFecha_3;
	private Text txtNumAutorizacionComprobanteRet_2;
	private Text txtSecuencialComprobanteRet_2;
	private Text txtNumPuntoEmisionRet_2;
	private Text txtNumEstablecimientoAutorizadoRet_2;
	private Text txtFecha_2;
	private Text txtNumAutorizacionComprobanteRet_1;
	private Text txtSecuencialComprobanteRet_1;
	private Text txtNumPuntoEmisionRet_1;
	private Text txtNumEstablecimientoAutorizadoRet_1;
	private Text txtFecha_1;
	/**
	 * Its text becomes rucBusqueda when the Ir button is pressed.
	 */
	private Text txtIdBusqueda;
	/**
	 * The three bases are summed in calculaValorRt and agregarAir. txtRetencion holds the
	 * percentage and only accepts typing for concepts whose ingresaPorcentaje is S.
	 */
	private Text txtBaseNA;
	private Text txtBase12;
	private Text txtBase0;
	private Text txtRetencion;
	private Text txtNumAutorizacionComprobante;
	private Text txtSecuencialComprobante;
	private Text txtNumPuntoEmision;
	private Text txtNumEstablecimientoAutorizado;

	/**
	 * Selection indexes of this combo address tipoComprobanteFiltrado, not tipoComprobante,
	 * because cargarCombo fills both in the same order.
	 */
	private Combo cmbTipoComprobante;
	
	private Text txtValorRetenido;
	/**
	 * Selection indexes of this combo address conceptoRetencion, the period-filtered list, never
	 * conceptosRetencionCompletas.
	 */
	private Combo cmbConceptoRetencionRenta;
	private Text txtNumIdentificacionRetenido;
	/**
	 * Items are added once, in the order of tipoIdentificacion, so a selection index is used
	 * directly as a position in that list.
	 */
	private Combo cmbTipoIdentificacionRetenido;
	private Table table_air;

	/**
	 * Key of the form being edited. It is passed to every purchase listing, store, XML and report
	 * call.
	 */
	private int idFormulario = 0;
	private Section ComprasSection;
	private Section detalleComprasSection;
	private Section airSection;
	private Group comprobanteDeRetencionGroup_1;
	private Button soloConErrorButton;
	/**
	 * Together with mes, the reporting period. It sets the default dates, the catalog validity
	 * filters and the date rules in agregarCompra.
	 */
	private int anio = 0;
	private String nombre = "";
	private int mes = 0;
	private String ruc = "";
	private Table table_compras;
	private Button btnEditar;
	private Button btnNuevo;
	private Button btnEliminar;
	private Button btnNuevoAir;
	private Button btnEliminarAir;

	/**
	 * Resolved when the page is constructed and used as the parent shell for the save and
	 * confirmation dialogs.
	 */
	private IWorkbenchWindow window = Activator.getDefault().getWorkbench()
			.getActiveWorkbenchWindow();
	/**
	 * Reloaded from the catalog manager in cargarCombo and cargarDatosCompras. Its order has to
	 * match the order in which the identification combo was filled.
	 */
	private List<ReocCatalogoItemTipoIdentificacionRetenido> tipoIdentificacion = new ArrayList<ReocCatalogoItemTipoIdentificacionRetenido>();
	private List<ReocCatalogoItemTipoComprobante> tipoComprobante = new ArrayList<ReocCatalogoItemTipoComprobante>();
	/**
	 * Rebuilt by cargarCombo each time the identification type changes. It holds only the voucher
	 * types allowed for that type and in force for the period.
	 */
	private List<ReocCatalogoItemTipoComprobante> tipoComprobanteFiltrado = new ArrayList<ReocCatalogoItemTipoComprobante>();
	private List<ReocCatalogoItemConceptoRetencionRenta> conceptoRetencion = new ArrayList<ReocCatalogoItemConceptoRetencionRenta>();
	/**
	 * Maps a catalog identification code to the value stored in tpIdProv (see agregarCompra).
	 * secuenciales is used for the opposite lookup, from a stored tpIdProv back to the catalog
	 * code.
	 */
	private Map<String, String> secuencialesTransaccionales;
	private Map<String, String> secuenciales;
	private ReocCatalogosManager servicioCatalogo = new ReocCatalogosManager();
	/**
	 * Unfiltered concept catalog. createFormContent copies from it into conceptoRetencion only the
	 * concepts in force for the period.
	 */
	private List<ReocCatalogoItemConceptoRetencionRenta> conceptosRetencionCompletas = new ArrayList<ReocCatalogoItemConceptoRetencionRenta>();
	/**
	 * These three maps are loaded by validar and passed to the catalog validation service.
	 */
	private Map<String, String> catalogoTipoConceptoRetencionRenta;
	private Map<String, String> catalogosTipoComprobante;
	private Map<String, String> catalogosTipoIdentificacionRetenido;
	private ReocServicioValidarCatalogos servicioValidarCatalogos = (ReocServicioValidarCatalogos) BeanFactory
			.getBean("servicioValidarCataologoReoc");

	/**
	 * 0 while entering a new purchase. agregarCompra replaces it with the id returned by the
	 * store, so later AIR rows attach to that purchase and a second save updates the record
	 * instead of inserting again.
	 */
	private int idCompra = 0;
	/**
	 * 0 means the next AIR Aceptar inserts a row. cargarDatosAir sets it so that Aceptar updates
	 * the selected row instead.
	 */
	private int idAir = 0;
	/**
	 * Static, so the value is shared by every instance of this page. It is true while "Solo con
	 * Error" is checked, and then reloads after a save or delete use the filtered listing.
	 */
	private static boolean comprobante = false;
	private static boolean presentaComprobante = false;
	/**
	 * Provider identification used by the filtered listing. It is only updated when Ir is pressed.
	 */
	private String rucBusqueda = "";
	/**
	 * Row i of table_compras shows element i of this list, so table selection indexes are used
	 * directly as list positions.
	 */
	private List<ReocXmlCompras> comprasList = new ArrayList<ReocXmlCompras>();
	/**
	 * Holds the AIR rows of the purchase in the editor. It is read by the duplicate check and by
	 * guardarValidarCompleto.
	 */
	private List<ReocXmlAir> airList = new ArrayList<ReocXmlAir>();
	private ReocServicioCompras servicioCompras = (ReocServicioCompras) BeanFactory
			.getBean("servicioComprasReoc");
	private ReocServicioAir servicioAir = (ReocServicioAir) BeanFactory
			.getBean("servicioAirReoc");
	private ReocServicioBusquedaAnio servicioAnio = (ReocServicioBusquedaAnio) BeanFactory
			.getBean("servicioAniosReoc");
	/**
	 * Identification type code (C, R or P) that the key filter on txtNumIdentificacionRetenido
	 * uses to decide which characters it accepts.
	 */
	private String seleccion = "C";
	/**
	 * Set in createFormContent to the first day of the period. It is the initial and reset value
	 * of the three date fields.
	 */
	private String fechaDefecto = "";

	/**
	 * Stores the period, the form key, the RUC and the title shown on the form. No widgets exist
	 * until createFormContent runs.
	 */
	public ReocFormularioPageCompras(FormEditor editor, String id, String title,
			int idFormulario, int anio, int mes, String ruc, String nombre) {
		super(editor, id, title);
		this.idFormulario = idFormulario;
		this.anio = anio;
		this.nombre = nombre;
		this.mes = mes;
		this.ruc = ruc;
	}

	/**
	 * Same as the other constructor, but without an editor passed to FormPage.
	 */
	public ReocFormularioPageCompras(String id, String title, int idFormulario,
			int anio, int mes, String ruc, String nombre) {
		super(id, title);
		this.idFormulario = idFormulario;
		this.anio = anio;
		this.nombre = nombre;
		this.mes = mes;
		this.ruc = ruc;
	}

	@Override
	protected void createFormContent(IManagedForm managedForm) {
		final FormToolkit toolkit = managedForm.getToolkit();
		final ScrolledForm form = managedForm.getForm();

		form.setText(nombre);
		final Composite body = form.getBody();

		final ColumnLayout columnLayout = new ColumnLayout();
		columnLayout.maxNumColumns = 1;
		body.setLayout(columnLayout);
		toolkit.paintBordersFor(body);
		PlatformUI.getWorkbench().getHelpSystem()
		.setHelp(body, "ec.gov.sri.dimm.reoc.ayuda.reoc");

		// Pads a one-digit month with a zero: mes 3 gives "01/03/" followed by the year, and mes
		// 11 gives "01/11/" followed by the year.
		if (String.valueOf(mes).length() == 1) {
			fechaDefecto = ("01/0" + mes + "/" + anio);
		} else {
			fechaDefecto = ("01/" + mes + "/" + anio);
		}

		// Loaded before any widget is created, because the identification combo and the concept
		// combo below are filled from these lists.
		secuencialesTransaccionales = servicioCatalogo
				.obtenerMapaSecuencialesTransaccionales();
		secuenciales = servicioCatalogo.obtenerMapaSecuenciales();
		tipoIdentificacion = servicioCatalogo
				.obtenerTipoIdentificacionTipoRetenido();
		tipoComprobante = servicioCatalogo.obtenerCatalogoTipoComprobante();
		conceptosRetencionCompletas = servicioCatalogo
				.obtenerConceptoRetencionRenta();

		

		ComprasSection = toolkit.createSection(body, 506);
		ComprasSection.setText("Compras");

		final Composite composite = new Composite(ComprasSection, SWT.NONE);
		final ColumnLayout columnLayout_1 = new ColumnLayout();
		columnLayout_1.maxNumColumns = 1;
		composite.setLayout(columnLayout_1);
		toolkit.adapt(composite);
		ComprasSection.setClient(composite);

		final Composite composite_13 = new Composite(composite, SWT.NONE);
		final GridLayout gridLayout_14 = new GridLayout();
		gridLayout_14.numColumns = 3;
		composite_13.setLayout(gridLayout_14);
		toolkit.adapt(composite_13);

		final Label label_4 = new Label(composite_13, SWT.NONE);
		toolkit.adapt(label_4, true, true);
		label_4.setText("No. de Identificación");
		new Label(composite_13, SWT.NONE);
		new Label(composite_13, SWT.NONE);

		txtIdBusqueda = new Text(composite_13, SWT.BORDER);
		txtIdBusqueda
				.setToolTipText("Ingresar el No. de Identificación del proveedor para busqueda especifica");
		txtIdBusqueda.setTextLimit(13);
		toolkit.adapt(txtIdBusqueda, true, true);
		final GridData gd_txtIdBusqueda = new GridData(SWT.DEFAULT, SWT.DEFAULT);
		gd_txtIdBusqueda.widthHint = 129;
		txtIdBusqueda.setLayoutData(gd_txtIdBusqueda);

		final Button irButton = new Button(composite_13, SWT.NONE);
		irButton.setToolTipText("Ejecutar le busqueda del proveedor");

		// Remembers the typed identification as rucBusqueda and lists that provider's purchases
		// without the error filter.
		irButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				rucBusqueda = txtIdBusqueda.getText();
				comprasList = servicioCompras.listAsDocument(idFormulario,
						rucBusqueda, false);
				desplegarCompras();
			}
		});

		irButton.setLayoutData(new GridData(33, SWT.DEFAULT));
		toolkit.adapt(irButton, true, true);
		irButton.setText("Ir");

		soloConErrorButton = new Button(composite_13, SWT.CHECK);
		soloConErrorButton.setToolTipText("Buscar registros con error");
		// When checked, lists only records with errors and disables Nuevo. When unchecked,
		// restores the full listing. The static comprobante flag makes later reloads keep the same
		// choice.
		soloConErrorButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (soloConErrorButton.getSelection()) {
					comprasList = servicioCompras.listAsDocument(idFormulario,
							rucBusqueda, true);
					desplegarCompras();
					comprobante = true;
					btnNuevo.setEnabled(false);

				} else {
					comprasList = servicioCompras.listAsDocument(idFormulario,
							rucBusqueda, false);
					desplegarCompras();
					comprobante = false;
					btnNuevo.setEnabled(true);
				}
			}
		});

		toolkit.adapt(soloConErrorButton, true, true);
		soloConErrorButton.setText("Solo con Error");

		final Group group_1 = new Group(composite, SWT.NONE);
		final GridLayout gridLayout_10 = new GridLayout();
		group_1.setLayout(gridLayout_10);
		toolkit.adapt(group_1);

		table_compras = new Table(group_1, SWT.BORDER | SWT.FULL_SELECTION | SWT.V_SCROLL);
		// Records the selected purchase in idCompra and shows Editar and Eliminar for a stored
		// record. An index of -1 or past the end of comprasList throws, and the catch then
		// collapses and disables both detail sections and hides those buttons.
		table_compras.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				int itemSelecionado = table_compras.getSelectionIndex();
				try {
					ReocXmlCompras compr = comprasList.get(itemSelecionado);
					idCompra = compr.getId();

					if (idCompra > 0) {
						btnEditar.setVisible(false);
						btnEliminar.setVisible(false);
						btnEditar.setVisible(true);
						btnEliminar.setVisible(true);
					}
				} catch (Exception e1) {
					airSection.setExpanded(false);
					airSection.setEnabled(false);
					detalleComprasSection.setEnabled(false);
					detalleComprasSection.setExpanded(false);
					btnEditar.setVisible(false);
					btnEliminar.setVisible(false);
				}
			}
		});
		final GridData gd_table_compras = new GridData(SWT.LEFT, SWT.CENTER, false, false, 1, 1);
		gd_table_compras.heightHint = 100;
		table_compras.setLayoutData(gd_table_compras);
		toolkit.adapt(table_compras, true, true);
		table_compras.setHeaderVisible(true);
		table_compras.setLinesVisible(true);
		// Three blank rows are shown at first. desplegarCompras, called at the end of this method,
		// removes them with removeAll.
		table_compras.setItemCount(3);

		TableColumn newColumnTableColumn_6 = new TableColumn(table_compras, SWT.NONE);
		newColumnTableColumn_6.setResizable(false);
		newColumnTableColumn_6.setWidth(45);
		newColumnTableColumn_6.setText("No.");

		TableColumn newColumnTableColumn_3 = new TableColumn(table_compras, SWT.NONE);
		newColumnTableColumn_3.setWidth(150);
		newColumnTableColumn_3.setText("Tipo Identificación Proveedor");

		TableColumn newColumnTableColumn_4 = new TableColumn(table_compras, SWT.NONE);
		newColumnTableColumn_4.setWidth(150);
		newColumnTableColumn_4.setText("Id Proveedor");

		TableColumn newColumnTableColumn_10 = new TableColumn(table_compras, SWT.NONE);
		newColumnTableColumn_10.setWidth(100);
		newColumnTableColumn_10.setText("Cod. Comprobante");

		TableColumn newColumnTableColumn_5 = new TableColumn(table_compras, SWT.NONE);
		newColumnTableColumn_5.setWidth(162);
		newColumnTableColumn_5.setText("No. Comprobante de Venta");

		TableColumn newColumnTableColumn_8 = new TableColumn(table_compras, SWT.NONE);
		newColumnTableColumn_8.setWidth(150);
		newColumnTableColumn_8.setText("No. Autorización");

		TableColumn newColumnTableColumn_9 = new TableColumn(table_compras, SWT.NONE);
		newColumnTableColumn_9.setWidth(100);
		newColumnTableColumn_9.setText("Fecha Emisión  Comprobante de Venta");

		final Composite composite_3 = new Composite(composite, SWT.NONE);
		final GridLayout gridLayout_11 = new GridLayout();
		gridLayout_11.numColumns = 5;
		composite_3.setLayout(gridLayout_11);
		toolkit.adapt(composite_3);

		btnNuevo = new Button(composite_3, SWT.NONE);
		btnNuevo.setLayoutData(new GridData(110, SWT.DEFAULT));
		btnNuevo.setToolTipText("Crear nuevo detalle de compras");

		// Opens an empty detail editor. nuevaCompra resets idCompra and idAir so the next save
		// inserts a new purchase. Clearing airList stops the duplicate-AIR check and
		// guardarValidarCompleto from seeing the rows of the previously edited purchase.
		btnNuevo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				detalleComprasSection.setEnabled(false);
				detalleComprasSection.setExpanded(false);

				airSection.setEnabled(false);
				airSection.setExpanded(false);

				detalleComprasSection.setEnabled(true);
				detalleComprasSection.setExpanded(true);

				nuevaCompra(); // limpiar formulario compras
				limpiarFormularioCompra();

				limpiarFormularioAir(); // limpiar formulario air
				presentaComprobante = false;

				airList.clear();

			}
		});

		toolkit.adapt(btnNuevo, true, true);
		btnNuevo.setText("Nuevo");

		btnEditar = new Button(composite_3, SWT.NONE);
		btnEditar.setLayoutData(new GridData(110, SWT.DEFAULT));
		btnEditar.setToolTipText("Modificar la información de compras");
		// Opens both sections for the purchase whose id was recorded by the table selection, fills
		// the detail fields and loads that purchase's AIR rows into airList and table_air.
		btnEditar.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {


				airSection.setExpanded(false);
				airSection.setEnabled(false);

				detalleComprasSection.setExpanded(false);
				detalleComprasSection.setEnabled(false);

				airSection.setExpanded(true);
				airSection.setEnabled(true);

				detalleComprasSection.setExpanded(true);
				detalleComprasSection.setEnabled(true);

				btnEditar.setVisible(false);
				btnEliminar.setVisible(false);

				cargarDatosCompras();//cargar datos compras
				airList = servicioAir.listAsDocument(idCompra);// cargar datos air
				desplegarAir();
			}
		});

		// Stays hidden until a stored row is selected in the purchase table.
		btnEditar.setVisible(false);
		toolkit.adapt(btnEditar, true, true);
		btnEditar.setText("Editar");

		btnEliminar = new Button(composite_3, SWT.NONE);
		btnEliminar.setLayoutData(new GridData(110, SWT.DEFAULT));
		btnEliminar.setLayoutData(new GridData(110, SWT.DEFAULT));
		btnEliminar.setToolTipText("Eliminar registro");
		btnEliminar.setVisible(false);
		// Asks for confirmation inside eliminarCompras, then clears both editors. The buttons are
		// hidden first because the selected row may no longer exist.
		btnEliminar.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				airSection.setExpanded(false);
				airSection.setEnabled(false);

				detalleComprasSection.setExpanded(false);
				detalleComprasSection.setEnabled(false);

				btnEditar.setVisible(false);
				btnEliminar.setVisible(false);
				eliminarCompras();

				limpiarFormularioCompra();
				limpiarFormularioAir();

			}
		});

		toolkit.adapt(btnEliminar, true, true);
		btnEliminar.setText("Eliminar");

		final Button btnGenerar = new Button(composite_3, SWT.NONE);
		btnGenerar.setLayoutData(new GridData(110, SWT.DEFAULT));
		btnGenerar.setToolTipText("Generar archivo con extención .XML");

		// The XML is written only when validar reports no error criticas across the whole form.
		btnGenerar.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (validar()) { 
					generarXml(); 
				}
			}
		});


		toolkit.adapt(btnGenerar, true, true);
		btnGenerar.setText("Guardar XML");

		final Button btnTalonResumen = new Button(composite_3, SWT.NONE);
		btnTalonResumen.setLayoutData(new GridData(110, SWT.DEFAULT));
		btnTalonResumen.setToolTipText("Generar Resumén de la información generada");

		// Runs the same whole-form validation before producing the summary report.
		btnTalonResumen.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (validar()) { 
					reporteTalon(); 
				}			
			}
		});

		toolkit.adapt(btnTalonResumen, true, true);
		btnTalonResumen.setText("Talón Resumen");

		// Disabled until Nuevo or Editar opens it.
		detalleComprasSection = toolkit.createSection(composite, 442);
		detalleComprasSection.setEnabled(false);

		detalleComprasSection.setText("Detalle Compras");

		final Group group = new Group(detalleComprasSection, SWT.NONE);
		final GridLayout gridLayout = new GridLayout();
		group.setLayout(gridLayout);
		toolkit.adapt(group);
		detalleComprasSection.setClient(group);

		final Composite composite_1 = new Composite(group, SWT.NONE);
		final GridData gd_composite_1 = new GridData(SWT.FILL, SWT.CENTER, false, false);
		gd_composite_1.widthHint = 719;
		gd_composite_1.heightHint = 304;
		composite_1.setLayoutData(gd_composite_1);
		final GridLayout gridLayout_2 = new GridLayout();
		composite_1.setLayout(gridLayout_2);
		toolkit.adapt(composite_1);

		final Composite composite_9 = new Composite(composite_1, SWT.NONE);
		composite_9.setLayoutData(new GridData(706, 254));
		final GridLayout gridLayout_4 = new GridLayout();
		gridLayout_4.numColumns = 2;
		composite_9.setLayout(gridLayout_4);
		toolkit.adapt(composite_9);

		final Label label = new Label(composite_9, SWT.NONE);
		toolkit.adapt(label, true, true);
		label.setText("Tipo Identificación del Proveedor");

		final Composite composite_16 = new Composite(composite_9, SWT.NONE);
		composite_16.setLayoutData(new GridData(455, 31));
		final GridLayout gridLayout_c16 = new GridLayout();
		gridLayout_c16.numColumns = 1;
		composite_16.setLayout(gridLayout_c16);
		toolkit.adapt(composite_16);

		cmbTipoIdentificacionRetenido = new Combo(composite_16, SWT.BORDER | SWT.READ_ONLY);
		cmbTipoIdentificacionRetenido.setToolTipText("Seleccione el tipo de identificación del proveedor");

		// Changing the identification type rebuilds the voucher-type combo and clears the
		// identification number (bandera true).
		cmbTipoIdentificacionRetenido.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				cargarCombo(true);
			}
		});

		toolkit.adapt(cmbTipoIdentificacionRetenido, true, true);
		PlatformUI
		.getWorkbench()
		.getHelpSystem()
		.setHelp(cmbTipoIdentificacionRetenido, "ec.gov.sri.dimm.reoc.ayuda.proveedor");
		final GridData gd_cmbTipoIdentificacionRetenido = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		gd_cmbTipoIdentificacionRetenido.widthHint = 270;
		cmbTipoIdentificacionRetenido.setLayoutData(gd_cmbTipoIdentificacionRetenido);

		// Adds one upper-cased description per catalog item, so combo index i refers to
		// tipoIdentificacion element i.
		Iterator<ReocCatalogoItemTipoIdentificacionRetenido> it = tipoIdentificacion.iterator();
		ReocCatalogoItemTipoIdentificacionRetenido tipoIdentificacionIte = new ReocCatalogoItemTipoIdentificacionRetenido();
		while (it.hasNext()) {
			tipoIdentificacionIte = it.next();
			cmbTipoIdentificacionRetenido.add(tipoIdentificacionIte
					.getDescripcion().toUpperCase());

		}

		final Label label_8 = new Label(composite_9, SWT.NONE);
		toolkit.adapt(label_8, true, true);
		label_8.setText("No. de Identificación del Proveedor");

		final Composite composite_17 = new Composite(composite_9, SWT.NONE);
		composite_17.setLayoutData(new GridData(455, 33));
		final GridLayout gridLayout_c17 = new GridLayout();
		gridLayout_c17.numColumns = 1;
		composite_17.setLayout(gridLayout_c17);
		toolkit.adapt(composite_17);

		txtNumIdentificacionRetenido = new Text(composite_17, SWT.BORDER);
		txtNumIdentificacionRetenido
		.setToolTipText("Ingresar el No. de Identificación del proveedor");
		txtNumIdentificacionRetenido.setTextLimit(13);
		toolkit.adapt(txtNumIdentificacionRetenido, true, true);
		PlatformUI
		.getWorkbench()
		.getHelpSystem()
		.setHelp(txtNumIdentificacionRetenido,
				"ec.gov.sri.dimm.reoc.ayuda.identificacion");
		final GridData gd_txtNumIdentificacionRetenido = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		gd_txtNumIdentificacionRetenido.widthHint = 130;
		txtNumIdentificacionRetenido.setLayoutData(gd_txtNumIdentificacionRetenido);

		// For a code other than C, R or P, e.doit is left unchanged. Function keys are always let
		// through so that navigation and deletion keep working.
		txtNumIdentificacionRetenido.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (!DimmCoreUtils.isFunctionKey(e.keyCode)) {
					// Cedula and RUC accept only digits; passport uses its own character test.
					// seleccion is set in cargarCombo and when a stored purchase is loaded.
					if (seleccion.equals("C")) {
						e.doit = DimmCoreUtils.isNumeric(e.character);
					} else if (seleccion.equals("R")) {
						e.doit = DimmCoreUtils.isNumeric(e.character);
					} else if (seleccion.equals("P")) {
						e.doit = DimmCoreUtils.isPasaport(e.character);
					}
				} else {
					e.doit = true;
				}
			}
		});

		// Upper-cases typed or pasted text, so passport letters are stored in capitals.
		txtNumIdentificacionRetenido.addVerifyListener(new VerifyListener() {
			@Override
			public void verifyText(VerifyEvent e) {
				e.text = e.text.toUpperCase();
			}
		});

		final Label tipoComprLabel = new Label(composite_9, SWT.NONE);
		tipoComprLabel.setLayoutData(new GridData(SWT.DEFAULT, 20));
		toolkit.adapt(tipoComprLabel, true, true);
		tipoComprLabel.setText("Tipo de Comprobante");

		final Composite composite_15 = new Composite(composite_9, SWT.NONE);
		composite_15.setLayoutData(new GridData(455, 32));
		final GridLayout gridLayout_c15 = new GridLayout();
		gridLayout_c15.numColumns = 1;
		composite_15.setLayout(gridLayout_c15);
		toolkit.adapt(composite_15);

		cmbTipoComprobante = new Combo(composite_15, SWT.READ_ONLY);
		cmbTipoComprobante.setToolTipText("Seleccione el tipo de comprobante");
		toolkit.adapt(cmbTipoComprobante, true, true);
		PlatformUI.getWorkbench().getHelpSystem()
		.setHelp(cmbTipoComprobante, "ec.gov.sri.dimm.reoc.ayuda.tipoComprobante");
		final GridData gd_cmbTipoComprobante = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		gd_cmbTipoComprobante.widthHint = 438;
		cmbTipoComprobante.setLayoutData(gd_cmbTipoComprobante);

		final Label label_9 = new Label(composite_9, SWT.NONE);
		label_9.setLayoutData(new GridData(192, SWT.DEFAULT));
		toolkit.adapt(label_9, true, true);
		label_9.setText("No. de serie y Secuencial");

		final Composite composite_10 = new Composite(composite_9, SWT.NONE);
		composite_10.setLayoutData(new GridData(244, 34));
		final GridLayout gridLayout_8 = new GridLayout();
		gridLayout_8.numColumns = 3;
		composite_10.setLayout(gridLayout_8);
		toolkit.adapt(composite_10);

		txtNumEstablecimientoAutorizado = new Text(composite_10, SWT.BORDER);
		txtNumEstablecimientoAutorizado
		.setToolTipText("Ingresar el código del  Establecimiento");
		// "000" is the not-entered value: agregarCompra rejects it for the establishment, the
		// emission point and the authorisation.
		txtNumEstablecimientoAutorizado.setText("000");
		txtNumEstablecimientoAutorizado.setTextLimit(3);
		toolkit.adapt(txtNumEstablecimientoAutorizado, true, true);
		PlatformUI.getWorkbench().getHelpSystem()
		.setHelp(txtNumEstablecimientoAutorizado,
				"ec.gov.sri.dimm.reoc.ayuda.secuencial");
		final GridData gd_txtNumEstablecimientoAutorizado = new GridData(
				SWT.LEFT, SWT.CENTER, true, false);
		gd_txtNumEstablecimientoAutorizado.widthHint = 51;
		txtNumEstablecimientoAutorizado.setLayoutData(gd_txtNumEstablecimientoAutorizado);

		// Only digits and function keys reach the field. The same filter is repeated on every
		// serial and authorisation field below.
		txtNumEstablecimientoAutorizado.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (!DimmCoreUtils.isFunctionKey(e.keyCode)) {
					e.doit = DimmCoreUtils.isNumeric(e.character);
				} else {
					e.doit = true;
				}
			}
		});

		// Rewrites the text through DimmCoreUtilsCommon.formatInteger with 3 when focus leaves, so
		// the value is normalised before agregarCompra checks it for length 3.
		txtNumEstablecimientoAutorizado.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				txtNumEstablecimientoAutorizado.setText(DimmCoreUtilsCommon
						.formatInteger(txtNumEstablecimientoAutorizado.getText(), 3));
			}
		});

		txtNumPuntoEmision = new Text(composite_10, SWT.BORDER);
		txtNumPuntoEmision.setToolTipText("Ingresar el código del punto de emisión");
		txtNumPuntoEmision.setText("000");
		txtNumPuntoEmision.setTextLimit(3);
		toolkit.adapt(txtNumPuntoEmision, true, true);
		PlatformUI.getWorkbench().getHelpSystem()
		.setHelp(txtNumPuntoEmision,
				"ec.gov.sri.dimm.reoc.ayuda.secuencial");
		final GridData gd_txtNumPuntoEmision = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		gd_txtNumPuntoEmision.widthHint = 46;
		txtNumPuntoEmision.setLayoutData(gd_txtNumPuntoEmision);

		txtNumPuntoEmision.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (!DimmCoreUtils.isFunctionKey(e.keyCode)) {	
					e.doit = DimmCoreUtils.isNumeric(e.character);
				} else {
					e.doit = true;
				}
			}
		});

		txtNumPuntoEmision.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				txtNumPuntoEmision.setText(DimmCoreUtilsCommon
						.formatInteger(txtNumPuntoEmision.getText(), 3));
			}
		});

		txtSecuencialComprobante = new Text(composite_10, SWT.BORDER);
		txtSecuencialComprobante
		.setToolTipText("Ingresar el No. secuencial");
		// "0" is the not-entered value of a serial. agregarCompra reports an error while the text
		// is exactly "0".
		txtSecuencialComprobante.setText("0");
		txtSecuencialComprobante.setTextLimit(9);
		toolkit.adapt(txtSecuencialComprobante, true, true);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(txtSecuencialComprobante,	"ec.gov.sri.dimm.reoc.ayuda.secuencial");
		final GridData gd_txtSecuencialComprobante = new GridData(
				SWT.LEFT, SWT.CENTER, true, false);
		gd_txtSecuencialComprobante.widthHint = 96;
		txtSecuencialComprobante.setLayoutData(gd_txtSecuencialComprobante);

		txtSecuencialComprobante.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (!DimmCoreUtils.isFunctionKey(e.keyCode)) {
					e.doit = DimmCoreUtils.isNumeric(e.character);
				} else {
					e.doit = true;
				}
			}
		});

		txtSecuencialComprobante.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				// Unlike the establishment and emission-point fields, the serial is formatted with
				// 1.
				txtSecuencialComprobante.setText(DimmCoreUtilsCommon
						.formatInteger(txtSecuencialComprobante.getText(), 1));
			}
		});

		final Label label_2 = new Label(composite_9, SWT.NONE);
		label_2.setLayoutData(new GridData(129, 17));
		toolkit.adapt(label_2, true, true);
		label_2.setText("No. de Autorización");

		final Composite composite_12 = new Composite(composite_9, SWT.NONE);
		composite_12.setLayoutData(new GridData(249, 34));
		final GridLayout gridLayout_12 = new GridLayout();
		gridLayout_12.numColumns = 2;
		composite_12.setLayout(gridLayout_12);
		toolkit.adapt(composite_12);

		txtNumAutorizacionComprobante = new Text(composite_12, SWT.BORDER);
		// Accepts up to 37 digits. agregarCompra only requires at least 3 characters and a value
		// other than "000".
		txtNumAutorizacionComprobante.setText("000");
		txtNumAutorizacionComprobante
		.setToolTipText("Ingresar el No. de Autorización");
		txtNumAutorizacionComprobante.setTextLimit(37);
		toolkit.adapt(txtNumAutorizacionComprobante, true, true);
		PlatformUI
		.getWorkbench()
		.getHelpSystem()
		.setHelp(txtNumAutorizacionComprobante, "ec.gov.sri.dimm.reoc.ayuda.autorizacion");
		final GridData gd_txtNumAutorizacionComprobante = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		gd_txtNumAutorizacionComprobante.widthHint = 249;
		txtNumAutorizacionComprobante.setLayoutData(gd_txtNumAutorizacionComprobante);
		new Label(composite_12, SWT.NONE);

		txtNumAutorizacionComprobante.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (!DimmCoreUtils.isFunctionKey(e.keyCode)){
					e.doit = DimmCoreUtils.isNumeric(e.character);
				} else {
					e.doit = true;
				}
			}
		});

		txtNumAutorizacionComprobante.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				txtNumAutorizacionComprobante.setText(DimmCoreUtilsCommon.formatInteger(
								txtNumAutorizacionComprobante.getText(), 3));
			}
		});

		final Label fechaDeLaLabel = new Label(composite_9,	SWT.WRAP);
		fechaDeLaLabel.setLayoutData(new GridData(128, 33));
		toolkit.adapt(fechaDeLaLabel, true, true);
		fechaDeLaLabel.setText("Fecha de Emisión del Comprobante de Venta");

		final Composite composite_10_1_1_1 = new Composite(composite_9,
				SWT.NONE);
		composite_10_1_1_1.setLayoutData(new GridData(145, 36));
		final GridLayout gridLayout_5 = new GridLayout();
		gridLayout_5.numColumns = 2;
		composite_10_1_1_1.setLayout(gridLayout_5);
		toolkit.adapt(composite_10_1_1_1);

		txtFecha_1 = new Text(composite_10_1_1_1, SWT.BORDER);
		txtFecha_1.setToolTipText("Seleccione la fecha de emisión del comprobante");
		txtFecha_1.setTextLimit(10);
		// Starts at the first day of the period. agregarCompra later rejects a purchase date in a
		// later month or year than the period.
		txtFecha_1.setText(fechaDefecto);

		toolkit.adapt(txtFecha_1, true, true);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(txtFecha_1, "ec.gov.sri.dimm.reoc.ayuda.fechaEmision");
		// DateListener filters edits to this field. The literal DD/MM/YYYY is treated by
		// agregarCompra as no date entered.
		txtFecha_1.addListener(SWT.Verify, new DateListener(txtFecha_1));
		final GridData gd_txtFecha_1 = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		gd_txtFecha_1.widthHint = 127;
		txtFecha_1.setLayoutData(gd_txtFecha_1);

		final Button fechaButton_1 = new Button(composite_10_1_1_1, SWT.NONE);
		fechaButton_1.setToolTipText("Presione para mostrar el calendario");
		fechaButton_1.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				mostrarCalendario(composite.getShell(), txtFecha_1);
			}
		});
		final GridData gd_fechaButton_1 = new GridData(34, SWT.DEFAULT);
		fechaButton_1.setLayoutData(gd_fechaButton_1);
		toolkit.adapt(fechaButton_1, true, true);
		fechaButton_1.setText("...");

		final Button btnGuardarDesplegar = new Button(composite_1, SWT.NONE);

		// Stores the purchase before any AIR row is entered, so that idCompra exists for
		// agregarAir. The AIR section opens only when the store succeeded.
		btnGuardarDesplegar.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (agregarCompra()) {
					airSection.setExpanded(false);
					airSection.setEnabled(false);
					airSection.setExpanded(true);
					airSection.setEnabled(true);
				}
			}
		});

		toolkit.adapt(btnGuardarDesplegar, true, true);
		btnGuardarDesplegar.setText("Ingresar Valor de Compra");

		airSection = toolkit.createSection(composite, 442);
		airSection.setEnabled(false);
		airSection.setText("AIR");
		final Composite composite_2 = new Composite(airSection, SWT.NONE);
		final ColumnLayout columnLayout_2 = new ColumnLayout();
		columnLayout_2.maxNumColumns = 1;
		composite_2.setLayout(columnLayout_2);
		toolkit.adapt(composite_2);
		airSection.setClient(composite_2);

		final Group group_2 = new Group(composite_2, SWT.NONE);

		group_2.setLayout(new GridLayout());
		toolkit.adapt(group_2);

		// Loads the selected AIR row into the editor. A missing or out-of-range selection throws,
		// and the catch hides the AIR Eliminar button.
		table_air = new Table(group_2, SWT.FULL_SELECTION	| SWT.BORDER);
		table_air.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				int itemAir = table_air.getSelectionIndex();
				try {
					ReocXmlAir airIt = airList.get(itemAir);
					idAir = airIt.getId();
					if (idAir > 0) {
						btnEliminarAir.setVisible(false);
						cargarDatosAir();
						btnEliminarAir.setVisible(true);
					}
				} catch (Exception e1) {
					btnEliminarAir.setVisible(false);
				}
			}
		});

		table_air.setItemCount(3);
		toolkit.adapt(table_air, true, true);
		table_air.setLinesVisible(true);
		table_air.setHeaderVisible(true);
		final GridData gd_table_air = new GridData(SWT.FILL, SWT.FILL, true, true);
		gd_table_air.heightHint = 72;
		table_air.setLayoutData(gd_table_air);

		TableColumn newColumnTableColumn = new TableColumn(table_air, SWT.NONE);
		newColumnTableColumn.setWidth(100);
		newColumnTableColumn.setText("Cod. Retención");

		TableColumn newColumnTableColumn_1 = new TableColumn(table_air, SWT.NONE);
		newColumnTableColumn_1.setWidth(100);
		newColumnTableColumn_1.setText("Base Imponible");

		TableColumn newColumnTableColumn_2 = new TableColumn(table_air, SWT.NONE);
		newColumnTableColumn_2.setWidth(100);
		newColumnTableColumn_2.setText("% Retención");

		TableColumn newColumnTableColumn_7 = new TableColumn(table_air, SWT.NONE);
		newColumnTableColumn_7.setWidth(100);
		newColumnTableColumn_7.setText("Valor Retenido");

		final Composite composite_4 = new Composite(composite_2, SWT.NONE);
		final GridLayout gridLayout_7 = new GridLayout();
		gridLayout_7.numColumns = 2;
		composite_4.setLayout(gridLayout_7);
		toolkit.adapt(composite_4);

		btnNuevoAir = new Button(composite_4, SWT.NONE);
		btnNuevoAir.setLayoutData(new GridData(110, SWT.DEFAULT));
		btnNuevoAir.setToolTipText("Crear nuevo regiustro de retención");
		// Clears the AIR editor and idAir, so the next Aceptar inserts a new row for the current
		// purchase.
		btnNuevoAir.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				nuevoAir();
			}
		});

		toolkit.adapt(btnNuevoAir, true, true);
		btnNuevoAir.setText("Nuevo");

		btnEliminarAir = new Button(composite_4, SWT.NONE);
		btnEliminarAir.setLayoutData(new GridData(110, SWT.DEFAULT));
		btnEliminarAir.setToolTipText("Eliminar registro de retención");
		// eliminarAir asks for confirmation and reloads the table. The editor is cleared in any
		// case.
		btnEliminarAir.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				eliminarAir();
				limpiarFormularioAir();
			}
		});
		toolkit.adapt(btnEliminarAir, true, true);
		btnEliminarAir.setText("Eliminar");

		final Group group_3 = new Group(composite_2, SWT.NONE);
		group_3.setLayout(new GridLayout());
		toolkit.adapt(group_3);

		final Composite composite_5 = new Composite(group_3, SWT.NONE);
		composite_5.setLayoutData(new GridData(678, 209));
		final GridLayout gridLayout_6 = new GridLayout();
		gridLayout_6.numColumns = 2;
		composite_5.setLayout(gridLayout_6);
		toolkit.adapt(composite_5);

		final Label conceptoDeRetencionLabel = new Label(composite_5, SWT.NONE);
		toolkit.adapt(conceptoDeRetencionLabel, true, true);
		conceptoDeRetencionLabel.setText("Concepto de retención de Renta");

		cmbConceptoRetencionRenta = new Combo(composite_5, SWT.READ_ONLY);
		cmbConceptoRetencionRenta.setToolTipText("Seleccione el concepto de retención");
		cmbConceptoRetencionRenta.setTextLimit(100);

		cmbConceptoRetencionRenta.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// The combo index addresses conceptoRetencion, which holds only the concepts in
				// force for the period.
				ReocCatalogoItemConceptoRetencionRenta catConcepRetencionRenta = conceptoRetencion
						.get(cmbConceptoRetencionRenta.getSelectionIndex());

				// A concept without a catalog percentage keeps whatever is in txtRetencion.
				// calculaValorRt then decides whether the field stays editable.
				if (catConcepRetencionRenta.getPorcentaje() != null) {
					txtRetencion.setText(catConcepRetencionRenta
							.getPorcentaje());
				}
				calculaValorRt();
			}
		});

		toolkit.adapt(cmbConceptoRetencionRenta, true, true);
		PlatformUI
		.getWorkbench()
		.getHelpSystem()
		.setHelp(cmbConceptoRetencionRenta,	"ec.gov.sri.dimm.reoc.ayuda.conceptoRetencion");
		final GridData gd_cmbConceptoRetencionRenta = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		gd_cmbConceptoRetencionRenta.widthHint = 368;
		cmbConceptoRetencionRenta.setLayoutData(gd_cmbConceptoRetencionRenta);

		// Same first-of-period date as fechaDefecto, parsed to a Date for the validity comparison
		// below.
		Date fecha;
		if (String.valueOf(mes).length() == 1) {
			fecha = DimmCoreUtilsCommon.getLongDate("01/0"
					+ String.valueOf(mes) + "/" + String.valueOf(anio));
		} else {
			fecha = DimmCoreUtilsCommon.getLongDate("01/"
					+ String.valueOf(mes) + "/" + String.valueOf(anio));
		}

		// Only concepts in force on the first day of the period are offered. A concept with a
		// start and no end qualifies once it has started; a concept with both dates qualifies when
		// the day falls inside them, both ends included. Concepts without a start date are never
		// listed. conceptoRetencion is filled in the same order as the combo, so that combo indexes
		// can address it.
		for (ReocCatalogoItemConceptoRetencionRenta concepto : conceptosRetencionCompletas) {

			if (!concepto.getFechaInicio().equals("") && concepto.getFechaFin().equals("")) {
				Date fechaInicio = DimmCoreUtilsCommon.getLongDate(concepto.getFechaInicio());
				if (fechaInicio.compareTo(fecha) <= 0) {
					cmbConceptoRetencionRenta.add(concepto.getCodigo() + " - " + concepto.getConcepto().toUpperCase());
					conceptoRetencion.add(concepto);
				}
			} else if (!concepto.getFechaInicio().equals("") && !concepto.getFechaFin().equals("")) {
				Date fechaInicio = DimmCoreUtilsCommon.getLongDate(concepto.getFechaInicio());
				Date fechaFin = DimmCoreUtilsCommon.getLongDate(concepto.getFechaFin());
				int i = fechaInicio.compareTo(fecha);
				int j = fechaFin.compareTo(fecha);
				if (i <= 0 && j >= 0) {
					cmbConceptoRetencionRenta.add(concepto.getCodigo() + " - " + concepto.getConcepto().toUpperCase());
					conceptoRetencion.add(concepto);
				}
			}
		}

		final Label baseImponibleLabel = new Label(composite_5, SWT.NONE);
		toolkit.adapt(baseImponibleLabel, true, true);
		baseImponibleLabel.setText("Base Imponible Tarifa IVA 0%");

		txtBase0 = new Text(composite_5, SWT.BORDER);
		txtBase0.setToolTipText("Ingresar la base imponible tarifa IVA 0%");
		txtBase0.setTextLimit(12);
		txtBase0.setText("0.00");
		toolkit.adapt(txtBase0, true, true);
		PlatformUI
		.getWorkbench()
		.getHelpSystem()
		.setHelp(txtBase0, "ec.gov.sri.dimm.reoc.ayuda.baseImponible0");
		final GridData gd_txtBase0 = new GridData(SWT.LEFT, SWT.CENTER, true,	false);
		gd_txtBase0.widthHint = 89;
		txtBase0.setLayoutData(gd_txtBase0);

		// Only decimal characters and function keys are accepted. The same filter guards the other
		// amount fields.
		txtBase0.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (!DimmCoreUtils.isFunctionKey(e.keyCode)) {
					e.doit = DimmCoreUtils.isDecimal(e.character);
				} else {
					e.doit = true;
				}
			}
		});

		txtBase0.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				// Selects the whole text on focus, so typing replaces the default "0.00" instead
				// of being appended to it.
				txtBase0.setSelection(0, txtBase0.getText().length());
			}

			@Override
			public void focusLost(FocusEvent e) {
				// Normalises the amount with formatDecimal, then recomputes the withheld value
				// from the new base.
				txtBase0.setText(DimmCoreUtilsCommon.formatDecimal(txtBase0	.getText()));
				calculaValorRt();
			}
		});

		txtBase0.addListener(SWT.Verify, new NumericListener(txtBase0));

		final Label baseImponibleTarifaLabel = new Label(composite_5, SWT.NONE);
		toolkit.adapt(baseImponibleTarifaLabel, true, true);
		baseImponibleTarifaLabel.setText("Base Imponible Tarifa IVA Diferente de 0%");

		txtBase12 = new Text(composite_5, SWT.BORDER);
		txtBase12.setToolTipText("Ingresar la base imponible tarifa IVA diferente 0%");
		txtBase12.setTextLimit(12);
		txtBase12.setText("0.00");
		toolkit.adapt(txtBase12, true, true);
		PlatformUI
		.getWorkbench()
		.getHelpSystem()
		.setHelp(txtBase12,
				"ec.gov.sri.dimm.reoc.ayuda.baseImponibleNo0");
		final GridData gd_txtBase12 = new GridData(SWT.LEFT, SWT.CENTER,
				true, false);
		gd_txtBase12.widthHint = 89;
		txtBase12.setLayoutData(gd_txtBase12);

		txtBase12.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (!DimmCoreUtils.isFunctionKey(e.keyCode)) {
					e.doit = DimmCoreUtils.isDecimal(e.character);
				} else {
					e.doit = true;
				}
			}
		});

		txtBase12.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				txtBase12.setSelection(0, txtBase12.getText().length());
			}

			@Override
			public void focusLost(FocusEvent e) {
				txtBase12.setText(DimmCoreUtilsCommon.formatDecimal(txtBase12
						.getText()));
				calculaValorRt();
			}
		});

		txtBase12.addListener(SWT.Verify, new NumericListener(txtBase12));

		final Label baseImponibleNoLabel = new Label(composite_5, SWT.NONE);
		toolkit.adapt(baseImponibleNoLabel, true, true);
		baseImponibleNoLabel.setText("Base Imponible no Objeto de IVA");

		txtBaseNA = new Text(composite_5, SWT.BORDER);
		txtBaseNA.setToolTipText("Ingresar la base imponible no objeto de IVA");
		txtBaseNA.setTextLimit(12);
		txtBaseNA.setText("0.00");
		toolkit.adapt(txtBaseNA, true, true);
		PlatformUI
		.getWorkbench()
		.getHelpSystem()
		.setHelp(txtBaseNA,
				"ec.gov.sri.dimm.reoc.ayuda.baseImponibleNoIva");
		final GridData gd_txtBaseNA = new GridData(SWT.LEFT, SWT.CENTER,	true, false);
		gd_txtBaseNA.widthHint = 89;
		txtBaseNA.setLayoutData(gd_txtBaseNA);

		txtBaseNA.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (!DimmCoreUtils.isFunctionKey(e.keyCode)) {
					e.doit = DimmCoreUtils.isDecimal(e.character);
				} else {
					e.doit = true;
				}
			}
		});

		txtBaseNA.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				txtBaseNA.setSelection(0, txtBaseNA.getText().length());
			}

			public void focusLost(FocusEvent e) {
				txtBaseNA.setText(DimmCoreUtilsCommon.formatDecimal(txtBaseNA.getText()));
				calculaValorRt();
			}
		});

		txtBaseNA.addListener(SWT.Verify, new NumericListener(txtBaseNA));

		final Label retencionLabel = new Label(composite_5, SWT.NONE);
		toolkit.adapt(retencionLabel, true, true);
		retencionLabel.setText("% Retención");

		txtRetencion = new Text(composite_5, SWT.BORDER);
		txtRetencion.setTextLimit(5);
		txtRetencion.setText("0.00");
		// Disabled until calculaValorRt finds a concept whose ingresaPorcentaje is S. For other
		// concepts it shows the catalog percentage.
		txtRetencion.setEnabled(false);
		toolkit.adapt(txtRetencion, true, true);
		PlatformUI.getWorkbench().getHelpSystem()
		.setHelp(txtRetencion, "ec.gov.sri.dimm.reoc.ayuda.porcentaje");
		final GridData gd_txtRetencion = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		gd_txtRetencion.widthHint = 89;
		txtRetencion.setLayoutData(gd_txtRetencion);

		txtRetencion.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (!DimmCoreUtils.isFunctionKey(e.keyCode)) {
					e.doit = DimmCoreUtils.isDecimal(e.character);
				} else {
					e.doit = true;
				}
			}
		});

		txtRetencion.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				txtRetencion.setSelection(0, txtRetencion.getText().length());
			}

			@Override
			public void focusLost(FocusEvent e) {
				// A manually entered percentage also triggers a recomputation of the withheld
				// value.
				txtRetencion.setText(DimmCoreUtilsCommon.formatDecimal(	txtRetencion.getText()));
				calculaValorRt();
			}
		});

		final Label valorRetenidoLabel = new Label(composite_5,	SWT.NONE);
		toolkit.adapt(valorRetenidoLabel, true, true);
		valorRetenidoLabel.setText("Valor Retenido");

		txtValorRetenido = new Text(composite_5, SWT.BORDER);
		txtValorRetenido.setToolTipText("Ingresar valor retenido");
		txtValorRetenido.setTextLimit(12);
		txtValorRetenido.setText("0.00");
		toolkit.adapt(txtValorRetenido, true, true);
		PlatformUI.getWorkbench().getHelpSystem()
		.setHelp(txtValorRetenido, "ec.gov.sri.dimm.reoc.ayuda.valorRetenido");
		final GridData gd_txtValorRetenido = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		gd_txtValorRetenido.widthHint = 89;
		txtValorRetenido.setLayoutData(gd_txtValorRetenido);

		txtValorRetenido.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (!DimmCoreUtils.isFunctionKey(e.keyCode)) { 
					e.doit = DimmCoreUtils.isDecimal(e.character);
				} else {
					e.doit = true;
				}
			}
		});

		// No recomputation happens here, so a typed withheld value stays until a base, the
		// percentage or the concept changes. agregarAir checks it against the computed value with
		// a tolerance of 5.
		txtValorRetenido.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e) {
				txtValorRetenido.setSelection(0,
						txtValorRetenido.getText().length());
			}

			@Override
			public void focusLost(FocusEvent e) {
				txtValorRetenido.setText(DimmCoreUtilsCommon.formatDecimal(
						txtValorRetenido.getText()));
			}
		});

		txtValorRetenido.addListener(SWT.Verify, new NumericListener(	txtValorRetenido));
		final Composite composite_6 = new Composite(group_3, SWT.NONE);
		final GridLayout gridLayout_1 = new GridLayout();
		gridLayout_1.numColumns = 2;
		composite_6.setLayout(gridLayout_1);
		toolkit.adapt(composite_6);

		final Button btnAceptarAir = new Button(composite_6, SWT.NONE);
		btnAceptarAir.setLayoutData(new GridData(110, SWT.DEFAULT));
		// Stores or updates the AIR row. The editor is cleared only on success, so a rejected row
		// keeps its input for correction.
		btnAceptarAir.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (agregarAir()) {
					limpiarFormularioAir();
				}
			}
		});

		toolkit.adapt(btnAceptarAir, true, true);
		btnAceptarAir.setText("Aceptar");

		final Button btnCancelarAir = new Button(composite_6, SWT.NONE);
		btnCancelarAir.setLayoutData(new GridData(110, SWT.DEFAULT));
		// Discards the AIR editor input, including idAir, without touching stored rows.
		btnCancelarAir.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				limpiarFormularioAir();
			}
		});

		toolkit.adapt(btnCancelarAir, true, true);
		btnCancelarAir.setText("Cancelar");

		comprobanteDeRetencionGroup_1 = new Group(composite, SWT.NONE);
		// Hidden at first. It becomes visible when agregarAir finds a non-zero withheld value or
		// when an edited purchase has a stored voucher.
		comprobanteDeRetencionGroup_1.setVisible(false);
		final ColumnLayoutData columnLayoutData = new ColumnLayoutData();
		comprobanteDeRetencionGroup_1.setLayoutData(columnLayoutData);
		final GridLayout gridLayout_13 = new GridLayout();
		comprobanteDeRetencionGroup_1.setLayout(gridLayout_13);
		comprobanteDeRetencionGroup_1.setText("COMPROBANTE DE RETENCION");
		toolkit.adapt(comprobanteDeRetencionGroup_1);

		// Comprobante de retención 1

		final Composite composite_8 = toolkit.createComposite(comprobanteDeRetencionGroup_1, SWT.NORMAL);
		composite_8.setLayoutData(new GridData(950, SWT.DEFAULT));
		final GridLayout gridLayout_15 = new GridLayout();
		gridLayout_15.numColumns = 6;
		composite_8.setLayout(gridLayout_15);
		toolkit.paintBordersFor(composite_8);

		//Fila 1 Columna 1 sección Comprobante NRO 1
		final Label label_9_1_1 = new Label(composite_8, SWT.NONE);
		label_9_1_1.setLayoutData(new GridData(150, SWT.DEFAULT));
		toolkit.adapt(label_9_1_1, true, true);
		label_9_1_1.setText("No. de serie y Secuencial");

		//Fila 1 Columna 2 sección Comprobante NRO 1
		final Composite composite_10_1_2 = new Composite(composite_8, SWT.NONE);
		composite_10_1_2.setLayoutData(new GridData(183, SWT.DEFAULT));
		final GridLayout gridLayout_19 = new GridLayout();
		gridLayout_19.numColumns = 3;
		composite_10_1_2.setLayout(gridLayout_19);
		toolkit.adapt(composite_10_1_2);

		txtNumEstablecimientoAutorizadoRet_1 = new Text(composite_10_1_2, SWT.BORDER);
		txtNumEstablecimientoAutorizadoRet_1.setToolTipText("Ingresar el código del  Establecimiento");
		txtNumEstablecimientoAutorizadoRet_1.setText("000");
		txtNumEstablecimientoAutorizadoRet_1.setTextLimit(3);
		toolkit.adapt(txtNumEstablecimientoAutorizadoRet_1, true, true);
		PlatformUI.getWorkbench().getHelpSystem()
		.setHelp(txtNumEstablecimientoAutorizadoRet_1, "ec.gov.sri.dimm.reoc.ayuda.secuencialComprobante");
		final GridData gd_txtNumEstablecimientoAutorizadoRet_1 = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		gd_txtNumEstablecimientoAutorizadoRet_1.widthHint = 42;
		txtNumEstablecimientoAutorizadoRet_1.setLayoutData(gd_txtNumEstablecimientoAutorizadoRet_1);

		txtNumEstablecimientoAutorizadoRet_1.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (!DimmCoreUtils.isFunctionKey(e.keyCode)) {
					e.doit = DimmCoreUtils.isNumeric(e.character);
				} else {
					e.doit = true;
				}
			}
		});

		txtNumEstablecimientoAutorizadoRet_1.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				txtNumEstablecimientoAutorizadoRet_1.setText(DimmCoreUtilsCommon
						.formatInteger(txtNumEstablecimientoAutorizadoRet_1.getText(), 3));
			}

			@Override
			public void focusGained(FocusEvent e) {
				txtNumEstablecimientoAutorizadoRet_1.setSelection(0, txtNumEstablecimientoAutorizadoRet_1.getText().length());
			}
		});

		txtNumPuntoEmisionRet_1 = new Text(composite_10_1_2, SWT.BORDER);
		txtNumPuntoEmisionRet_1.setToolTipText("Ingresar el código del punto de emisión");
		txtNumPuntoEmisionRet_1.setText("000");
		txtNumPuntoEmisionRet_1.setTextLimit(3);
		toolkit.adapt(txtNumPuntoEmisionRet_1, true, true);
		PlatformUI.getWorkbench().getHelpSystem()
		.setHelp(txtNumPuntoEmisionRet_1,
				"ec.gov.sri.dimm.reoc.ayuda.secuencialComprobante");
		final GridData gd_txtNumPuntoEmisionRet_1 = new GridData(
				SWT.LEFT, SWT.CENTER, true, false);
		gd_txtNumPuntoEmisionRet_1.widthHint = 38;
		txtNumPuntoEmisionRet_1.setLayoutData(gd_txtNumPuntoEmisionRet_1);

		txtNumPuntoEmisionRet_1.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (!DimmCoreUtils.isFunctionKey(e.keyCode)) {
					e.doit = DimmCoreUtils.isNumeric(e.character);
				} else {
					e.doit = true;
				}
			}
		});

		txtNumPuntoEmisionRet_1.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				txtNumPuntoEmisionRet_1.setText(DimmCoreUtilsCommon
						.formatInteger(txtNumPuntoEmisionRet_1.getText(), 3));
			}

			public void focusGained(FocusEvent e) {
				txtNumPuntoEmisionRet_1.setSelection(0, txtNumPuntoEmisionRet_1.getText().length());
			}
		});

		txtSecuencialComprobanteRet_1 = new Text(composite_10_1_2, SWT.BORDER);
		txtSecuencialComprobanteRet_1
		.setToolTipText("Ingresar el No. secuencial");
		txtSecuencialComprobanteRet_1.setText("0");
		txtSecuencialComprobanteRet_1.setTextLimit(9);
		toolkit.adapt(txtSecuencialComprobanteRet_1, true, true);
		PlatformUI
		.getWorkbench()
		.getHelpSystem()
		.setHelp(txtSecuencialComprobanteRet_1,
				"ec.gov.sri.dimm.reoc.ayuda.secuencialComprobante");
		final GridData gd_txtSecuencialComprobanteRet_1 = new GridData(
				SWT.LEFT, SWT.CENTER, true, false);
		gd_txtSecuencialComprobanteRet_1.widthHint = 79;
		txtSecuencialComprobanteRet_1.setLayoutData(gd_txtSecuencialComprobanteRet_1);

		txtSecuencialComprobanteRet_1.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (!DimmCoreUtils.isFunctionKey(e.keyCode)) {
					e.doit = DimmCoreUtils.isNumeric(e.character);
				} else {
					e.doit = true;
				}		
			}
		});

		txtSecuencialComprobanteRet_1.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				txtSecuencialComprobanteRet_1.setText(DimmCoreUtilsCommon.formatInteger(
						txtSecuencialComprobanteRet_1.getText(), 1));
			}

			public void focusGained(FocusEvent e) {
				txtSecuencialComprobanteRet_1.setSelection(0, txtSecuencialComprobanteRet_1.getText().length());
			}
		});

		final Label label_2_1_1 = new Label(composite_8, SWT.NONE);
		label_2_1_1.setLayoutData(new GridData(100, SWT.DEFAULT));
		toolkit.adapt(label_2_1_1, true, true);
		label_2_1_1.setText("No. de Autorización");

		txtNumAutorizacionComprobanteRet_1 = new Text(composite_8, SWT.BORDER);
		txtNumAutorizacionComprobanteRet_1
		.setToolTipText("Ingresar el No. de Autorización");
		txtNumAutorizacionComprobanteRet_1.setText("000");
		txtNumAutorizacionComprobanteRet_1.setTextLimit(37);
		toolkit.adapt(txtNumAutorizacionComprobanteRet_1, true, true);
		PlatformUI
		.getWorkbench()
		.getHelpSystem()
		.setHelp(txtNumAutorizacionComprobanteRet_1,
				"ec.gov.sri.dimm.reoc.ayuda.autorizacionComprobante");
		final GridData gd_txtNumAutorizacionComprobanteRet_1 = new GridData(
				SWT.LEFT, SWT.CENTER, true, false);
		gd_txtNumAutorizacionComprobanteRet_1.widthHint = 222;
		txtNumAutorizacionComprobanteRet_1.setLayoutData(gd_txtNumAutorizacionComprobanteRet_1);

		txtNumAutorizacionComprobanteRet_1.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (!DimmCoreUtils.isFunctionKey(e.keyCode)) {	
					e.doit = DimmCoreUtils.isNumeric(e.character);
				} else {
					e.doit = true;
				}	
			}
		});

		txtNumAutorizacionComprobanteRet_1.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				txtNumAutorizacionComprobanteRet_1.setText(DimmCoreUtilsCommon
						.formatInteger(txtNumAutorizacionComprobanteRet_1.getText(), 1));
			}

			public void focusGained(FocusEvent e) {
				txtNumAutorizacionComprobanteRet_1.setSelection(0, txtNumAutorizacionComprobanteRet_1.getText().length());
			}
		});

		final Label fechaDeEmisionLabel_1 = new Label(composite_8, SWT.NONE);
		fechaDeEmisionLabel_1.setLayoutData(new GridData(100, SWT.DEFAULT));
		toolkit.adapt(fechaDeEmisionLabel_1, true, true);
		fechaDeEmisionLabel_1.setText("Fecha de Emisión ");

		final Composite composite_10_1_1_2 = new Composite(composite_8,	SWT.NONE);
		composite_10_1_1_2.setLayoutData(new GridData(136, 37));
		final GridLayout gridLayout_16 = new GridLayout();
		gridLayout_16.numColumns = 2;
		composite_10_1_1_2.setLayout(gridLayout_16);
		toolkit.adapt(composite_10_1_1_2);

		txtFecha_2 = new Text(composite_10_1_1_2, SWT.BORDER);
		txtFecha_2
		.setToolTipText("Seleccione la fecha de emisión del comprobante de retención");
		txtFecha_2.setTextLimit(10);
		txtFecha_2.setText(fechaDefecto);
		toolkit.adapt(txtFecha_2, true, true);
		PlatformUI
		.getWorkbench()
		.getHelpSystem()
		.setHelp(txtFecha_2,
				"ec.gov.sri.dimm.reoc.ayuda.fechaEmisionComprobante");
		txtFecha_2.addListener(SWT.Verify, new DateListener(txtFecha_2));
		final GridData gd_txtFecha_2 = new GridData(SWT.LEFT, SWT.CENTER,
				true, false);
		gd_txtFecha_2.widthHint = 68;
		txtFecha_2.setLayoutData(gd_txtFecha_2);

		final Button fechaButton_2 = new Button(composite_10_1_1_2, SWT.NONE);
		fechaButton_2.setToolTipText("Presione para mostrar el calendario");
		fechaButton_2.setLayoutData(new GridData(34, SWT.DEFAULT));
		toolkit.adapt(fechaButton_2, true, true);

		fechaButton_2.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				mostrarCalendario(composite.getShell(), txtFecha_2);
			}
		});

		fechaButton_2.setText("...");

		//Fila 1 Columna 1 sección Comprobante NRO 2
		final Label label_9_1_1_1 = new Label(composite_8, SWT.NONE);
		label_9_1_1_1.setLayoutData(new GridData(150, SWT.DEFAULT));
		toolkit.adapt(label_9_1_1_1, true, true);
		label_9_1_1_1.setText("No. de serie y Secuencial");

		//Fila 1 Columna 2 sección Comprobante NRO 2
		final Composite composite_10_1_2_1 = new Composite(composite_8, SWT.NONE);
		composite_10_1_2_1.setLayoutData(new GridData(183, SWT.DEFAULT));
		final GridLayout gridLayout_17 = new GridLayout();
		gridLayout_17.numColumns = 3;
		composite_10_1_2_1.setLayout(gridLayout_17);
		toolkit.adapt(composite_10_1_2_1);

		txtNumEstablecimientoAutorizadoRet_2 = new Text(composite_10_1_2_1,	SWT.BORDER);
		txtNumEstablecimientoAutorizadoRet_2.setToolTipText("Ingresar el código del  Establecimiento");
		txtNumEstablecimientoAutorizadoRet_2.setText("000");
		txtNumEstablecimientoAutorizadoRet_2.setTextLimit(3);
		toolkit.adapt(txtNumEstablecimientoAutorizadoRet_2, true, true);
		PlatformUI.getWorkbench().getHelpSystem()
		.setHelp(txtNumEstablecimientoAutorizadoRet_2, "ec.gov.sri.dimm.reoc.ayuda.secuencialComprobante");
		final GridData gd_txtNumEstablecimientoAutorizadoRet_1_1 = new GridData(
				SWT.LEFT, SWT.CENTER, true, false);
		gd_txtNumEstablecimientoAutorizadoRet_1_1.widthHint = 42;
		txtNumEstablecimientoAutorizadoRet_2.setLayoutData(gd_txtNumEstablecimientoAutorizadoRet_1_1);

		txtNumEstablecimientoAutorizadoRet_2.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (!DimmCoreUtils.isFunctionKey(e.keyCode)) {
					e.doit = DimmCoreUtils.isNumeric(e.character);
				} else {
					e.doit = true;
				}
			}
		});

		txtNumEstablecimientoAutorizadoRet_2	.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				txtNumEstablecimientoAutorizadoRet_2.setText(DimmCoreUtilsCommon
						.formatInteger(txtNumEstablecimientoAutorizadoRet_2.getText(), 3));
			}

			@Override
			public void focusGained(FocusEvent e) {
				txtNumEstablecimientoAutorizadoRet_2.setSelection(0, txtNumEstablecimientoAutorizadoRet_2.getText().length());
			}
		});

		txtNumPuntoEmisionRet_2 = new Text(composite_10_1_2_1, SWT.BORDER);
		txtNumPuntoEmisionRet_2.setToolTipText("Ingresar el código del punto de emisión");
		txtNumPuntoEmisionRet_2.setText("000");
		txtNumPuntoEmisionRet_2.setTextLimit(3);
		toolkit.adapt(txtNumPuntoEmisionRet_2, true, true);
		PlatformUI.getWorkbench().getHelpSystem()
		.setHelp(txtNumPuntoEmisionRet_2,
				"ec.gov.sri.dimm.reoc.ayuda.secuencialComprobante");
		final GridData gd_txtNumPuntoEmisionRet_1_1 = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		gd_txtNumPuntoEmisionRet_1_1.widthHint = 38;
		txtNumPuntoEmisionRet_2.setLayoutData(gd_txtNumPuntoEmisionRet_1_1);

		txtNumPuntoEmisionRet_2.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (!DimmCoreUtils.isFunctionKey(e.keyCode)) {
					e.doit = DimmCoreUtils.isNumeric(e.character);
				} else {
					e.doit = true;
				}		
			}
		});

		txtNumPuntoEmisionRet_2.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {		
				txtNumPuntoEmisionRet_2.setText(DimmCoreUtilsCommon.formatInteger(
						txtNumPuntoEmisionRet_2.getText(), 3));
			}

			@Override
			public void focusGained(FocusEvent e) {
				txtNumPuntoEmisionRet_2.setSelection(0, txtNumPuntoEmisionRet_2.getText().length());
			}
		});

		txtSecuencialComprobanteRet_2 = new Text(composite_10_1_2_1, SWT.BORDER);
		txtSecuencialComprobanteRet_2.setToolTipText("Ingresar el No. secuencial");
		txtSecuencialComprobanteRet_2.setText("0");
		txtSecuencialComprobanteRet_2.setTextLimit(9);
		toolkit.adapt(txtSecuencialComprobanteRet_2, true, true);
		PlatformUI.getWorkbench().getHelpSystem()
		.setHelp(txtSecuencialComprobanteRet_2, "ec.gov.sri.dimm.reoc.ayuda.secuencialComprobante");
		final GridData gd_txtSecuencialComprobanteRet_1_1 = new GridData(
				SWT.LEFT, SWT.CENTER, true, false);
		gd_txtSecuencialComprobanteRet_1_1.widthHint = 79;
		txtSecuencialComprobanteRet_2.setLayoutData(gd_txtSecuencialComprobanteRet_1_1);

		txtSecuencialComprobanteRet_2.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (!DimmCoreUtils.isFunctionKey(e.keyCode)) {
					e.doit = DimmCoreUtils.isNumeric(e.character);
				} else {
					e.doit = true;
				}		
			}
		});

		txtSecuencialComprobanteRet_2.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				txtSecuencialComprobanteRet_2.setText(DimmCoreUtilsCommon.formatInteger(
						txtSecuencialComprobanteRet_2.getText(), 1));
			}

			@Override
			public void focusGained(FocusEvent e) {
				txtSecuencialComprobanteRet_2.setSelection(0, txtSecuencialComprobanteRet_2.getText().length());
			}

		});

		final Label label_2_1_1_1 = new Label(composite_8, SWT.NONE);
		label_2_1_1_1.setLayoutData(new GridData(100, SWT.DEFAULT));
		toolkit.adapt(label_2_1_1_1, true, true);
		label_2_1_1_1.setText("No. de Autorización");

		txtNumAutorizacionComprobanteRet_2 = new Text(composite_8, SWT.BORDER);
		txtNumAutorizacionComprobanteRet_2
		.setToolTipText("Ingresar el No. de Autorización");
		txtNumAutorizacionComprobanteRet_2.setText("000");
		txtNumAutorizacionComprobanteRet_2.setTextLimit(37);
		toolkit.adapt(txtNumAutorizacionComprobanteRet_2, true, true);
		PlatformUI
		.getWorkbench()
		.getHelpSystem()
		.setHelp(txtNumAutorizacionComprobanteRet_2,
				"ec.gov.sri.dimm.reoc.ayuda.autorizacionComprobante");
		final GridData gd_txtNumAutorizacionComprobanteRet_1_1 = new GridData(
				SWT.LEFT, SWT.CENTER, true, false);
		gd_txtNumAutorizacionComprobanteRet_1_1.widthHint = 222;
		txtNumAutorizacionComprobanteRet_2	.setLayoutData(gd_txtNumAutorizacionComprobanteRet_1_1);

		txtNumAutorizacionComprobanteRet_2.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (!DimmCoreUtils.isFunctionKey(e.keyCode)) {
					e.doit = DimmCoreUtils.isNumeric(e.character);
				} else {
					e.doit = true;
				}
			}
		});

		txtNumAutorizacionComprobanteRet_2	.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(FocusEvent e) {
				txtNumAutorizacionComprobanteRet_2.setText(DimmCoreUtilsCommon
						.formatInteger(txtNumAutorizacionComprobanteRet_2.getText(), 3));
			}

			@Override
			public void focusGained(FocusEvent e) {
				txtNumAutorizacionComprobanteRet_2.setSelection(0, txtNumAutorizacionComprobanteRet_2.getText().length());
			}
		});

		final Label fechaDeEmisionLabel_1_1 = new Label(composite_8, SWT.NONE);
		fechaDeEmisionLabel_1_1.setLayoutData(new GridData(100, SWT.DEFAULT));
		toolkit.adapt(fechaDeEmisionLabel_1_1, true, true);
		fechaDeEmisionLabel_1_1.setText("Fecha de Emisión ");

		final Composite composite_10_1_1_2_1 = new Composite(composite_8, SWT.NONE);
		composite_10_1_1_2_1.setLayoutData(new GridData(136, 36));
		final GridLayout gridLayout_18 = new GridLayout();
		gridLayout_18.numColumns = 2;
		composite_10_1_1_2_1.setLayout(gridLayout_18);
		toolkit.adapt(composite_10_1_1_2_1);

		txtFecha_3 = new Text(composite_10_1_1_2_1, SWT.BORDER);
		txtFecha_3.setToolTipText("Seleccione la fecha de emisión del comprobante de retención");
		txtFecha_3.setTextLimit(10);
		txtFecha_3.setText(fechaDefecto);
		toolkit.adapt(txtFecha_3, true, true);
		PlatformUI.getWorkbench().getHelpSystem()
		.setHelp(txtFecha_3,
				"ec.gov.sri.dimm.reoc.ayuda.fechaEmisionComprobante");
		txtFecha_3.addListener(SWT.Verify, new DateListener(txtFecha_3));
		final GridData gd_txtFecha_2_1 = new GridData(SWT.LEFT, SWT.CENTER, true, false);
		gd_txtFecha_2_1.widthHint = 67;
		txtFecha_3.setLayoutData(gd_txtFecha_2_1);

		final Button fechaButton_2_1 = new Button(composite_10_1_1_2_1, SWT.NONE);
		fechaButton_2_1.setToolTipText("Presione para mostrar el calendario");
		fechaButton_2_1.setLayoutData(new GridData(34, SWT.DEFAULT));
		toolkit.adapt(fechaButton_2_1, true, true);

		fechaButton_2_1.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				mostrarCalendario(composite.getShell(), txtFecha_3);
			}
		});

		fechaButton_2_1.setText("...");
		
		final Composite composite_11 = new Composite(composite, SWT.NONE);
		final GridLayout gridLayout_9 = new GridLayout();
		gridLayout_9.numColumns = 2;
		composite_11.setLayout(gridLayout_9);
		toolkit.adapt(composite_11);

		final Button aceptarButton = new Button(composite_11, SWT.NONE);
		aceptarButton.setLayoutData(new GridData(110, SWT.DEFAULT));
		aceptarButton.setToolTipText("Guardar el registro actual");
		toolkit.adapt(aceptarButton, true, true);
		aceptarButton.setText("Guardar");

		// Saves the purchase, then runs validarIndividual through guardarValidarCompleto when AIR
		// rows exist. The editor is cleared and closed only when both steps pass.
		aceptarButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (agregarCompra()) {
					if (guardarValidarCompleto()) {
						limpiarFormularioCompra();
						detalleComprasSection.setExpanded(false);
						detalleComprasSection.setEnabled(false);
						airSection.setExpanded(false);
						airSection.setEnabled(false);
					}
				}
			}
		});

		final Button cancelarButton = new Button(composite_11, SWT.NONE);
		cancelarButton.setLayoutData(new GridData(110, SWT.DEFAULT));
		cancelarButton.setToolTipText("Cancelar ingreso del registro");
		toolkit.adapt(cancelarButton, true, true);
		cancelarButton.setText("Cancelar");

		// Closes both sections and resets the purchase fields. Rows already stored by the earlier
		// save buttons stay stored.
		cancelarButton.addSelectionListener(new SelectionAdapter() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {

				detalleComprasSection.setExpanded(false);
				detalleComprasSection.setEnabled(false);
				airSection.setExpanded(false);
				airSection.setEnabled(false);

				limpiarFormularioCompra();
			}
		});

		// Initial listing of every purchase of the form, without the search or error filter.
		comprasList = servicioCompras.listAsDocument(idFormulario);
		desplegarCompras();

	}
	/**
	 * Opens the calendar dialog bound to the given date field under the given shell.
	 */
	private void mostrarCalendario(Shell shell, Text text) {
		CalendarDialog calendar = new CalendarDialog(shell);
		calendar.open(text);
	}

	/**
	 * Recomputes the withheld value from the selected concept and the three bases. For example,
	 * bases 100.00 + 50.00 + 0.00 at 2.00 % give 150.00 / 100 * 2.00 = 3.00. With no concept
	 * selected yet there is nothing to compute.
	 */
	private void calculaValorRt() {
		if (cmbConceptoRetencionRenta.getSelectionIndex() < 0) {
			return;
		}
		final ReocCatalogoItemConceptoRetencionRenta tipoCon = conceptoRetencion.get(cmbConceptoRetencionRenta.getSelectionIndex());
		// With ingresaPorcentaje S the typed percentage is kept and the field is enabled.
		// Otherwise the field is disabled and overwritten with the catalog percentage, so any
		// typed value is replaced.
		if ("S".equalsIgnoreCase(tipoCon.getIngresaPorcentaje())) {
			txtRetencion.setEnabled(false);
			txtRetencion.setEnabled(true);
		} else {
			txtRetencion.setEnabled(false);
			txtRetencion.setText(tipoCon.getPorcentaje());
		}
		BigDecimal valor;

		// Each empty field counts as 0.00, so a cleared base does not stop the computation.
		if ("".equals(txtRetencion.getText())) {
			valor = new BigDecimal("0.00");
		} else {
			valor = new BigDecimal(txtRetencion.getText());
		}
		BigDecimal base0;
		if ("".equals(txtBase0.getText())) {
			base0 = new BigDecimal("0.00");
		} else {
			base0 = new BigDecimal(txtBase0.getText());
		}
		BigDecimal base12;
		if ("".equals(txtBase12.getText())) {
			base12 = new BigDecimal("0.00");
		} else {
			base12 = new BigDecimal(txtBase12.getText());
		}
		BigDecimal baseNA;
		if ("".equals(txtBaseNA.getText())) {
			baseNA = new BigDecimal("0.00");
		} else {
			baseNA = new BigDecimal(txtBaseNA.getText());
		}
		BigDecimal base = base0.add(base12.add(baseNA));
		// Dividing by 100 always gives a terminating decimal, so BigDecimal.divide without a
		// rounding mode cannot throw here. The product is passed to redondear with 2 before being
		// shown.
		BigDecimal aux = (valor).multiply(base.divide(new BigDecimal("100")));
		this.txtValorRetenido.setText(String.valueOf(DimmCoreUtilsCommon.redondear(aux, 2)));
	}
	/**
	 * Rebuilds the table from comprasList, numbering rows from 1. Column 1 translates the stored
	 * tpIdProv back to a catalog code through secuenciales and shows that type's description.
	 * Column 3 shows the voucher-type description.
	 */
	private void desplegarCompras() {
		table_compras.removeAll();
		int cont = 0;
		for (DetalleComprasType com : this.comprasList) {
			cont = cont + 1;
			TableItem item = new TableItem(table_compras, SWT.NONE, cont - 1);
			item.setText(0, String.valueOf(cont));

			// trae el identificador
			String selc = this.secuenciales.get(com.getTpIdProv());
			Iterator<ReocCatalogoItemTipoIdentificacionRetenido> itIdent = this.tipoIdentificacion.iterator();
			ReocCatalogoItemTipoIdentificacionRetenido tipoIAux = new ReocCatalogoItemTipoIdentificacionRetenido();
			while (itIdent.hasNext()) {
				tipoIAux = itIdent.next();
				if (tipoIAux.getCodigo().equals(selc)) {
					item.setText(1, tipoIAux.getDescripcion());
					break;
				}

			}

			item.setText(2,com.getIdProv());

			// trae desplega
			for (ReocCatalogoItemTipoComprobante comprobante : this.tipoComprobante) {
				if (comprobante.getCodigo().equals(String.valueOf(com.getTipoComp()))) {
					item.setText(3, comprobante.getDescripcion());
					break;
				}
			}

			// Shows establishment, emission point and serial joined by hyphens, for example
			// 001-002-345.
			item.setText(4, com.getEstab() + "-"	+ com.getPtoEmi() + "-" + com.getSec());
			item.setText(5, com.getAut());
			item.setText(6, com.getFechaEmiCom());
		}
	}

	/**
	 * Also empties table_air and resets idAir, so no AIR row of the previous purchase can be
	 * updated by mistake.
	 */
	private void nuevaCompra() {
		limpiarFormularioCompra();
		table_air.removeAll();
		idCompra = 0;
		idAir = 0;
	}
	/**
	 * Sets the identification and numbering fields to empty strings rather than their "000" and
	 * "0" creation defaults, so agregarCompra reports them until they are typed. The voucher
	 * fields go back to their defaults, which agregarCompra reads as no voucher entered. idCompra
	 * returns to 0.
	 */
	private void limpiarFormularioCompra() {
		cmbTipoIdentificacionRetenido.deselectAll();
		txtNumIdentificacionRetenido.setText("");
		txtNumAutorizacionComprobante.setText("");
		txtNumEstablecimientoAutorizado.setText("");
		txtNumPuntoEmision.setText("");
		txtSecuencialComprobante.setText("");
		txtFecha_1.setText("");
		txtFecha_1.setText(fechaDefecto);
		cmbTipoComprobante.deselectAll();
		idCompra = 0;
		comprobanteDeRetencionGroup_1.setVisible(false);
		txtFecha_2.setText(fechaDefecto);
		txtNumAutorizacionComprobanteRet_1.setText("000");
		txtNumEstablecimientoAutorizadoRet_1.setText("000");
		txtNumPuntoEmisionRet_1.setText("000");
		txtSecuencialComprobanteRet_1.setText("0");

		txtFecha_3.setText(fechaDefecto);
		txtNumAutorizacionComprobanteRet_2.setText("000");
		txtNumEstablecimientoAutorizadoRet_2.setText("000");
		txtNumPuntoEmisionRet_2.setText("000");
		txtSecuencialComprobanteRet_2.setText("0");
	}
	/**
	 * Collects every validation message in errores, runs the year-specific validator on the single
	 * record, and stores only when both are clean and no duplicate exists. It returns true only
	 * after a successful store. Every failure path, including parse exceptions, ends in the catch,
	 * which shows the collected messages.
	 */
	private boolean agregarCompra() {
		boolean bandera = false;
		ReocXmlCompras datos = new ReocXmlCompras();
		List<String> errores = new ArrayList<String>();
		try {
			String tipoIdenti = null;
			// valida Tipo Identificación retenido
			if (!"".equals(cmbTipoIdentificacionRetenido.getText())) {
				// A read-only combo has text only when an item is selected, so the selection index
				// is a valid position in tipoIdentificacion here.
				ReocCatalogoItemTipoIdentificacionRetenido tipoR = this.tipoIdentificacion	.get(cmbTipoIdentificacionRetenido.getSelectionIndex());
				tipoIdenti = tipoR.getCodigo();
				// Stores the transactional value mapped from the catalog code. tipoIdenti keeps
				// the catalog code for the length rules further down.
				datos.setTpIdProv(this.secuencialesTransaccionales.get(tipoR.getCodigo()));
			} else {
				errores.add("Seleccione El Tipo Identificación del Retenido");
			}

			// valida Numero de Identificación del retenido
			if (!"".equals(this.txtNumIdentificacionRetenido.getText())) {
				datos.setIdProv(this.txtNumIdentificacionRetenido.getText());
				datos.setRuc(this.txtNumIdentificacionRetenido.getText());
			} else {
				errores.add("Ingrese el Número de Identificación del Retenido");
			}

			// valida Numero de Autorización
			if ((!"000".equals(this.txtNumAutorizacionComprobante.getText()))	&& (this.txtNumAutorizacionComprobante.getText().length() >= 3)) {
				datos.setAut(this.txtNumAutorizacionComprobante.getText());
			} else {
				errores.add("Ingrese el Número de Autorización del Comprobante ");
			}

			// valida Numero de Establecimiento Autorizado
			if ((!"000".equals(this.txtNumEstablecimientoAutorizado.getText()))	&& (this.txtNumEstablecimientoAutorizado.getText().length() == 3)) {
				datos.setEstab(this.txtNumEstablecimientoAutorizado.getText());
			} else {
				errores.add("Ingrese el Número de Establecimiento Autorizado");
			}

			// valida Numero del Punto de Emisión
			if ((!"000".equals(this.txtNumPuntoEmision.getText()))	&& (this.txtNumPuntoEmision.getText().length() == 3)) {
				datos.setPtoEmi(this.txtNumPuntoEmision.getText());
			} else {
				errores.add("Ingrese el Número del Punto de Emisión ");
			}

			// valida el Secuencial del Comprobante
			if (!"0".equals(this.txtSecuencialComprobante.getText())) {
				datos.setSec(new Integer(this.txtSecuencialComprobante.getText()));
			} else {
				errores.add("Ingrese el Secuencial del Comprobante");
			}

			// valida el Tipo de Compobante
			if (!"".equals(cmbTipoComprobante.getText())) {

				// Uses the filtered list, because cargarCombo filled the combo from
				// tipoComprobanteFiltrado and not from the full catalog.
				ReocCatalogoItemTipoComprobante tipoC = this.tipoComprobanteFiltrado.get(cmbTipoComprobante.getSelectionIndex());
				datos.setTipoComp(new Integer(tipoC.getCodigo()));
			} else {
				errores.add("Seleccione El Tipo de Comprobante");
			}

			// valida la Fecha del Comprobante
			if (!"DD/MM/YYYY".equals(txtFecha_1.getText())) {
				datos.setFechaEmiCom(txtFecha_1.getText());
				// Splits the dd/mm/yyyy text and uses index 2 as the year and index 1 as the
				// month. With mes 6, a purchase dated in month 7 of the same year, or in any later
				// year, is rejected.
				int anioFecha = Integer.parseInt(txtFecha_1.getText().split("/")[2]);
				int mesFecha = Integer.parseInt(txtFecha_1.getText().split("/")[1]);
				if (anioFecha > this.anio) {
					errores.add("La fecha de la compra debe ser menor o igual al período informado");
				} else if (anioFecha == this.anio && mesFecha > this.mes) {
					errores.add("La fecha de la compra debe ser menor o igual al período informado");
				}
			} else {
				errores.add("Ingrese la fecha de la compra");
			}
			
			// Column 3 of table_air is the withheld value written by desplegarAir. One non-zero
			// row is enough to require the first voucher, and the break keeps the message from
			// being repeated.
			TableItem[] airDatos = table_air.getItems();
			for (int i = 0; i < airDatos.length; i++) {
				if(Double.parseDouble(airDatos[i].getText(3)) != 0){
					// con una retencion distinta de 0 el primer comprobante de retencion es obligatorio
					String estabRet1 = txtNumEstablecimientoAutorizadoRet_1.getText();
					String ptoEmiRet1 = txtNumPuntoEmisionRet_1.getText();
					String secRet1 = txtSecuencialComprobanteRet_1.getText();
					String autRet1 = txtNumAutorizacionComprobanteRet_1.getText();
					
					if(estabRet1.equals("000") || ptoEmiRet1.equals("000") ||
							secRet1.equals("0") || autRet1.equals("000")){
						errores.add("Existe por lo menos una retención con valor diferente de 0. Es obligatorio el ingreso del primer Comprobante de Retención");
						break;
					}
				}
			}
				
			// The first voucher is validated as soon as any of its four fields differs from its
			// default, and then all of its fields must be valid.
			if((!"000".equalsIgnoreCase(this.txtNumAutorizacionComprobanteRet_1.getText())) || 
				(!"000".equals(this.txtNumEstablecimientoAutorizadoRet_1.getText())) || 
				(!"000".equals(this.txtNumPuntoEmisionRet_1.getText())) || 
				(!"0".equals(this.txtSecuencialComprobanteRet_1.getText()))){
				
				// valida la Fecha de Emisión del Comprobante de Retención
				if (!"DD/MM/YYYY".equals(this.txtFecha_2.getText())) {
					datos.setFechaEmiRet(this.txtFecha_2.getText());
					
					// The direction is the opposite of the purchase-date rule: a voucher date must
					// fall in or after the period. With mes 6, month 5 of the same year or any
					// earlier year is rejected.
					int anioFecha = Integer.parseInt(this.txtFecha_2.getText().split("/")[2]);
					int mesFecha = Integer.parseInt(this.txtFecha_2.getText().split("/")[1]);
					if (anioFecha < this.anio) {
						errores.add("La fecha de Emisión del Comprobante de Retención debe ser mayor o igual al período informado");
					} else if (anioFecha == this.anio && mesFecha < this.mes) {
						errores.add("La fecha de Emisión del Comprobante de Retención debe ser mayor o igual al período informado");
					}
				} else {
					errores.add("Ingrese la fecha del comprobante de retención");
				}

				// valida el autorización del comprobante de retivo 1
				if ((!"000".equals(this.txtNumAutorizacionComprobanteRet_1.getText()))	&& (this.txtNumAutorizacionComprobanteRet_1.getText().length() >= 3)) {
					datos.setAutRet(this.txtNumAutorizacionComprobanteRet_1.getText());
				} else {
					errores.add("Ingrese el Número de Autorización del Comprobante de Retención");
				}

				//valida el Número de Establecimiento Autorizado del Comprobante de Retención
				if ((!"000".equals(this.txtNumEstablecimientoAutorizadoRet_1.getText()))	&& (this.txtNumEstablecimientoAutorizadoRet_1.getText().length() == 3)) {
					datos.setEstabRet(this.txtNumEstablecimientoAutorizadoRet_1.getText());
				} else {
					errores.add("Ingrese el Número de Establecimiento Autorizado del Comprobante de Retención");
				}
				
				//valida el Número Punto Emisión del Comprobante de Retención
				if ((!"000".equals(this.txtNumPuntoEmisionRet_1.getText())) && (this.txtNumPuntoEmisionRet_1.getText().length() == 3)) {
					datos.setPtoEmiRet(this.txtNumPuntoEmisionRet_1.getText());
				} else {
					errores.add("Ingrese el Número de Punto Emisión del Comprobante de Retención");
				}

				//valida el CódigoSecuencial  del Comprobande de Retención
				if (!"0".equals(this.txtSecuencialComprobanteRet_1.getText())) {
					datos.setSecRet(new Integer(this.txtSecuencialComprobanteRet_1.getText()));
				} else {
					errores.add("Ingrese el Secuencial del Comprobante de Retención");
				}
			}

			// Comprobante de retención 2
			if((!"000".equalsIgnoreCase(this.txtNumAutorizacionComprobanteRet_2.getText())) || 
				(!"000".equals(this.txtNumEstablecimientoAutorizadoRet_2.getText())) || 
				(!"000".equals(this.txtNumPuntoEmisionRet_2.getText())) || 
				(!"0".equals(this.txtSecuencialComprobanteRet_2.getText()))){

				// valida la Fecha de Emisión del Comprobante de Retención
				if (!"DD/MM/YYYY".equals(this.txtFecha_3.getText())) {
					datos.setFechaEmiRet1(this.txtFecha_3.getText());					
					
					int anioFecha = Integer.parseInt(this.txtFecha_3.getText().split("/")[2]);
					int mesFecha = Integer.parseInt(this.txtFecha_3.getText().split("/")[1]);
					if (anioFecha < this.anio) {
						errores.add("La fecha de Emisión del Comprobante de Retención debe ser mayor o igual al período informado");
					} else if (anioFecha == this.anio && mesFecha < this.mes) {
						errores.add("La fecha de Emisión del Comprobante de Retención debe ser mayor o igual al período informado");
					}
				} else {
					errores.add("Ingrese la fecha del Comprobante de Retención");
				}

				// valida el Autorización del Comprobante de Retención
				if ((!"000".equals(this.txtNumAutorizacionComprobanteRet_2.getText())) && (this.txtNumAutorizacionComprobanteRet_2.getText().length() >= 3)) {
					datos.setAutRet1(this.txtNumAutorizacionComprobanteRet_2.getText());
				} else {
					errores.add("Ingrese el Número de Autorización del Comprobante de Retención");
				}

				//valida el Número de Establecimiento del Comprobante de Retención
				if ((!"000".equals(this.txtNumEstablecimientoAutorizadoRet_2.getText())) && (this.txtNumEstablecimientoAutorizadoRet_2.getText().length() == 3)) {
					datos.setEstabRet1(this.txtNumEstablecimientoAutorizadoRet_2.getText());
				} else {
					errores.add("Ingrese el Número de Establecimiento del Comprobante de Retención");
				}
				
				//valida el Número Punto Emisión del Comprobante de Retención
				if ((!"000".equals(this.txtNumPuntoEmisionRet_2.getText())) && (this.txtNumPuntoEmisionRet_2.getText().length() == 3)) {
					datos.setPtoEmiRet1(this.txtNumPuntoEmisionRet_2.getText());
				} else {
					errores.add("Ingrese el Número del Punto Emisión del Comprobante de Retención");
				}

				//valida el CódigoSecuencial  del Comprobande de Retención
				if (!"0".equals(this.txtSecuencialComprobanteRet_2.getText())) {
					datos.setSecRet1(new Integer(this.txtSecuencialComprobanteRet_2.getText()));
				} else {
					errores.add("Ingrese el Secuencial del Comprobante de Retención");
				}
			}
			
			// These rules apply only when both the type and the number were accepted above. They
			// use the catalog code, not the stored value.
			if (datos.getTpIdProv() != null && datos.getIdProv() != null) {

				String numeroIdenti = datos.getIdProv().trim();

				if ("R".equalsIgnoreCase(tipoIdenti)) {
					// A RUC must have exactly 13 characters ending in 001. A cédula (C) must have
					// exactly 10 characters, and a passport (P) 1 to 13.
					if (numeroIdenti.length() == 13) {
						if (!numeroIdenti.endsWith("001")) {
							errores.add("El Número de Identificación no es un RUC válido");
						}
					} else {
						errores.add("El Número de Identificación debe tener 13 dígitos");
					}
				}
				if ("C".equalsIgnoreCase(tipoIdenti)) {
					if (numeroIdenti.length() != 10) {
						errores.add("El Número de Identificación debe tener 10 dígitos");				
					} 
				}
				
				if ("P".equalsIgnoreCase(tipoIdenti)) {
					if (!(numeroIdenti.length() >= 1 && numeroIdenti.length() <= 13)) {
						errores.add("El Número de Identificación debe tener de 1 a 13 dígitos");
					}
				}
			}
		
			int critica = 0;
			try {
				List<DetalleComprasType> tmp = new ArrayList<DetalleComprasType>();
				tmp.add(datos);
				// Runs the validator for the period and the declarant's RUC over this one record
				// and shows its criticas. Every critica returned is counted, so any single one
				// blocks the save.
				ReocValidator v = servicioAnio.getValidacionFormulario(anio, mes, ruc, tmp.iterator());
				Collection<Critica> criticas = v.validarCompras();
				CriticasDisplay.desplegarCriticasDialog(criticas);
				critica = criticas.size();
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
			if (errores.size() <= 0 && critica <= 0) {
				// Duplicates are checked only after the field checks pass, because
				// validarRegistrosDuplicados reads both combo selections.
				if (this.validarRegistrosDuplicados()) {
					bandera = true;

					int id = 0;
					datos.setValidado(true);
					// A non-zero idCompra means the record was loaded by Editar or already stored
					// by an earlier press, so it is updated in place.
					if (idCompra != 0) {
						id = servicioCompras.storeUpdate(datos, idFormulario,
								idCompra);
					} else {
						id = servicioCompras.store(datos, idFormulario);
					}
					idCompra = id;
					datos.setId(id);
					// Reloads with the same error filter the user chose, so the table keeps
					// showing the same subset after a save.
					if (comprobante) {
						comprasList = servicioCompras.listAsDocument(
								idFormulario, rucBusqueda, comprobante);
					} else {
						comprasList = servicioCompras.listAsDocument(idFormulario);
					}
					desplegarCompras();
					return bandera;
				} else {
					errores.add("Ya existe un registros idéntico");
					bandera = false;
					// The empty exception only routes control to the catch, where the collected
					// messages are displayed.
					throw new Exception("");
				}
			} else {
				bandera = false;
				throw new Exception("");
			}
		} catch (Throwable e) {
			DimmCoreUtils.desplegarError(errores);
		}
		return bandera;
	}
	/**
	 * Copies the purchase selected in table_compras into the editor. Both catalog combos are then
	 * selected by position, and idCompra is set so the next save updates this record.
	 */
	private void cargarDatosCompras() {
		limpiarFormularioCompra();

		int itemSelecionado = table_compras.getSelectionIndex();
		ReocXmlCompras comItem = comprasList.get(itemSelecionado);

		String selc = "";

		// A stored value with no entry in secuenciales leaves selc empty. In that case no
		// identification type is selected below and seleccion keeps its previous value.
		if (this.secuenciales.get(comItem.getTpIdProv()) != null) {
			selc = this.secuenciales.get(comItem.getTpIdProv());
		}

		// limpiar textbox
		if (selc.equals("R") || selc.equals("P")) {
			txtNumIdentificacionRetenido.setTextLimit(13);
			txtNumIdentificacionRetenido.setText("");
			seleccion = selc;
		}
		if (selc.equals("C")) {
			txtNumIdentificacionRetenido.setTextLimit(10);
			txtNumIdentificacionRetenido.setText("");
			seleccion = selc;

		}

		txtNumIdentificacionRetenido.setText(comItem.getIdProv());

		txtFecha_1.setText(comItem.getFechaEmiCom());
		txtNumAutorizacionComprobante.setText(comItem.getAut());
		txtNumEstablecimientoAutorizado.setText(comItem.getEstab());
		txtNumPuntoEmision.setText(comItem.getPtoEmi());
		txtSecuencialComprobante.setText(String.valueOf(comItem.getSec()));

		// Reloaded so that the positions counted below match the freshly read catalogs.
		this.tipoIdentificacion = this.servicioCatalogo	.obtenerTipoIdentificacionTipoRetenido();
		this.tipoComprobante = this.servicioCatalogo.obtenerCatalogoTipoComprobante();

		// A non-null emission point of the first voucher is taken as the sign that a voucher was
		// stored, and the voucher group is shown.
		if (comItem.getPtoEmiRet() != null) {
			 this.comprobanteDeRetencionGroup_1.setVisible(false);
			 this.comprobanteDeRetencionGroup_1.setVisible(true);
			txtFecha_2.setText(comItem.getFechaEmiRet());
			txtNumAutorizacionComprobanteRet_1.setText(comItem.getAutRet());
			txtNumEstablecimientoAutorizadoRet_1.setText(comItem.getEstabRet());
			txtNumPuntoEmisionRet_1.setText(comItem.getPtoEmiRet());
			txtSecuencialComprobanteRet_1.setText(String.valueOf(comItem.getSecRet()));
		}

		if (comItem.getPtoEmiRet1() != null) {
			 this.comprobanteDeRetencionGroup_1.setVisible(false);
			 this.comprobanteDeRetencionGroup_1.setVisible(true);

			txtFecha_3.setText(comItem.getFechaEmiRet1());
			txtNumAutorizacionComprobanteRet_2.setText(comItem.getAutRet1());
			txtNumEstablecimientoAutorizadoRet_2.setText(comItem.getEstabRet1());
			txtNumPuntoEmisionRet_2.setText(comItem.getPtoEmiRet1());
			txtSecuencialComprobanteRet_2.setText(String.valueOf(comItem.getSecRet1()));
		}

		// trae el identificador
		int cont = 0;
		// Selects the identification type by its position in tipoIdentificacion.
		// cargarCombo(false) then rebuilds the voucher-type list without clearing the number that
		// was just loaded.
		Iterator<ReocCatalogoItemTipoIdentificacionRetenido> itIdent = this.tipoIdentificacion.iterator();
		ReocCatalogoItemTipoIdentificacionRetenido tipoIAux = new ReocCatalogoItemTipoIdentificacionRetenido();
		while (itIdent.hasNext()) {
			tipoIAux = itIdent.next();
			if (tipoIAux.getCodigo().equals(selc)) {
				cmbTipoIdentificacionRetenido.select(cont);
				cargarCombo(false);
				break;
			}
			cont++;
		}

		// trae desplega
		cont = 0;
		// If the stored voucher type is not in the filtered list, for example because it is no
		// longer in force for the period, the combo stays unselected and agregarCompra will ask
		// for it.
		Iterator<ReocCatalogoItemTipoComprobante> itC = this.tipoComprobanteFiltrado.iterator();
		ReocCatalogoItemTipoComprobante tipoCAux = new ReocCatalogoItemTipoComprobante();
		while (itC.hasNext()) {
			tipoCAux = itC.next();
			if (tipoCAux.getCodigo().equals(String.valueOf(comItem.getTipoComp()))) {
				cmbTipoComprobante.select(cont);
				break;
			}
			cont++;
		}

		this.idCompra = comItem.getId();
	}
	/**
	 * Redraws table_air from airList. Column 1 shows the sum of the three bases, for example
	 * 100.00 + 50.00 + 0.00 shows 150.00. Column 3 is the withheld value read by agregarCompra and
	 * agregarAir.
	 */
	public void desplegarAir() {
		limpiarFormularioAir();
		table_air.removeAll();
		int cont = 0;
		for (ReocXmlAir air : airList) {
			cont = cont + 1;
			TableItem item = new TableItem(table_air, SWT.NONE, cont - 1);
			item.setText(0, air.getCodRetAir());
			// sumatoria de todo
			BigDecimal base = (air.getBase0()).add(air.getBaseGrav().add(air.getBaseNoGrav()));
			item.setText(1, base.toString());
			item.setText(2, air.getPorcentaje().toString());
			item.setText(3, air.getValRetAir().toString());

		}
		// Resetting idAir makes the next Aceptar insert unless a row is selected again.
		idAir = 0;
	}

	private void nuevoAir() {
		limpiarFormularioAir();
		idAir = 0;
	}

	/**
	 * Resets the AIR editor to zero amounts and no concept, and clears idAir.
	 */
	private void limpiarFormularioAir() {
		cmbConceptoRetencionRenta.deselectAll();
		txtBase0.setText("0.00");
		txtBase12.setText("0.00");
		txtBaseNA.setText("0.00");
		txtValorRetenido.setText("0.00");
		txtRetencion.setText("0.00");
		idAir = 0;
	}

	/**
	 * Builds an AIR row from the editor, checks it, and stores it under idCompra. It then reloads
	 * the rows and shows or hides the voucher group. It returns true only after a store. Errors
	 * and exceptions end in the catch, which shows the collected messages.
	 */
	private boolean agregarAir() {
		boolean bandera = false;
		ReocXmlAir datos = new ReocXmlAir();
		List<String> errores = new ArrayList<String>();
		List<String> advertencia = new ArrayList<String>();

		try {
			// Concepto Retención Renta
			if (!"".equals(cmbConceptoRetencionRenta.getText())) {
				// Indexes conceptoRetencion, the period-filtered list that the combo was built
				// from.
				ReocCatalogoItemConceptoRetencionRenta tipoC = conceptoRetencion.get(cmbConceptoRetencionRenta.getSelectionIndex());
				datos.setCodRetAir(tipoC.getCodigo());
			} else {
				errores.add("Seleccione el Concepto retención Renta");
			}

			// base imponible 0%
			if (!"".equals(txtBase0.getText())) {
				datos.setBase0(new BigDecimal(txtBase0.getText()));
			} else {
				datos.setBase0(new BigDecimal("0.00"));
			}

			// Base imponible Diferente 0
			if (!"".equals(txtBase12.getText())) {
				datos.setBaseGrav(new BigDecimal(txtBase12.getText()));
			} else {
				datos.setBaseGrav(new BigDecimal("0.00"));
			}

			// base imponible no objeto de IVA
			if (!"".equals(txtBaseNA.getText())) {
				datos.setBaseNoGrav(new BigDecimal(txtBaseNA.getText()));
			} else {
				datos.setBaseNoGrav(new BigDecimal("0.00"));
			}

			// % Retencion
			datos.setPorcentaje(DimmCoreUtilsCommon.redondear(new BigDecimal(txtRetencion.getText()), 1));

			// Valor Retenido
			if (!"".equals(txtValorRetenido.getText())) {
				datos.setValRetAir(new BigDecimal(txtValorRetenido.getText()));
			} else {
				errores.add("Ingrese Valor retención");
			}

			if (datos.getPorcentaje().compareTo(new BigDecimal("100")) > 0) {
				errores.add("El porcentaje de retención no debe ser mayor a 100");
			}

			// Valida campo Valor Retenido
			BigDecimal totalBaseImponible = datos.getBase0().add(datos.getBaseGrav()).add(datos.getBaseNoGrav());

			if (datos.getPorcentaje() != null && datos.getValRetAir() != null) {
				// Computed value: total base times percentage divided by 100. For 1000.00 at 2 %,
				// it gives 20.00.
				BigDecimal valorPocentaje = totalBaseImponible.multiply(datos.getPorcentaje()).divide(new BigDecimal(100));

				// Valor retenido menor al calculado con la tolerancia
				if (datos.getValRetAir().compareTo(valorPocentaje.subtract(new BigDecimal(5.00))) < 0) {
					errores.add("El Porcentaje del Valor Base no coinciden con el valor retenido");
				}

				// Campo Valor Retenido
				if (datos.getValRetAir().compareTo(valorPocentaje.add(new BigDecimal(5.00))) > 0) {
					advertencia.add("El Porcentaje del Valor Base no coinciden con el valor retenido");
				}

				// Advertencia
				if (datos.getValRetAir().doubleValue() > (valorPocentaje.add(new BigDecimal(5.00)))	.doubleValue()) {
					advertencia.add("El campo Valor Retenido debe ser igual al Valor de la Base Imponible aplicado el porcentaje");
				}
			}
			// Warnings are shown before the error check, and they never block the store.
			if (!advertencia.isEmpty()) {
				DimmCoreUtils.desplegarAdvertencias(advertencia);
			}

			if (errores.size() <= 0) {
				if (this.validarRegistrosDuplicadosAir()) {
					datos.setValidado(true);
					bandera = true;
					// A non-zero idAir updates the row loaded by cargarDatosAir. Otherwise a new
					// row is added to the current purchase.
					if (idAir != 0) {
						servicioAir.storeUpdate(datos, idCompra, idAir);
					} else {
						servicioAir.store(datos, idCompra);
					}
					airList = servicioAir.listAsDocument(idCompra);
					desplegarAir();
					// The first non-zero row shows the voucher group and returns. Zero rows hide
					// it as they are scanned, so the group ends visible only if some row has a
					// non-zero value.
					TableItem[] airDatos = table_air.getItems();
					for (int i = 0; i < airDatos.length; i++) {
						if (Double.parseDouble(airDatos[i].getText(3)) != 0) {
							 this.comprobanteDeRetencionGroup_1.setVisible(false);
							 this.comprobanteDeRetencionGroup_1.setVisible(true);
							return bandera;
						}else{
							 this.comprobanteDeRetencionGroup_1.setVisible(false);
						}
					}
						
					return bandera;
				} else {

					errores.add("Ya existe un registros idéntico");
					bandera = false;
					throw new Exception("");
				}
			} else {
				bandera = false;
				throw new Exception("");
			}

		} catch (Throwable e) {			
			DimmCoreUtils.desplegarError(errores);
			e.printStackTrace();
		}
		return bandera;
	}

	/**
	 * Copies the selected AIR row into the editor. The concept is selected by its position in
	 * conceptoRetencion, and a code missing from the period list leaves the combo empty. idAir is
	 * set last, so Aceptar updates this row.
	 */
	private void cargarDatosAir() {

		limpiarFormularioAir();
		int itemSelecionado = table_air.getSelectionIndex();
		ReocXmlAir airTem = airList.get(itemSelecionado);
		txtValorRetenido.setText(airTem.getValRetAir().toString());
		txtBase0.setText(airTem.getBase0().toString());
		txtBase12.setText(airTem.getBaseGrav().toString());
		txtBaseNA.setText(airTem.getBaseNoGrav().toString());
		txtRetencion.setText(airTem.getPorcentaje().toString());

		int cont = 0;
		Iterator<ReocCatalogoItemConceptoRetencionRenta> it = this.conceptoRetencion.iterator();
		ReocCatalogoItemConceptoRetencionRenta conRetAux = new ReocCatalogoItemConceptoRetencionRenta();
		while (it.hasNext()) {
			conRetAux = it.next();
			if (conRetAux.getCodigo().equals(airTem.getCodRetAir())) {
				cmbConceptoRetencionRenta.select(cont);
				break;
			}
			cont++;
		}
		idAir = airTem.getId();
	}
	/**
	 * Asks the XML service for the whole form and proposes a file name made from the form's month
	 * and year. It writes to the chosen folder and name in ISO-8859-1. A null result from the
	 * dialog means the user cancelled, and nothing is written.
	 */
	private void generarXml() {
		ReocServicioGenerarXML servicio = (ReocServicioGenerarXML) BeanFactory.getBean("servicioGenerarXmlReoc");
		ReocServicioFormulario servicioForm = (ReocServicioFormulario) BeanFactory.getBean("servicioFormularioReoc");

		String xml = servicio.generateXml(idFormulario);
		
		ReocXmlFormulario formulario = servicioForm.find(idFormulario);
		FileDialog dialog = new FileDialog(window.getShell(),SWT.SAVE);
		// This local nombre hides the field of the same name that holds the form title.
		String nombre = "REOC" + formulario.getMes() + formulario.getAnio() + ".xml";
		dialog.setText("Save");
		dialog.setFilterPath(".");
		String[] filterExt = { "*.xml", "*.*" };
		dialog.setFilterExtensions(filterExt);
		dialog.setFileName(nombre);
		String filename = dialog.open();

		if (filename != null) {
			try {
				// The path is rebuilt from the dialog's filter path and file name, not taken from
				// the returned filename.
				FileWriter file = new FileWriter(dialog.getFilterPath()	+ "/"	+ dialog.getFileName(), StandardCharsets.ISO_8859_1);
				PrintWriter output = new PrintWriter(new BufferedWriter(file));
				System.out.println(xml);
				output.write(xml);
				output.close();
			} catch (Throwable e) {
				DimmCoreUtils.desplegarError("Error generando el archivo XML.",	e);
				e.printStackTrace();
			}
		}
	}
	/**
	 * Runs the summary report action for this form in the active workbench window.
	 */
	private void reporteTalon() {
		new ReocReporteTalonAction(idFormulario, Activator.getDefault()
				.getWorkbench().getActiveWorkbenchWindow()).run();
	}

	/**
	 * Deletes the selected AIR row after confirmation, then reloads the rows of idCompra.
	 * desplegarAir also clears the editor and idAir.
	 */
	private void eliminarAir() {

		MessageBox messageBox = new MessageBox(window.getShell(), SWT.APPLICATION_MODAL | SWT.YES | SWT.NO);
		messageBox.setText("Advertencia");
		messageBox.setMessage("Está seguro que desea eliminar el registro seleccionado");
		// 64 is the value of SWT.YES, so the deletion runs only when the user answers yes.
		if (messageBox.open() == 64) {

			int itemSeleccionado = table_air.getSelectionIndex();
			// Nothing to delete when no row is selected
			if (itemSeleccionado < 0) {
				return;
			}
			ReocXmlAir vent = airList.get(itemSeleccionado);

			servicioAir.delete(vent.getId());

			airList = servicioAir.listAsDocument(idCompra);
			desplegarAir();
		}

	}
	/**
	 * Deletes the selected purchase after confirmation, its AIR rows first and then the purchase
	 * itself, and redraws the table with the current filter. The Eliminar button is only shown
	 * after a successful row selection.
	 */
	private void eliminarCompras() {
		MessageBox messageBox = new MessageBox(window.getShell(), SWT.APPLICATION_MODAL | SWT.YES | SWT.NO);
		messageBox.setText("Advertencia");
		messageBox.setMessage("Está seguro que desea eliminar el registro y sus subRegistros");

		if (messageBox.open() == 64) {
			int itemSeleccionado = table_compras.getSelectionIndex();
			ReocXmlCompras vent = comprasList.get(itemSeleccionado);
			// airList is reused here to hold the children of the purchase being deleted.
			airList = servicioAir.listAsDocument(vent.getId());

			for (ReocXmlAir op : airList) {
				servicioAir.delete(op.getId());
			}

			servicioCompras.delete(vent.getId());

			if (comprobante) {
				comprasList = servicioCompras.listAsDocument(idFormulario,
						rucBusqueda, comprobante);
			} else {
				comprasList = servicioCompras.listAsDocument(idFormulario);
			}
			desplegarCompras();
		}
	}

	/**
	 * Returns false when another stored purchase (a different id) matches the editor on all seven
	 * keys: identification type and number, voucher type, establishment, emission point, serial
	 * and authorisation. A difference in any one key makes the record distinct.
	 */
	private boolean validarRegistrosDuplicados() {

		for (ReocXmlCompras compraReoc : this.comprasList) {
			if (compraReoc.getId() != idCompra) {
				// Both combo selections are read inside the loop. Callers reach this only after
				// agregarCompra confirmed that both combos have a selection.
				ReocCatalogoItemTipoIdentificacionRetenido tipoIdenti = this.tipoIdentificacion
						.get(cmbTipoIdentificacionRetenido.getSelectionIndex());

				ReocCatalogoItemTipoComprobante tipoC = this.tipoComprobanteFiltrado
						.get(cmbTipoComprobante.getSelectionIndex());

				if (compraReoc.getTpIdProv().equals(
						this.secuencialesTransaccionales.get(tipoIdenti.getCodigo()))) {
					if (compraReoc.getIdProv().equals(
							txtNumIdentificacionRetenido.getText())) {
						if (compraReoc.getTipoComp() == Integer.parseInt(tipoC.getCodigo())) {
							if (compraReoc.getEstab().equals(
									txtNumEstablecimientoAutorizado.getText())) {
								if (compraReoc.getPtoEmi().equals(
										txtNumPuntoEmision.getText())) {
									if (compraReoc.getSec() == Integer.parseInt(txtSecuencialComprobante	.getText())) {
										if (compraReoc.getAut().equals(
												txtNumAutorizacionComprobante	.getText())) {
											return false;
										}
									}
								}
							}
						}
					}
				}
			}
		}
		return true;
	}

	/**
	 * Allows each withholding concept only once per purchase. A row with the same concept code and
	 * a different id from idAir makes this return false.
	 */
	private boolean validarRegistrosDuplicadosAir() {
		for (ReocXmlAir reocAir : this.airList) {
			if (reocAir.getId() != idAir) {

				ReocCatalogoItemConceptoRetencionRenta tipoCon = this.conceptoRetencion
						.get(cmbConceptoRetencionRenta.getSelectionIndex());

				if (reocAir.getCodRetAir().equals(tipoCon.getCodigo())) {
					return false;
				}

			}

		}
		return true;

	}

	/**
	 * Rebuilds the voucher-type combo and tipoComprobanteFiltrado in the same order. It keeps the
	 * types whose secuenciales include the transactional value of the selected identification type
	 * and that are in force on the first day of the period. bandera true also clears the
	 * identification number and sets its limit and seleccion.
	 */
	private void cargarCombo(boolean bandera) {

		cmbTipoComprobante.removeAll();
		this.tipoComprobante = servicioCatalogo.obtenerCatalogoTipoComprobante();
		this.tipoIdentificacion = servicioCatalogo.obtenerTipoIdentificacionTipoRetenido();
		this.tipoComprobanteFiltrado.clear();

		String valor = "";

		ReocCatalogoItemTipoIdentificacionRetenido tipoIdentificacionR = this.tipoIdentificacion
				.get(cmbTipoIdentificacionRetenido.getSelectionIndex());

		valor = this.secuencialesTransaccionales.get(tipoIdentificacionR	.getCodigo());

		Iterator<ReocCatalogoItemTipoComprobante> itTiposComprobantes = this.tipoComprobante.iterator();
		ReocCatalogoItemTipoComprobante atCatalogoItemTipoComprobante = new ReocCatalogoItemTipoComprobante();
		ReocCatalogoItemTipoComprobanteSecuencial atCatalogoItemTipoComprobanteSecuencial = new ReocCatalogoItemTipoComprobanteSecuencial();

		Date fecha;
		if (String.valueOf(mes).length() == 1) {
			fecha = DimmCoreUtilsCommon.getLongDate("01/0" + String.valueOf(mes) + "/" + String.valueOf(anio));
		} else {
			fecha = DimmCoreUtilsCommon	.getLongDate("01/" + String.valueOf(mes) + "/" + String.valueOf(anio));
		}

		while (itTiposComprobantes.hasNext()) {
			atCatalogoItemTipoComprobante = itTiposComprobantes.next();

			if (atCatalogoItemTipoComprobante.getSecuenciales_transacciones().getSecuencial() != null) {
				if (!atCatalogoItemTipoComprobante.getSecuenciales_transacciones().getSecuencial().isEmpty()) {

					Iterator<ReocCatalogoItemTipoComprobanteSecuencial> itSecuenciales = atCatalogoItemTipoComprobante.getSecuenciales_transacciones().getSecuencial().iterator();
					while (itSecuenciales.hasNext()) {
						atCatalogoItemTipoComprobanteSecuencial = itSecuenciales.next();
						if (atCatalogoItemTipoComprobanteSecuencial.getCodigo().equals(valor)) {
							// An empty fecha_vigencia keeps the type with no date limit. Otherwise
							// the type is kept only while that date is strictly after the first
							// day of the period, so a date equal to it excludes the type.
							if (atCatalogoItemTipoComprobante.getFecha_vigencia().equals("")) {
								cmbTipoComprobante.add(atCatalogoItemTipoComprobante.getDescripcion().toUpperCase());
								this.tipoComprobanteFiltrado.add(atCatalogoItemTipoComprobante);
							} else {
								Date fechaVigencia = DimmCoreUtilsCommon.getLongDate(atCatalogoItemTipoComprobante.getFecha_vigencia());
								if (fechaVigencia.compareTo(fecha) > 0) {
									cmbTipoComprobante.add(atCatalogoItemTipoComprobante.getDescripcion().toUpperCase());
									this.tipoComprobanteFiltrado.add(atCatalogoItemTipoComprobante);
								}
							}
						}
					}
				}
			}
		}

		// cargarDatosCompras passes false, so a loaded number is not wiped out.
		if (bandera) {
			if (!"".equals(cmbTipoIdentificacionRetenido.getText())) {
				ReocCatalogoItemTipoIdentificacionRetenido tipoIdenti = this.tipoIdentificacion
						.get(cmbTipoIdentificacionRetenido.getSelectionIndex());

				if (tipoIdenti.getCodigo().equals("R")) {
					txtNumIdentificacionRetenido.setTextLimit(13);
					txtNumIdentificacionRetenido.setText("");
					seleccion = "R";

				} else if (tipoIdenti.getCodigo().equals("P")) {
					txtNumIdentificacionRetenido.setTextLimit(13);
					txtNumIdentificacionRetenido.setText("");
					seleccion = "P";

				} else if (tipoIdenti.getCodigo().equals("C")) {
					txtNumIdentificacionRetenido.setTextLimit(10);
					txtNumIdentificacionRetenido.setText("");
					seleccion = "C";
				}
			}
		}

	}

	/**
	 * Validates every stored purchase of the form, not only the rows currently listed. Catalog
	 * checks cover each purchase and each of its AIR rows, and the year-specific validator checks
	 * the form totals. Errors and warnings are shown in separate dialogs, and only errors make the
	 * method return false.
	 */
	private boolean validar() {
		int critica = 0;
		try {
			List<DetalleComprasType> valCompras  = new ArrayList<>();
			Collection<Critica> criticas = new ArrayList<>();
			List<ReocXmlCompras> tmp = new ArrayList<ReocXmlCompras>();
			Collection<Critica> critTempAir = new ArrayList<>();
			// Reads straight from storage, so the search and error filters have no effect on what
			// is validated.
			tmp = servicioCompras.listAsDocument(idFormulario);

			this.catalogoTipoConceptoRetencionRenta = servicioCatalogo.obtenerMapaConceptoRetencionRenta();
			this.catalogosTipoComprobante = servicioCatalogo.obtenerMapaCatalogoTipoComprobante();
			this.catalogosTipoIdentificacionRetenido = servicioCatalogo.obtenerMapaSecuenciales();
			
			for (ReocXmlCompras reocXmlCompras : tmp) {
				DetalleComprasType detalleComprasType = new DetalleComprasType();
				detalleComprasType = reocXmlCompras;
				List<ReocXmlAir> airList = new ArrayList<ReocXmlAir>();
				airList = servicioAir.listAsDocument(reocXmlCompras.getId());
				// Checks each purchase's identification and voucher types against the catalog maps
				// loaded above.
				critTempAir.addAll(servicioValidarCatalogos.validarCompra(reocXmlCompras, catalogosTipoIdentificacionRetenido, catalogosTipoComprobante));
				AirType airType = new AirType();
				for (ReocXmlAir reocXmlAir : airList) {
					DetalleAirType detalleAirType = new DetalleAirType();
					detalleAirType = reocXmlAir;
					airType.getDetalleAir().add(detalleAirType);
					// Checks each AIR row against the concept catalog for the period.
					critTempAir.addAll(servicioValidarCatalogos.validarAir(reocXmlAir, catalogoTipoConceptoRetencionRenta, anio, mes));

				}
				// Attaches the AIR rows to their purchase, so the total validation sees them
				// grouped.
				detalleComprasType.setAir(airType);
				valCompras.add( detalleComprasType);
			}
			
			ReocValidator v = servicioAnio.getValidacionFormulario(anio, mes, ruc, valCompras.iterator());
			criticas = v.validarComprasTotal();

			criticas.addAll(critTempAir);
			
			Collection<Critica> criticasTotal = criticas;
			// Only the criticas kept by filtrarSoloErrores are counted. Warnings go to their own
			// dialog and never block. For example, three warnings and no errors still return true.
			Collection<Critica> criticasError = DimmCoreUtilsCommon.filtrarSoloErrores(criticas);			
			criticas = DimmCoreUtilsCommon.filtrarSoloErrores(criticas);
			DimmCoreUtils.desplegarCriticasDialog(criticasError);
			criticas = DimmCoreUtilsCommon.filtrarSoloAdvertencias(criticasTotal);
			DimmCoreUtils.desplegarCriticasDialogAdvertencia(criticas);
			critica = criticasError.size();

		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		if (critica > 0) {
			return false;
		} else {
			return true;

		}

	}
	
	/**
	 * Runs the same checks as validar, but only for the purchase in idCompra as read back from
	 * storage. It applies the AIR catalog check and not the purchase catalog check.
	 */
	private boolean validarIndividual() {
		int critica = 0;
		try {
			List<DetalleComprasType> valCompras  = new ArrayList<>();
			Collection<Critica> criticas = new ArrayList<>();
			Collection<Critica> critTempAir = new ArrayList<>();
			this.catalogoTipoConceptoRetencionRenta = servicioCatalogo.obtenerMapaConceptoRetencionRenta();
				
				// Depends on agregarCompra having just stored the purchase and set idCompra to the
				// stored id.
				ReocXmlCompras reocXmlCompras = servicioCompras.find(idCompra);
				DetalleComprasType detalleComprasType = new DetalleComprasType();
				detalleComprasType = reocXmlCompras;
				List<ReocXmlAir> airList = new ArrayList<ReocXmlAir>();
				airList = servicioAir.listAsDocument(reocXmlCompras.getId());			
				AirType airType = new AirType();
				for (ReocXmlAir reocXmlAir : airList) {
					DetalleAirType detalleAirType = new DetalleAirType();
					detalleAirType = reocXmlAir;
					airType.getDetalleAir().add(detalleAirType);
					critTempAir.addAll(servicioValidarCatalogos.validarAir(reocXmlAir, catalogoTipoConceptoRetencionRenta, anio, mes));

				}
				detalleComprasType.setAir(airType);
				valCompras.add( detalleComprasType);
			ReocValidator v = servicioAnio.getValidacionFormulario(anio, mes, ruc, valCompras.iterator());
			criticas = v.validarComprasTotal();
			criticas.addAll(critTempAir);
			
			Collection<Critica> criticasTotal = criticas;
			Collection<Critica> criticasError = DimmCoreUtilsCommon.filtrarSoloErrores(criticas);			
			criticas = DimmCoreUtilsCommon.filtrarSoloErrores(criticas);
			DimmCoreUtils.desplegarCriticasDialog(criticasError);
			criticas = DimmCoreUtilsCommon.filtrarSoloAdvertencias(criticasTotal);
			DimmCoreUtils.desplegarCriticasDialogAdvertencia(criticas);
			critica = criticasError.size();

		} catch (Throwable ex) {
			ex.printStackTrace();
		}
		if (critica > 0) {
			return false;
		} else {
			return true;

		}
	}
	
	/**
	 * A purchase with no AIR rows in airList is accepted without running validarIndividual.
	 * Otherwise the stored purchase and its rows must pass without errors.
	 */
	private boolean guardarValidarCompleto() {
		if (this.airList.isEmpty()) {
			return true;
		}			
		return validarIndividual();
	}
	
}
