package ec.gov.sri.dimm.principal.factory;

import java.util.ArrayList;
import java.util.List;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Serves the program's beans: the host's Spring context together with the files that plug-ins
 * register. The context is built at the first request, after the plug-ins have registered.
 */
public class BeanFactory {

	private static final String CONTEXTO_PRINCIPAL = "applicationContext.xml";

	/**
	 * The host file is always first. Plug-in files follow in the order they register, each one
	 * once.
	 */
	private static final List<String> archivos = new ArrayList<String>(List.of(CONTEXTO_PRINCIPAL));

	private static ClassPathXmlApplicationContext contexto;

	/** Registers a plug-in's Spring file; a context already built is rebuilt with it. */
	public static synchronized void setFiles(String archivo) {
		// A file already registered leaves the context as it is.
		if (!archivos.contains(archivo)) {
			archivos.add(archivo);
			if (contexto != null) {
				contexto.close();
				contexto = null;
			}
		}
	}

	/**
	 * The context is built with refresh off, so the class loader can be set first; files and bean
	 * classes then resolve through this class's loader. contexto is assigned only after refresh
	 * succeeds, so a failed build is tried again on the next call.
	 */
	public static synchronized Object getBean(String nombre) {
		if (contexto == null) {
			ClassPathXmlApplicationContext nuevo = new ClassPathXmlApplicationContext(archivos.toArray(new String[0]), false);
			nuevo.setClassLoader(BeanFactory.class.getClassLoader());
			nuevo.refresh();
			contexto = nuevo;
		}
		return contexto.getBean(nombre);
	}
}
