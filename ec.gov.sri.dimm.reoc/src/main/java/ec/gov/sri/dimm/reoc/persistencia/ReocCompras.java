/*
 * JPA entity holding one purchases XML fragment of up to 2048 characters, a validation flag and a
 * ruc column; it belongs to one ReocFormulario, and ReocAir rows point to it.
 */
package ec.gov.sri.dimm.reoc.persistencia;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.ManyToOne;

@Entity
/*
 * Compras = Comprobantes de Venta Sustento para Credito Tributario("campo_xml" length = 2048)
 */ 
public class ReocCompras {
	
	private ReocFormulario formularioReoc;
	@ManyToOne
	public ReocFormulario getFormularioReoc() {return formularioReoc;}
	public void setFormularioReoc(ReocFormulario formularioReoc) {this.formularioReoc = formularioReoc;}
	
	// ----------------------------------------------------------- IDENTIFICADOR
	private int id;
	@Id
	@Column
	@GeneratedValue(strategy=GenerationType.TABLE) // AUTO, TABLE, SEQUENCE, IDENTITY
	public int getId() {return id;}
	public void setId(int id) {this.id = id;}
	
	/**
	 * xml and ruc default to empty strings and validado to true, so an unset instance persists no
	 * nulls in these columns.
	 */
	private String xml = "";
	@Column(name="campo_xml", length=2048)
	public String getXml() {return xml;}
	public void setXml(String xml) {this.xml = xml;}

	// Indica si el xml aplico las validaciones cruzadas correctamente
	private boolean validado = true;
	@Column(name="campo_validado")
	public boolean getValidado() {return validado;}
	public void setValidado(boolean validado) {this.validado = validado;}
	
	// ----------------------------------------------------------- FIN
	
	// Ruc del informante
	private String ruc = "";
	/**
	 * Stored in campo_ruc; as with xml, an unset value persists as an empty string.
	 */
	@Column(name="campo_ruc")
	public String getRuc() {return ruc;}
	public void setRuc(String ruc) {this.ruc = ruc;}
	
	
}
