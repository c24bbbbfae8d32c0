/*
 * Gives the program's single perspective, whose only content is the visible editor area.
 */
package ec.gov.sri.dimm.principal;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The program's only perspective: the editor area.
 */
public class Perspective implements IPerspectiveFactory {

	public static final String ID = "ec.gov.sri.dimm.principal.perspective";

	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(true);
	}
}
