package ec.gov.sri.dimm.reoc.v01.servicios.impl;

import ec.gov.sri.anexo.reoc.dto.v01.ResumenRetenciones;
import ec.gov.sri.anexo.reoc.dto.v01.Talon;
import ec.gov.sri.dimm.principal.factory.BeanFactory;
import ec.gov.sri.dimm.principal.persistencia.Contribuyente;
import ec.gov.sri.dimm.principal.servicios.ServicioContribuyente;
import ec.gov.sri.dimm.reoc.dto.AirComprasTalonItem;
import ec.gov.sri.dimm.reoc.utils.ReocComparator;
import ec.gov.sri.dimm.reoc.utils.UtilTalon;
import ec.gov.sri.dimm.reoc.v01.modeloxml.ReocXmlFormulario;
import ec.gov.sri.dimm.reoc.v01.servicios.ReocServicioFormulario;
import ec.gov.sri.dimm.reoc.v01.servicios.ReocServicioGenerarTalon;
import ec.gov.sri.dimm.reoc.validacion.ReocCatalogosManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

/**
 * Builds the electronic talon summary for one stored REOC form. The form is read back through the
 * form service, and the contributor supplies the business name. Each grouped purchase item from
 * UtilTalon becomes one ResumenRetenciones row, whose concept comes from the catalogue valid for
 * the form's month and year. Rows are sorted by code, and a TOTAL row is appended last. Both
 * methods fetch their services from BeanFactory by name on each call rather than through
 * injection.
 */
public class ReocServicioGenerarTalonImpl extends HibernateDaoSupport implements ReocServicioGenerarTalon {

	/**
	 * Scratch slot for the row being built; as instance state it is overwritten by every call and
	 * every loop pass.
	 */
	private ResumenRetenciones resumenRetenciones;

	private UtilTalon utilTalon = new UtilTalon();

	private ReocComparator reocComparator = new ReocComparator();


	/**
	 * Genera un obj Talon Elecrtonico con los datos ingresados en el AIR
	 * 
	 * 
	 */
	public Talon generarTalon(int idFormulario) {

		double baseImponibleTotal = 0d;
		double valorRetenidoTotal = 0d;
		int nroRegistrosTotal = 0;
		double baseImponible = 0.0d;

		ServicioContribuyente servicioContribuyente= (ServicioContribuyente) BeanFactory.getBean("servicioContribuyente");

		ReocServicioFormulario servicioFormularioReoc= (ReocServicioFormulario) BeanFactory.getBean("servicioFormularioReoc");

		// find returns null when the stored XML cannot be parsed, and the next line then throws
		// outside the try block.
		ReocXmlFormulario formulario = servicioFormularioReoc.find(idFormulario);

		Contribuyente contribuyente = servicioContribuyente.findByRuc(formulario.getNumeroRuc());

		ReocCatalogosManager servicioCatalogo = new ReocCatalogosManager();

		Talon talon = new Talon();
		try {
			talon.setRuc(formulario.getNumeroRuc());
			if(contribuyente == null){
				talon.setRazonSocial("");
			}else{
				talon.setRazonSocial(contribuyente.getRazonSocial());
			}

			// The fiscal period holds only the month; the year is used solely for the catalogue
			// lookup.
			talon.setPeriodoFiscal(Integer.valueOf(formulario.getMes()));		
			talon.setEstado("A");

			List<ResumenRetenciones> resumenRetencionesList = new ArrayList<ResumenRetenciones>(0);

			Iterator it = this.utilTalon.getCompras(idFormulario);
			while (it.hasNext()) {
				baseImponible = 0.0d;
				AirComprasTalonItem airComprasTalonItem = (AirComprasTalonItem) it.next();
				this.resumenRetenciones = new ResumenRetenciones();
				this.resumenRetenciones.setCodigo(airComprasTalonItem.getCodigo().toString());
				this.resumenRetenciones.setNunRegistros(airComprasTalonItem.getNroRegistros());
				this.resumenRetenciones.setConceptoRetencion(servicioCatalogo.obtenerConceptoRetencionVigente(airComprasTalonItem.getCodigo().toString(), formulario.getMes(), String.valueOf(formulario.getAnio())));

				// The three bases are summed and the row shows the absolute value, so 100 + 50 -
				// 200 = -50 is shown as 50; the withheld value is treated the same way.
				baseImponible = airComprasTalonItem.getBase0() + airComprasTalonItem.getBaseGrav()+ airComprasTalonItem.getBaseNoGrav();

				if(baseImponible<0){
					this.resumenRetenciones.setBaseImponible(baseImponible*-1);
				}else{
					this.resumenRetenciones.setBaseImponible(baseImponible);
				}

				if(airComprasTalonItem.getValorRetenido()<0){
					this.resumenRetenciones.setValorRetenido(airComprasTalonItem.getValorRetenido()*-1);
				}else{
					this.resumenRetenciones.setValorRetenido(airComprasTalonItem.getValorRetenido());
				}

				resumenRetencionesList.add(this.resumenRetenciones);
				// The totals add the values as read, with their signs, rather than the absolute
				// values shown in the rows.
				baseImponibleTotal += baseImponible;
				valorRetenidoTotal += airComprasTalonItem.getValorRetenido();
				nroRegistrosTotal += airComprasTalonItem.getNroRegistros().intValue();
			}

			//Ordena la lista de Retenciones X codigo
			Collections.sort(resumenRetencionesList, this.reocComparator);

			// Appended after sorting, so TOTAL is the last row whatever order the comparator
			// gives.
			this.resumenRetenciones = new ResumenRetenciones();
			this.resumenRetenciones.setConceptoRetencion("TOTAL");
			this.resumenRetenciones.setNunRegistros(nroRegistrosTotal);
			this.resumenRetenciones.setBaseImponible(baseImponibleTotal);
			this.resumenRetenciones.setValorRetenido(valorRetenidoTotal);
			resumenRetencionesList.add(this.resumenRetenciones);
			talon.setResumenRetenciones(resumenRetencionesList);
			
	        return talon;
		}catch (Throwable t) {
			// Any failure is only printed, and the partly filled talon is still returned below.
			System.out.println("Error: " + t.getMessage());
			t.printStackTrace();
		}

		return talon;
	}



	/**
	 * Returns two strings: the accountant RUC at index 0 and, at index 1, a single space followed
	 * by the contributor's identification number; both are empty when the RUC has no contributor.
	 */
	public String[] obtenerNumerosParaFirma(int idFormulario) {

		ServicioContribuyente servicioContribuyente= (ServicioContribuyente) BeanFactory.getBean("servicioContribuyente");

		ReocServicioFormulario servicioFormularioReoc= (ReocServicioFormulario) BeanFactory.getBean("servicioFormularioReoc");

		ReocXmlFormulario formulario = servicioFormularioReoc.find(idFormulario);

		Contribuyente contribuyente = servicioContribuyente.findByRuc(formulario.getNumeroRuc());	

		String[] valores = new String[2];

		if(contribuyente != null){
			valores[0] = contribuyente.getRucContador();
			String idRepresentante = (contribuyente.getTipoIdentificacion()=="C")?" ":" ";
			idRepresentante = idRepresentante+contribuyente.getNumeroIdentificacion();
			valores[1] = idRepresentante;
		}else{
			valores[0] = "";
			valores[1] = "";
		}


		return valores;
	}



}
