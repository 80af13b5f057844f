/*
 * Closes the main frame when Close is clicked, but only if the panel says it may close.
 */
package app.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseListener implements ActionListener {
	final ExercisePanel panel;

	CloseListener(ExercisePanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		if (panel.canClose()) {
			panel.mainFrame.exit();
		}
	}
}
