/*
 * At workbench early startup, points BeanFactory at the REOC application context file, then adds
 * the three REOC persistence entity class names to a ListHibernateMapping.
 */
package ec.gov.sri.dimm.reoc;

import ec.gov.sri.dimm.principal.factory.BeanFactory;
import ec.gov.sri.dimm.principal.util.ListHibernateMapping;

import org.eclipse.ui.IStartup;

public class StartupREOC implements IStartup{	
	public void earlyStartup() {
		BeanFactory.setFiles("applicationContext-REOC.xml");
		
		ListHibernateMapping lista = new ListHibernateMapping();
		lista.add("ec.gov.sri.dimm.reoc.persistencia.ReocFormulario");
		lista.add("ec.gov.sri.dimm.reoc.persistencia.ReocCompras");
		lista.add("ec.gov.sri.dimm.reoc.persistencia.ReocAir");
	}
}
