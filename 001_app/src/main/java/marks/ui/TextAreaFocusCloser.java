/*
 * Closes the detail popup when its read-only text area loses focus, just as DialogFocusCloser does
 * for the popup window.
 */
package marks.ui;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JDialog;

class TextAreaFocusCloser extends FocusAdapter {
	final MarkReportPanel panel;
	private final JDialog dialog;
	
	TextAreaFocusCloser(MarkReportPanel panel, JDialog dialog) {
		this.panel = panel;
		this.dialog = dialog;
	}
	
	@Override
	public void focusLost(FocusEvent e) {
		dialog.dispose();
	}
}
