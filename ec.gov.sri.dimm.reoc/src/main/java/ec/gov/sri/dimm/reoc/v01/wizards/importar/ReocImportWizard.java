/*
 * Drives an Eclipse import wizard that loads a REOC declaration from either an XML file or a
 * tab-separated text file, then opens it in the form editor. The first page picks the mode.
 * getNextPage sends XML imports straight to the file page, and sends text imports through a RUC
 * page and a year/month page first. On finish, an XML file is validated and saved by validarXml. A
 * text file is instead parsed into a stored form by nuevoFormulario and cargarArchivo, rendered to
 * a temporary XML file by crearArchivo, and sent through the same validarXml path, with the fields
 * path and idform carrying the file and the saved form's id between these steps.
 */
package ec.gov.sri.dimm.reoc.v01.wizards.importar;

import au.com.bytecode.opencsv.CSVReader;

import ec.gov.sri.analisis.Critica;
import ec.gov.sri.dimm.core.DimmCoreUtils;
import ec.gov.sri.dimm.principal.factory.BeanFactory;
import ec.gov.sri.dimm.reoc.servicios.ReocServicioBusquedaAnio;
import ec.gov.sri.dimm.reoc.v01.editors.ReocFormularioEditor;
import ec.gov.sri.dimm.reoc.v01.editors.ReocFormularioInput;
import ec.gov.sri.dimm.reoc.v01.modeloxml.ReocXmlAir;
import ec.gov.sri.dimm.reoc.v01.modeloxml.ReocXmlCompras;
import ec.gov.sri.dimm.reoc.v01.modeloxml.ReocXmlFormulario;
import ec.gov.sri.dimm.reoc.v01.servicios.ReocServicioAir;
import ec.gov.sri.dimm.reoc.v01.servicios.ReocServicioCompras;
import ec.gov.sri.dimm.reoc.v01.servicios.ReocServicioFormulario;
import ec.gov.sri.dimm.reoc.v01.servicios.ReocServicioGenerarXML;
import ec.gov.sri.dimm.reoc.v01.servicios.ReocServicioImportarXML;
import ec.gov.sri.dimm.reoc.validacion.servicios.interfaces.ReocValidator;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathFactory;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.xml.sax.InputSource;

public class ReocImportWizard extends Wizard implements INewWizard {
	private ReocImportarWizardPageSelect pageSelect;
	private ReocImportarWizardPage01 page1;
	private ReocImportarWizardPage02 page2;
	private ReocImportWizardPage00 page0;
	private ReocServicioBusquedaAnio servicioAnio = (ReocServicioBusquedaAnio) BeanFactory.getBean("servicioAniosReoc");
	private ReocServicioImportarXML servicioImp = (ReocServicioImportarXML) BeanFactory
			.getBean("servicioImportarXMLReoc");
	private ReocServicioFormulario servicioForm = (ReocServicioFormulario) BeanFactory
			.getBean("servicioFormularioReoc");
	private ReocServicioGenerarXML servicioGen = (ReocServicioGenerarXML) BeanFactory.getBean("servicioGenerarXmlReoc");
	/**
	 * File that validarXml reads: either the XML file the user chose or the temporary XML file
	 * written by crearArchivo.
	 */
	private String path = "";
	/**
	 * Id of the form saved by the last successful validarXml; performFinish opens this form in the
	 * editor.
	 */
	private int idform = 0;

	/**
	 * Constructor for ReocImportWizard.
	 */
	public ReocImportWizard() {
		super();
		setNeedsProgressMonitor(true);
		this.setWindowTitle("Validación anexos REOC");
	}

	/**
	 * Adding the pages to the wizard.
	 */

	public void addPages() {
		pageSelect = new ReocImportarWizardPageSelect();
		addPage(pageSelect);
		page1 = new ReocImportarWizardPage01();
		addPage(page1);
		page2 = new ReocImportarWizardPage02();
		addPage(page2);
		page0 = new ReocImportWizardPage00();
		addPage(page0);

	}

