/*
 * Passes the Save button's click to the panel's generate, which checks the marks and then
 * generates.
 */
package app.editor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GenerateListener implements ActionListener {
	final ExercisePanel panel;

	GenerateListener(ExercisePanel panel) {
		this.panel = panel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.generate();
	}

}
