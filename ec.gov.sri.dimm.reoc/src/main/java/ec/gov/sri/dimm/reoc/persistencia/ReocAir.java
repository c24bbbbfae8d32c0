/*
 * JPA entity storing one withholding-summary XML fragment, up to 2048 characters in campo_xml,
 * plus a validation flag; each row belongs to one ReocCompras.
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
 * Air = Resumen de retenciones("campo_xml", length = 2048)
 */ 
public class ReocAir {
	
	private ReocCompras reocCompras;
	@ManyToOne
	public ReocCompras getReocCompras() {return reocCompras;}
	public void setReocCompras(ReocCompras reocCompras) {this.reocCompras = reocCompras;}
	
	// ----------------------------------------------------------- IDENTIFICADOR
	private int id;
	@Id
	@Column
	@GeneratedValue(strategy=GenerationType.TABLE) // AUTO, TABLE, SEQUENCE, IDENTITY
	public int getId() {return id;}
	public void setId(int id) {this.id = id;}
	
	/**
	 * Defaults to an empty string, so a new row stores "" rather than null.
	 */
	private String xml = "";
	@Column(name="campo_xml", length=2048)
	public String getXml() {return xml;}
	public void setXml(String xml) {this.xml = xml;}

	// Indica si el xml aplico las validaciones cruzadas correctamente
	private boolean validado = true;
	/**
	 * Starts true, so a row counts as validated unless set false.
	 */
	@Column(name="campo_validado")
	public boolean getValidado() {return validado;}
	public void setValidado(boolean validado) {this.validado = validado;}
	
	// ----------------------------------------------------------- FIN
}
