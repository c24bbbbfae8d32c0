/*
 * Editor input that carries a stored form's id, year, month, ruc and name from EditorCreatod2006
 * to ReocFormularioEditor, which reads them to build its page.
 */
package ec.gov.sri.dimm.reoc.v01.editors;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class ReocFormularioInput implements IEditorInput {
	private int idFormulario;

	private int anio;

	private String nombre;

	private int mes;

	private String ruc;

	public ReocFormularioInput(int id, int anio, int mes, String ruc,
			String nombre) {
		this.idFormulario = id;
		this.anio = anio;
		this.nombre = nombre;
		this.mes = mes;
		this.ruc = ruc;
	}

	public int getIdFormulario() {
		return idFormulario;
	}

	public void setIdFormulario(int idFormulario) {
		this.idFormulario = idFormulario;
	}

	/**
	 * Returning false keeps the input off the workbench's recently used list, and the null
	 * persistable below means the editor is not restored after a restart.
	 */
	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return null;
	}

	/**
	 * Every instance has the same name, and equality is object identity, so each new input opens
	 * another editor instead of reusing an open one.
	 */
	public String getName() {
		return ReocFormularioInput.class.getName();
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return "tool tip";
	}

	public Object getAdapter(Class adapter) {
		return null;
	}

	public void setAnio(int anio) {
		this.anio = anio;
	}

	public int getAnio() {
		return anio;
	}

	public String getNombre() {
		return nombre;
	}

	public void setNombre(String nombre) {
		this.nombre = nombre;
	}

	public int getMes() {
		return mes;
	}

	public void setMes(int mes) {
		this.mes = mes;
	}

	public String getRuc() {
		return ruc;
	}

	public void setRuc(String ruc) {
		this.ruc = ruc;
	}
}
