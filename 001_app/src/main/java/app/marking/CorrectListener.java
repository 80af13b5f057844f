/*
 * Forwards a click on the Correct button to the control panel's onCorrect confirmation handler.
 */
package app.marking;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CorrectListener implements ActionListener {
	final ControlPanel panel;

	CorrectListener(ControlPanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.onCorrect();
	}
}
