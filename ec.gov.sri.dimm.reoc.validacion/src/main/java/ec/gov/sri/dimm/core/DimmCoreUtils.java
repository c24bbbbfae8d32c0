/*
 * Shows validation results to the user as JFace dialogs, and offers per-key character tests for
 * input fields. Every display method ends in desplegar, which picks the dialog by message count.
 * No messages show nothing, one shows a plain error or warning box, and several show an
 * ErrorDialog whose details list each message numbered. Critiques are reduced to their
 * descriptions before display. Dialogs open on whichever shell is active when the call is made.
 */
package ec.gov.sri.dimm.core;

import ec.gov.sri.analisis.Critica;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Messages to the user and key filters shared by the plug-ins' screens.
 */
public class DimmCoreUtils {

	/**
	 * The plug-in id stamped on every Status built here.
	 */
	private static final String PLUGIN = "ec.gov.sri.dimm.reoc.validacion";

	/**
	 * Evaluated on each call, so a dialog attaches to the shell that is active at that moment.
	 * Display.getActiveShell gives null when none of its shells is active.
	 */
	private static Shell shell() {
		return Display.getDefault().getActiveShell();
	}

	public static void desplegarError(String mensaje, Throwable error) {
		// Some exceptions carry no message. toString still yields at least the class name, so the
		// detail line is never null.
		String detalle = error.getMessage() == null ? error.toString() : error.getMessage();
		ErrorDialog.openError(shell(), "Error", mensaje, new Status(IStatus.ERROR, PLUGIN, detalle, error));
	}

	public static void desplegarError(List<String> errores) {
		desplegar(errores, IStatus.ERROR, "Error", "Se detectaron errores:");
	}

	public static void desplegarAdvertencias(List<String> advertencias) {
		desplegar(advertencias, IStatus.WARNING, "Advertencia", "Se detectaron advertencias:");
	}

	/** Shows the critiques as errors; nothing when there are none. */
	public static void desplegarCriticasDialog(Collection<Critica> criticas) {
		desplegar(descripciones(criticas), IStatus.ERROR, "Validación", "Se detectaron errores al validar:");
	}

	/** Shows the critiques; with none, a success message when showInformation is true. */
	public static void desplegarCriticasDialog(Collection<Critica> criticas, boolean showInformation) {
		// A success box appears only when the list is empty and showInformation is true. Every
		// other case goes to the one-argument overload, which shows nothing for an empty list.
		if (criticas.isEmpty() && showInformation) {
			MessageDialog.openInformation(shell(), "Resultado validación", "El archivo fue validado con éxito.");
		} else {
			desplegarCriticasDialog(criticas);
		}
	}

	/** Shows the warnings among the critiques; nothing when there are none. */
	public static void desplegarCriticasDialogAdvertencia(Collection<Critica> criticas) {
		desplegar(descripciones(criticas), IStatus.WARNING, "Validación", "Se detectaron advertencias al validar:");
	}

	private static List<String> descripciones(Collection<Critica> criticas) {
		List<String> textos = new ArrayList<String>();
		for (Critica critica : criticas) {
			textos.add(critica.getDescripcion());
		}
		return textos;
	}

	/**
	 * Rule by count: zero returns at once, one opens a simple dialog of the given severity, and
	 * two or more build a MultiStatus. For example, three errors give the summary "3 se detectaron
	 * errores:" with children "1: …", "2: …" and "3: …".
	 */
	private static void desplegar(List<String> mensajes, int severidad, String titulo, String razon) {
		if (mensajes.isEmpty()) {
			return;
		}
		if (mensajes.size() == 1) {
			if (severidad == IStatus.ERROR) {
				MessageDialog.openError(shell(), titulo, mensajes.get(0));
			} else {
				MessageDialog.openWarning(shell(), titulo, mensajes.get(0));
			}
			return;
		}
		// The summary is the message count followed by the lower-cased reason. The un-lowered
		// reason becomes the dialog's own message.
		MultiStatus estado = new MultiStatus(PLUGIN, severidad, mensajes.size() + " " + razon.toLowerCase(), null);
		int i = 1;
		for (String mensaje : mensajes) {
			// The post-increment numbers the entries from 1 in iteration order.
			estado.add(new Status(severidad, PLUGIN, i++ + ": " + mensaje));
		}
		ErrorDialog.openError(shell(), titulo, razon, estado);
	}

	/** Keys that move or edit rather than type: arrows, home, end, tab, backspace, delete, enter. */
	public static boolean isFunctionKey(int keyCode) {
		switch (keyCode) {
		case SWT.BS:
		case SWT.DEL:
		case SWT.TAB:
		case SWT.CR:
		case SWT.KEYPAD_CR:
		case SWT.ARROW_LEFT:
		case SWT.ARROW_RIGHT:
		case SWT.ARROW_UP:
		case SWT.ARROW_DOWN:
		case SWT.HOME:
		case SWT.END:
		case SWT.SHIFT:
		case SWT.CTRL:
			return true;
		default:
			return false;
		}
	}

	public static boolean isNumeric(char caracter) {
		return caracter >= '0' && caracter <= '9';
	}

	/**
	 * Tests a single character, so it accepts any '.'. It says nothing about how many dots a whole
	 * value holds.
	 */
	public static boolean isDecimal(char caracter) {
		return isNumeric(caracter) || caracter == '.';
	}

	/** A passport holds letters and digits. */
	public static boolean isPasaport(char caracter) {
		return Character.isLetterOrDigit(caracter);
	}
}
