/*
 * Handles the Accept button: the dialog closes only when collectResult validates the input and
 * stores a result.
 */
package app.ui.property;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AcceptListener implements ActionListener {
	final PropertyDialog dialog;

	AcceptListener(final PropertyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		if (dialog.collectResult())
			dialog.dispose();
	}
}