	/**
	 * This method is called when 'Finish' button is pressed in the wizard.
	 */
	public boolean performFinish() {
		// Returns true whenever a file was chosen, so the wizard closes even when validation
		// failed; any failure has already been shown in a dialog. The editor opens only when
		// presentar is true, which means idform holds a saved form.
		boolean presentar = true;
		if (pageSelect.getTipo() == ReocImportarWizardPageSelect.ARCHIVO) {
			if (page0.getFilePath() == null) {
				MessageBox messageBox = new MessageBox(getShell(), SWT.ICON_ERROR | SWT.YES);
				messageBox.setMessage("No seleccionó ningún archivo");
				messageBox.open();
				return false;
			} else {
				path = page0.getFilePath();

				presentar = validarXml();
			}

		} else {
			if (page0.getFilePath() == null) {
				MessageBox messageBox = new MessageBox(getShell(), SWT.ICON_ERROR | SWT.YES);
				messageBox.setMessage("No seleccionó ningún archivo");
				messageBox.open();
				return false;
			} else {
				presentar = nuevoFormulario();
			}
		}
		if (presentar) {
			// Open the imported form in the editor
			IWorkbench workbench = PlatformUI.getWorkbench();
			// Takes the first workbench window, which need not be the one that launched the
			// wizard.
			IWorkbenchWindow window = workbench.getWorkbenchWindows()[0];
			IWorkbenchPage page = window.getActivePage();
			ReocXmlFormulario XmlFormulario = servicioForm.find(idform);
			try {
				// The month is stored as text such as "03", so it is parsed back to an integer for
				// the editor input.
				page.openEditor(new ReocFormularioInput(idform, XmlFormulario.getAnio(),
						Integer.valueOf(XmlFormulario.getMes()), XmlFormulario.getNumeroRuc(), XmlFormulario.getNombre()),
						ReocFormularioEditor.ID);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return true;
	}

	public void init(IWorkbench workbench, IStructuredSelection selection) {
	}

	@Override
	public IWizardPage getNextPage(IWizardPage page) {
		// Text imports go from the selection page to the RUC page, then the year/month page, then
		// the file page; XML imports jump from the selection page straight to the file page.
		if (page == pageSelect) {
			if (pageSelect.getTipo() == ReocImportarWizardPageSelect.ARCHIVO) {
				return this.page0;
			} else {
				return this.page1;
			}
		} else if (page == this.page1 && pageSelect.getTipo() == ReocImportarWizardPageSelect.TEXTO) {
			return this.page2;
		} else if (page == this.page2 && pageSelect.getTipo() == ReocImportarWizardPageSelect.TEXTO) {
			return this.page0;
		} else {
			return super.getNextPage(page);
		}

	}

	@Override
	public boolean canFinish() {
		// Finish is enabled on the file page even before a file is chosen; performFinish then
		// reports the missing file.
		if (getContainer().getCurrentPage() == page0) {
			return true;
		} else {
			return super.canFinish();
		}
	}

	/**
	 * Permite la Validación del archivo para su generación
	 * 
	 */
	private boolean validarXml() {
		// Reads year, month and RUC from the XML and range-checks them. It then runs schema
		// validation, header validation and finally the save, stopping at the first stage that
		// yields critiques and showing them in a dialog. Returns true only after a save, with
		// idform set.
		Calendar fecha1 = Calendar.getInstance();
		String fecha = Integer.toString(fecha1.get(Calendar.YEAR));
		int anioActual = Integer.parseInt(fecha);
		XPathFactory factory = XPathFactory.newInstance();
		XPath xPath = factory.newXPath();
		List<String> errores = new ArrayList<String>();
		String strAnio = "";
		String strMes = "";
		String strRuc = "";
		try {
			XPathExpression xPathExpression = xPath.compile("/reoc/anio");
			File file = new File(path);
			InputStream is = new FileInputStream(file);
			InputSource inputSource = new InputSource(is);
			try {
				// A missing element evaluates to an empty string rather than throwing; that case
				// fails later when the value is parsed as an integer.
				strAnio = xPathExpression.evaluate(inputSource);

			} catch (Exception e) {
				errores.add("El año tiene caracteres no numericos o no existe");
			}
			// Each XPath evaluation consumes its stream, so the file is reopened for every field.
			is.close();
			is = new FileInputStream(file);
			inputSource = new InputSource(is);
			XPathExpression mesExpression = xPath.compile("/reoc/mes");
			try {
				strMes = mesExpression.evaluate(inputSource);

			} catch (Exception e) {
				errores.add("El mes tiene caracteres no numericos o no existe");
			}
			is.close();
			is = new FileInputStream(file);
			inputSource = new InputSource(is);
			XPathExpression rucExpression = xPath.compile("/reoc/numeroRuc");
			try {
				strRuc = rucExpression.evaluate(inputSource);
			} catch (Exception e) {
				errores.add("El ruc tiene caracteres no numéricos o no existe");
			}
			is.close();
			int anio = 0;
			int mes = 0;
			if (errores.isEmpty()) {
				try {
					anio = Integer.valueOf(strAnio);
					mes = Integer.valueOf(strMes);
				} catch (Exception e) {
					errores.add("Error el archivo no está en el rango de años" + " o de meses de validación");
				}
			}

			// Accepts years from 2002 to the current year and months 0 to 12, so 2001 or month 13
			// fails. If parsing failed above, anio and mes are still 0 and this adds a second
			// message.
			if (!(anio >= 2002 && anio <= anioActual && mes >= 0 && mes <= 12)) {
				errores.add("Error el archivo no está en el rango de años" + " o de meses de validación");
			}
			if (errores.isEmpty()) {
				ReocValidator validator = servicioAnio.getValidacionXml(Integer.parseInt(strAnio),
						Integer.parseInt(strMes), strRuc, file);

				Collection<Critica> criticas = validator.validarSchema();
				if (criticas.size() <= 0) {
					criticas.addAll(validator.validarCabecera());

					if (criticas.size() <= 0) {
						// Save step: the returned map carries more critiques under "criticas" and
						// the new form id under "id". Critiques found here are shown but do not
						// stop the import.
						Map resultado = servicioImp.guardarValidando(file, validator);

						criticas.addAll((Collection<? extends Critica>) resultado.get("criticas"));

						idform = (Integer) resultado.get("id");
						if (!criticas.isEmpty()) {
							DimmCoreUtils.desplegarCriticasDialog(criticas, true);
						}
						return true;
					} else {
						DimmCoreUtils.desplegarCriticasDialog(criticas, true);

						return false;
					}
				} else {
					DimmCoreUtils.desplegarCriticasDialog(criticas, true);
					return false;
				}
			} else {
				Collection<Critica> criticas = new ArrayList<Critica>();
				Critica critica = new Critica();

				// Only the first error is reported
				Iterator iterator = errores.iterator();
				if (iterator.hasNext()) {
					String error = (String) iterator.next();

					critica.setDescripcion(error);
					critica.setCodigoError(1);
					criticas.add(critica);

				}
				DimmCoreUtils.desplegarCriticasDialog(criticas, true);
				return false;
			}

		} catch (Throwable e) {
			DimmCoreUtils.desplegarError(e.getMessage(), e);
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Permite generar un archivo xml
	 * 
	 */
	private boolean nuevoFormulario() {
		// Builds a form header from the RUC, year and month entered on the earlier pages and
		// stores it to get an id. It then hands that id to cargarArchivo to fill in the detail
		// lines.
		int idFormulario = 0;
		ReocXmlFormulario formulario = new ReocXmlFormulario();
		String strAnio = this.page2.cmbAnio.getText();
		int anio = Integer.parseInt(strAnio);
		String strInformante = this.page1.getRuc();

		int mes = this.page2.mes;
		String mess = "";
		// Months are stored as two digits, so 3 becomes "03" and 11 stays "11".
		if (mes < 10) {
			mess = "0" + mes;
		} else {

			mess = String.valueOf(mes);

		}
		formulario.setAnio(anio);
		formulario.setNumeroRuc(strInformante);
		formulario.setMes(mess);
		idFormulario = this.servicioForm.store(formulario);
		if (cargarArchivo(idFormulario)) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Permite cargar el archivo de texto a la BD
	 * 
	 */

	private boolean cargarArchivo(int idForm) {
		// Reads the text file as tab-separated lines. A line starting with "01" is a purchase
		// stored under idForm, and each "02" line after it is a retention stored under the last
		// purchase. Any other line, a "02" before any stored purchase, or a field that fails to
		// parse stops reading with one error; the form is then deleted and the error shown. On
		// success the method continues to crearArchivo.
		List<String> errores = new ArrayList<String>();
		ReocServicioCompras servicioCompras = (ReocServicioCompras) BeanFactory.getBean("servicioComprasReoc");
		ReocServicioAir servicioAir = (ReocServicioAir) BeanFactory.getBean("servicioAirReoc");
		// A non-positive id means the header was not stored, so nothing is read and the result is
		// false.
		if (idForm > 0) {
			try {
				String path = page0.getFilePath();
				CSVReader reader = new CSVReader(new FileReader(path), '\t');
				ReocXmlCompras compras = new ReocXmlCompras();
				ReocXmlAir air = new ReocXmlAir();
				String[] nextLine;
				// cont is the number of the line being read: it starts at 1 and grows after each
				// line that parses.
				int cont = 1;
				int idCompra = 0;
				// columna equals the array index of the field being parsed, so a failure can name
				// the column.
				int columna = 1;
				while ((nextLine = reader.readNext()) != null) {
					if ("01".equals(nextLine[0])) {
						compras = new ReocXmlCompras();
						try {
							idCompra = 0;
							columna = 1;
							compras.setTpIdProv(nextLine[1]);
							columna++;
							compras.setIdProv(nextLine[2]);
							columna++;
							compras.setTipoComp(new Integer(nextLine[3]));
							columna++;
							compras.setAut(nextLine[4]);
							columna++;
							compras.setEstab(nextLine[5]);
							columna++;
							compras.setPtoEmi(nextLine[6]);
							columna++;
							compras.setSec(new Integer(nextLine[7]));
							columna++;
							compras.setFechaEmiCom(nextLine[8]);
							columna++;
							// An empty column 9 means there is no first retention receipt. columna
							// then jumps by 5, from 9 to 14, to stay aligned with the next block.
							if (!"".equals(nextLine[9])) {
								compras.setAutRet(nextLine[9]);
								columna++;
								compras.setEstabRet(nextLine[10]);
								columna++;
								compras.setPtoEmiRet(nextLine[11]);
								columna++;
								if (!"".equalsIgnoreCase(nextLine[12])) {
									compras.setSecRet(new Integer(nextLine[12]));
									columna++;
								} else {
									columna++;
								}
								compras.setFechaEmiRet(nextLine[13]);
								columna++;
							} else {
								columna = columna + 5;
							}
							// Same scheme for the second retention receipt in columns 14 to 18.
							if (!"".equals(nextLine[14])) {
								compras.setAutRet1(nextLine[14]);
								columna++;
								compras.setEstabRet1(nextLine[15]);
								columna++;
								compras.setPtoEmiRet1(nextLine[16]);
								columna++;
								if (!"".equalsIgnoreCase(nextLine[17])) {
									compras.setSecRet1(new Integer(nextLine[17]));
									columna++;
								} else {
									columna++;
								}
								compras.setFechaEmiRet1(nextLine[18]);
							} else {
								columna = columna + 5;
							}
							compras.setValidado(true);
							cont++;

						} catch (Exception e) {
							// Example: if column 3 holds "x", new Integer throws while columna is
							// 3, giving a message for line cont with value 'x' and column 3. A
							// line with too few fields also lands here and shows an empty value.
							errores.add("La línea " + cont + " tiene un error en el valor: " + "'"
									+ (columna < nextLine.length ? nextLine[columna] : "") + "'" + " columna: " + columna);
							break;
						}

						// Stored only after the whole line has parsed; the returned id links the
						// following 02 lines to this purchase.
						idCompra = servicioCompras.store(compras, idForm);
					} else if ("02".equals(nextLine[0]) && idCompra != 0) {
						columna = 1;
						try {
							air.setCodRetAir(nextLine[1]);
							columna++;
							air.setPorcentaje(new BigDecimal(nextLine[2]));
							columna++;
							air.setBase0(new BigDecimal(nextLine[3]));
							columna++;
							air.setBaseGrav(new BigDecimal(nextLine[4]));
							columna++;
							air.setBaseNoGrav(new BigDecimal(nextLine[5]));
							columna++;
							air.setValRetAir(new BigDecimal(nextLine[6]));
							cont++;
						} catch (Exception e) {
							errores.add("La línea " + cont + " tiene un error en el valor: " + "'"
									+ (columna < nextLine.length ? nextLine[columna] : "") + "'" + " columna: " + columna);
							break;
						}
						servicioAir.store(air, idCompra);
					} else {
						errores.add("La línea" + cont + " tiene un error");
						break;

					}

				}
				reader.close();
			} catch (IOException e) {
				// A read failure also removes the partly filled form.
				this.servicioForm.delete(idForm);
				errores.add("El archivo contiene errores");
				e.printStackTrace();
			}
			if (errores.isEmpty()) {
				if (crearArchivo(idForm)) {
					return true;
				} else {
					return false;
				}
			} else {
				this.servicioForm.delete(idForm);
				DimmCoreUtils.desplegarError(errores);
				return false;

			}

		}
		return false;
	}

	/**
	 * Permite crear un archivo xml a partir de un archvio de txt
	 * 
	 */
	private boolean crearArchivo(int idFormulario) {
		// Renders the stored form to XML, writes it to a temporary file in ISO-8859-1, and
		// validates that file through validarXml, which saves its own copy and sets idform.
		try {
			String xml = servicioGen.generateXml(idFormulario);
			File temp = File.createTempFile("form001", ".xml");
			temp.getAbsolutePath();

			BufferedWriter out = new BufferedWriter(new FileWriter(temp, StandardCharsets.ISO_8859_1));
			out.write(xml);
			out.close();
			path = temp.getAbsolutePath();
			// The staging form built from the text is deleted before validation. validarXml saves
			// the validated XML as a new form, so only that copy remains.
			this.servicioForm.delete(idFormulario);
			if (validarXml()) {
				// In both outcomes the temporary file is kept until the JVM exits.
				temp.deleteOnExit();
				return true;
			} else {
				temp.deleteOnExit();
				return false;
			}

		} catch (Exception e) {
			// Any failure here returns false without showing a message.
			return false;
		}

	}

}
