/*
 * Disposes the dialog it was given on each action; AboutDialog wires its Close button to it.
 */
package app.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

class DisposeListener implements ActionListener {

	final JDialog dialog;

	DisposeListener(JDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		dialog.dispose();
	}
}
