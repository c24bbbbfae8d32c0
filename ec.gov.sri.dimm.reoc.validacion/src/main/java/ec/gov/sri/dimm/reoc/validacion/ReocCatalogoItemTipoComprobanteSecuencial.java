package ec.gov.sri.dimm.reoc.validacion;

import javax.xml.bind.annotation.XmlAttribute;

/**
 * A transaction sequential (01 RUC, 02 cédula, 03 passport) that a voucher type admits.
 */
public class ReocCatalogoItemTipoComprobanteSecuencial {

	private String codigo;

	/**
	 * A String, so codes such as 01 keep their leading zero.
	 */
	@XmlAttribute(name = "codigo", required = true)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
}
