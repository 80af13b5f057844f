/*
 * Passes the Stop click to the dialog, which disables both buttons and asks ExerciseLogic to stop.
 */
package app.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopListener implements ActionListener {
	final ProgressDialog dialog;

	StopListener(ProgressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.stopGeneration();
	}
}
