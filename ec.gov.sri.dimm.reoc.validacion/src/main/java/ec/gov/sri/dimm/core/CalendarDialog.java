/*
 * A modal SWT date picker for a text field. It opens on the date already in the field, or on today
 * if that text does not parse. Choosing a day writes it back as dd/MM/yyyy and closes the dialog.
 * open blocks the caller until the shell is disposed.
 */
package ec.gov.sri.dimm.core;

import java.util.Calendar;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.DateTime;
import org.eclipse.swt.widgets.Dialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A calendar that writes the chosen day into a date field as dd/MM/yyyy.
 */
public class CalendarDialog extends Dialog {

	public CalendarDialog(Shell parent) {
		super(parent);
	}

	/** Opens on the field's date, or today, and closes on a double click or Enter. */
	public void open(final Text text) {
		final Shell shell = new Shell(getParent(), SWT.DIALOG_TRIM | SWT.APPLICATION_MODAL);
		shell.setText("Calendario");
		shell.setLayout(new GridLayout());
		final DateTime calendario = new DateTime(shell, SWT.CALENDAR);
		// getLongDate returns null for text that does not parse, so the calendar keeps its default
		// of today.
		Date fecha = DimmCoreUtilsCommon.getLongDate(text.getText());
		if (fecha != null) {
			Calendar dia = Calendar.getInstance();
			dia.setTime(fecha);
			// Calendar.MONTH and DateTime both count months from zero, so the month passes across
			// unchanged.
			calendario.setDate(dia.get(Calendar.YEAR), dia.get(Calendar.MONTH), dia.get(Calendar.DAY_OF_MONTH));
		}
		// widgetDefaultSelected fires on a double click or Enter. A single click only moves the
		// highlighted day.
		calendario.addSelectionListener(new SelectionAdapter() {
			public void widgetDefaultSelected(SelectionEvent e) {
				// getMonth is zero-based, hence the +1. For example, 5 April 2024 gives day 5,
				// month 3 and year 2024, which formats as "05/04/2024".
				text.setText(String.format("%02d/%02d/%04d", calendario.getDay(), calendario.getMonth() + 1,
						calendario.getYear()));
				shell.close();
			}
		});
		shell.pack();
		shell.open();
		Display display = getParent().getDisplay();
		// This nested loop keeps dispatching events so the modal shell stays live. open returns
		// only after shell.close() or the window's close button disposes it.
		while (!shell.isDisposed()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
	}
}
