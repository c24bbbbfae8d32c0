package ec.gov.sri.anexo.iva.dto;

import java.util.Date;

/**
 * A withholding concept of the catalogue with its validity. marca is "S" when the percentage is
 * typed in, "N" when the catalogue fixes it.
 */
public class ConceptoRetencionDto {

	private String codigo;
	private String descripcion;
	private Date fechaInicio;
	private Date fechaFin;
	/**
	 * ConstructorTalon calls equals on marca and compares fechaInicio directly, so both must be
	 * set for entries placed in its cache.
	 */
	private String marca;
	/**
	 * May be null; the talon lookup keys on the purchase line's own percentage, not on this field.
	 */
	private Double porcentaje;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescripcion() {
		return descripcion;
	}

	public void setDescripcion(String descripcion) {
		this.descripcion = descripcion;
	}

	public Date getFechaInicio() {
		return fechaInicio;
	}

	public void setFechaInicio(Date fechaInicio) {
		this.fechaInicio = fechaInicio;
	}

	public Date getFechaFin() {
		return fechaFin;
	}

	public void setFechaFin(Date fechaFin) {
		this.fechaFin = fechaFin;
	}

	public String getMarca() {
		return marca;
	}

	public void setMarca(String marca) {
		this.marca = marca;
	}

	public Double getPorcentaje() {
		return porcentaje;
	}

	public void setPorcentaje(Double porcentaje) {
		this.porcentaje = porcentaje;
	}
}
