package ec.gov.sri.dimm.core;

import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Verify listener of a date field written dd/MM/yyyy: digits and slashes.
 */
public class DateListener implements Listener {

	private final Text text;

	public DateListener(Text text) {
		this.text = text;
	}

	public void handleEvent(Event event) {
		String actual = text.getText();
		// The text is checked as it would read after the edit, so pastes and replacements are
		// covered as well as single keys.
		String nuevo = actual.substring(0, event.start) + event.text + actual.substring(event.end);
		// Only the characters are checked, not the date's shape, so "99/99" passes.
		event.doit = nuevo.matches("[0-9/]*");
	}
}
