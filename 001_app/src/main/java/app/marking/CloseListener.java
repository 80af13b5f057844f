/*
 * Forwards a click on the Close button to the control panel's onClose handler.
 */
package app.marking;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener {
	final ControlPanel panel;

	CloseListener(ControlPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
		panel.onClose();
	}
}
