/*
 * Passes a selection change in one dependency box to the dialog. Changes are ignored while the
 * dialog's updating flag is set during loading.
 */
package app.ui.property;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

class DependencyListener implements ActionListener {
	final PropertyDialog dialog;
	
	private final JComboBox box;

	DependencyListener(final PropertyDialog dialog, final JComboBox box) {
		this.dialog = dialog;
		this.box = box;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		if (!dialog.updating)
			dialog.onDependencyChanged(box);
	}
}
