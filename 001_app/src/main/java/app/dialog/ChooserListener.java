/*
 * Forwards each file chooser event to ExerciseDialog.choose, with true only for the approve
 * command; any other command is passed as false.
 */
package app.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFileChooser;

class ChooserListener implements ActionListener {

	final ExerciseDialog dialog;

	ChooserListener(ExerciseDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.choose(JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand()));
	}
}
