/*
 * Starts the desktop program. start creates the display and runs the workbench until it closes,
 * then turns its return code into an application exit code. Advisor opens the first window with
 * Perspective and the title REOC, and MenuAdvisor fills that window's only menu. stop closes a
 * running workbench from another thread through the display.
 */
package ec.gov.sri.dimm.principal;

import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import ec.gov.sri.dimm.principal.formas.ManejoRucs;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

/**
 * Start of the host program: runs the workbench with one perspective and a File menu.
 */
public class Application implements IApplication {

	public Object start(IApplicationContext context) {
		Display display = PlatformUI.createDisplay();
		try {
			int code = PlatformUI.createAndRunWorkbench(display, new Advisor());
			// A workbench restart request becomes EXIT_RESTART; any other result ends the program
			// normally.
			return code == PlatformUI.RETURN_RESTART ? IApplication.EXIT_RESTART : IApplication.EXIT_OK;
		} finally {
			// The display is released even if the workbench throws.
			display.dispose();
		}
	}

	public void stop() {
		if (PlatformUI.isWorkbenchRunning()) {
			Display display = PlatformUI.getWorkbench().getDisplay();
			// Closing has to run on the UI thread, so syncExec runs it there and waits until it
			// finishes.
			display.syncExec(() -> PlatformUI.getWorkbench().close());
		}
	}

	static class Advisor extends WorkbenchAdvisor {
		public String getInitialWindowPerspectiveId() {
			return Perspective.ID;
		}

		public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
			configurer.setTitle("REOC");
			return new WorkbenchWindowAdvisor(configurer) {
				public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer bars) {
					return new MenuAdvisor(bars);
				}
			};
		}
	}

	static class MenuAdvisor extends ActionBarAdvisor {
		MenuAdvisor(IActionBarConfigurer configurer) {
			super(configurer);
		}

		protected void fillMenuBar(IMenuManager menuBar) {
			final IWorkbenchWindow window = getActionBarConfigurer().getWindowConfigurer().getWindow();
			MenuManager file = new MenuManager("&Archivo", "file");
			IAction nuevo = ActionFactory.NEW.create(window);
			// register lets the action bar dispose of the action and bind its keys; the same is
			// done for salir.
			register(nuevo);
			file.add(nuevo);
			file.add(new Action("Nuevo &contribuyente...") {
				public void run() {
					// Each use opens a dialog for a new taxpayer.
					new ManejoRucs(window.getShell()).open();
				}
			});
			IAction salir = ActionFactory.QUIT.create(window);
			register(salir);
			file.add(salir);
			menuBar.add(file);
		}
	}
}
