/*
 * JPA entity at the top of the chain: ReocCompras rows point to a ReocFormulario, which holds a
 * form XML fragment up to 2048 characters, a name and a date kept as text.
 */
package ec.gov.sri.dimm.reoc.persistencia;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

@Entity
/*
 * Formulario("campo_xml" length = 2048)
 */ 
public class ReocFormulario {

	// ----------------------------------------------------------- IDENTIFICADOR
		private int id;
		@Id
		@Column
		@GeneratedValue(strategy=GenerationType.TABLE) // AUTO, TABLE, SEQUENCE, IDENTITY
		public int getId() {return id;}
		public void setId(int id) {this.id = id;}
		private String xml = "";
		@Column(name="campo_xml", length=2048)
		public String getXml() {return xml;}
		public void setXml(String xml) {this.xml = xml;}

		// ----------------------------------------------------------- FIN
		
		private String nombre = "";
		@Column
		public String getNombre() {return nombre;}
		public void setNombre(String nombre) {this.nombre = nombre;}
		
		/**
		 * Kept as a String column with no date parsing or format check; defaults to an empty
		 * string.
		 */
		private String fecha = "";
		@Column
		public String getFecha() {return fecha;}
		public void setFecha(String fecha) {this.fecha = fecha;}
	
}
