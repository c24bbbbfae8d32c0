/*
 * Validates purchase records already held in memory. init stores the period and RUC along with an
 * iterator over the records. validar first runs the general-data check, then sends each record
 * through ValidarCompras. validarCompras does the same per record but first replaces each record's
 * AIR data with an empty AirType, while validarComprasTotal leaves it as is. Each method drains
 * the shared iterator, so a second validation finds no records unless init is called again.
 */
package ec.gov.sri.dimm.reoc.validacion.v01;

import ec.gov.sri.analisis.Critica;
import ec.gov.sri.anexo.reoc.analisis.validadores.v01.ValidarCompras;
import ec.gov.sri.anexo.reoc.analisis.validadores.v01.ValidarDatosGenerales;
import ec.gov.sri.anexo.reoc.v01.AirType;
import ec.gov.sri.anexo.reoc.v01.DetalleComprasType;
import ec.gov.sri.dimm.core.excepciones.ValidacionException;
import ec.gov.sri.dimm.reoc.validacion.servicios.interfaces.ReocValidator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * Valida el formulario en modo síncrono.
 */
public class ValidacionFormulario extends ReocValidator {

	/**
	 * Consumed by whichever validation method runs first.
	 */
	private Iterator<? extends DetalleComprasType> it = null;
	private int anio = 0;
	private int mes;
	private String ruc;
	
	public ValidacionFormulario() {}

	@Override
	public void init(int anio, int mes, String ruc, Object ... params){
		this.mes = mes;
		this.anio = anio;
		this.ruc = ruc;
		if(params !=null){
			// params must hold at least one element, and that element must be an Iterator over
			// DetalleComprasType. The cast is unchecked, so a wrong type only fails once the loop
			// reads an element.
			it = (Iterator<DetalleComprasType>)params[0];
		}
	}

	@Override
	public Collection<Critica> validar() throws ValidacionException{
		Collection<Critica> criticas = new ArrayList<Critica>();

		ValidarDatosGenerales va = new ValidarDatosGenerales();
		Collection<Critica> criticasAnio = va.validar(this.ruc, this.anio, this.mes);
		criticas.addAll(criticasAnio);
		//Ahora validamos las operaciones
		ValidarCompras vop = new ValidarCompras();

		while (it.hasNext()) {
			DetalleComprasType op = it.next();
			Collection<Critica> criticasOp = vop.validar(op, this.anio, this.mes, true);
			criticas.addAll(criticasOp);
		}
		return criticas;
	}

	@Override
	public Collection<Critica> validarCompras() throws ValidacionException{
		Collection<Critica> criticas = new ArrayList<Critica>();

		ValidarCompras vop = new ValidarCompras();

		while (it.hasNext()) {
			AirType airType =new AirType();
			DetalleComprasType op = it.next();
			// Overwrites the caller's record with an empty AIR before validation, so the record
			// changes after this call.
			op.setAir(airType);
			Collection<Critica> criticasOp = vop.validar(op, this.anio, this.mes, true);
			criticas.addAll(criticasOp);
		} 
		return criticas;
	}

	@Override
	public Collection<Critica> validarComprasTotal()  throws ValidacionException{
		Collection<Critica> criticas = new ArrayList<Critica>();

		ValidarCompras vop = new ValidarCompras();

		while (it.hasNext()) {
			DetalleComprasType op = it.next();
			Collection<Critica> criticasOp = vop.validar(op, this.anio, this.mes, true);
			criticas.addAll(criticasOp);
		}
		return criticas;
	}

}
