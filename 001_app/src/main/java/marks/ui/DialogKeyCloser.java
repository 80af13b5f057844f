/*
 * Closes the detail popup when Space is released while the popup window has keyboard focus, and
 * ignores every other key.
 */
package marks.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;

class DialogKeyCloser extends KeyAdapter {
	final MarkReportPanel panel;
	private final JDialog dialog;
	
	DialogKeyCloser(MarkReportPanel panel, JDialog dialog) {
		this.panel = panel;
		this.dialog = dialog;
	}
	
	@Override
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() != KeyEvent.VK_SPACE)
			return;
		
		dialog.dispose();
	}
}
