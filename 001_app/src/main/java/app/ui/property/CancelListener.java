/*
 * Closes the dialog on Cancel without calling collectResult, so no new result is stored.
 */
package app.ui.property;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener {
	final PropertyDialog dialog;

	CancelListener(final PropertyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		dialog.dispose();
	}
}
