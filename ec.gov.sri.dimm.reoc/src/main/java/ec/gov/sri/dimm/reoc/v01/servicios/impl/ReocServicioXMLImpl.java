/*
 * Unmarshals an XML string into a DetalleComprasType or a DetalleAirType. The context is chosen by
 * the fully qualified name of the requested class. Any other class returns null, and a
 * JAXBException is printed and also returns null. Both contexts are built once in the static
 * block.
 */
package ec.gov.sri.dimm.reoc.v01.servicios.impl;

import ec.gov.sri.anexo.reoc.v01.DetalleAirType;
import ec.gov.sri.anexo.reoc.v01.DetalleComprasType;
import ec.gov.sri.anexo.servicios.ServicioXML;
import ec.gov.sri.dimm.reoc.v01.modeloxml.ReocXmlAir;
import ec.gov.sri.dimm.reoc.v01.modeloxml.ReocXmlCompras;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;

public class ReocServicioXMLImpl implements ServicioXML{
	private static final JAXBContext CONTEXT;
	private static final JAXBContext CONTEXTO;
	 /**
     * {@inheritDoc}
     */
	public <T> T unmarshall(String paquete, String xml, Class clase) {
		Unmarshaller u = null;
		try{
			// The class is matched by its name string; for example, DetalleComprasType.class
			// selects CONTEXT.
			if("ec.gov.sri.anexo.reoc.v01.DetalleComprasType".equals(clase.getName().toString())){
				u=CONTEXT.createUnmarshaller();		
				// The string is converted to bytes with the platform default charset before
				// parsing.
				InputStream is = new ByteArrayInputStream( xml.getBytes() ); 
				DetalleComprasType tmp = null;
				tmp=(DetalleComprasType)u.unmarshal(is);
				return (T) tmp;
			}else if("ec.gov.sri.anexo.reoc.v01.DetalleAirType".equals(clase.getName().toString())){
				u=CONTEXTO.createUnmarshaller();		
				InputStream is = new ByteArrayInputStream( xml.getBytes() ); 
				DetalleAirType tmp = null;
				tmp=(DetalleAirType)u.unmarshal(is);
				return (T) tmp;
			}else{
				return null;
			}
		}catch(JAXBException e) {
			e.printStackTrace();
		}
		return null;
		
	}
	
	 static {
	        // Each context is created in its own try, and a failure in either is rethrown as an
	        // Error, so the class cannot initialize.
	        try {
	            CONTEXT = JAXBContext.newInstance(ReocXmlCompras.class);
	        } catch (JAXBException e) {
	            throw new Error(e);
	        }
	        
	        try {
	            CONTEXTO = JAXBContext.newInstance(ReocXmlAir.class);
	        } catch (JAXBException e) {
	            throw new Error(e);
	        }
	 }
}
