/*
 * Stand-in for the JasperAssistant report viewer's ViewerComposite, which no package registry
 * serves: a composite that shows a filled report's pages, one under the other, as images that
 * JasperReports renders.
 */
package com.jasperassistant.designer.viewer;

import java.awt.image.BufferedImage;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

public class ViewerComposite extends Composite implements IReportViewer {

	private final ScrolledComposite scroll;
	private final Composite pages;

	public ViewerComposite(Composite parent, int style) {
		super(parent, style);
		setLayout(new FillLayout());
		scroll = new ScrolledComposite(this, SWT.H_SCROLL | SWT.V_SCROLL);
		pages = new Composite(scroll, SWT.NONE);
		pages.setLayout(new GridLayout());
		scroll.setContent(pages);
		scroll.setExpandHorizontal(true);
		scroll.setExpandVertical(true);
	}

	public IReportViewer getReportViewer() {
		return this;
	}

	public void setDocument(JasperPrint document) {
		for (int i = 0; i < document.getPages().size(); i++) {
			try {
				BufferedImage page = (BufferedImage) JasperPrintManager.printPageToImage(document, i, 1f);
				final Image image = new Image(getDisplay(), toImageData(page));
				Label label = new Label(pages, SWT.BORDER);
				label.setImage(image);
				label.addDisposeListener(e -> image.dispose());
			} catch (JRException e) {
				new Label(pages, SWT.NONE).setText("No se pudo mostrar la página " + (i + 1) + ": " + e.getMessage());
			}
		}
		scroll.setMinSize(pages.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		pages.layout();
	}

	private static ImageData toImageData(BufferedImage image) {
		ImageData data = new ImageData(image.getWidth(), image.getHeight(), 24, new PaletteData(0xFF0000, 0xFF00, 0xFF));
		for (int y = 0; y < image.getHeight(); y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				data.setPixel(x, y, image.getRGB(x, y) & 0xFFFFFF);
			}
		}
		return data;
	}
}
