package ec.gov.sri.dimm.core;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Verify listener of an amount field: digits and one decimal point.
 */
public class NumericListener implements Listener {

	private final Text text;

	public NumericListener(Text text) {
		this.text = text;
	}

	public void handleEvent(Event event) {
		String actual = text.getText();
		String nuevo = actual.substring(0, event.start) + event.text + actual.substring(event.end);
		// The whole text after the edit must match, so a second point, a sign or a space is
		// refused. ".5" and "5." are accepted.
		event.doit = nuevo.matches("\\d*(\\.\\d*)?");
	}
}
