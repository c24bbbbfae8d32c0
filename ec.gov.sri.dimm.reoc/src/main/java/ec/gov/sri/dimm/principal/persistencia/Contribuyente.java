/*
 * Persisted taxpayer whose mapping annotations sit on the getters, so the persistence provider
 * reads and writes through them. Text fields start as empty strings and the identification type
 * starts as C, so a new instance shows blank fields and a valid choice in the form.
 */
package ec.gov.sri.dimm.principal.persistencia;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

/**
 * A taxpayer whose annexes the program prepares.
 */
@Entity
public class Contribuyente {

	/**
	 * Stays 0 until the first save, when the id is drawn from a generator table.
	 */
	private int id;
	private String ruc = "";
	private String razonSocial = "";
	private String direccionMatriz = "";
	private String telefono = "";
	private String rucContador = "";
	/** C (cédula) or P (passport) of the legal representative. */
	private String tipoIdentificacion = "C";
	private String numeroIdentificacion = "";

	@Id
	@Column
	@GeneratedValue(strategy = GenerationType.TABLE)
	public int getId() {return id;}
	public void setId(int id) {this.id = id;}

	/**
	 * The schema makes the RUC unique and non-null; ManejoRucs looks for a duplicate before
	 * saving.
	 */
	@Column(unique = true, nullable = false)
	public String getRuc() {return ruc;}
	public void setRuc(String ruc) {this.ruc = ruc;}

	@Column
	public String getRazonSocial() {return razonSocial;}
	public void setRazonSocial(String razonSocial) {this.razonSocial = razonSocial;}

	@Column
	public String getDireccionMatriz() {return direccionMatriz;}
	public void setDireccionMatriz(String direccionMatriz) {this.direccionMatriz = direccionMatriz;}

	@Column
	public String getTelefono() {return telefono;}
	public void setTelefono(String telefono) {this.telefono = telefono;}

	@Column
	public String getRucContador() {return rucContador;}
	public void setRucContador(String rucContador) {this.rucContador = rucContador;}

	@Column
	public String getTipoIdentificacion() {return tipoIdentificacion;}
	public void setTipoIdentificacion(String tipoIdentificacion) {this.tipoIdentificacion = tipoIdentificacion;}

	@Column
	public String getNumeroIdentificacion() {return numeroIdentificacion;}
	public void setNumeroIdentificacion(String numeroIdentificacion) {this.numeroIdentificacion = numeroIdentificacion;}
}
