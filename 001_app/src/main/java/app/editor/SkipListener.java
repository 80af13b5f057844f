/*
 * Passes the Skip click to the dialog, which disables Skip and asks ExerciseLogic to skip.
 */
package app.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SkipListener implements ActionListener {
	final ProgressDialog dialog;

	SkipListener(ProgressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.skipStep();
	}
}
