/*
 * Forwards each Add button click to the owning entry panel, which parses and stores the typed
 * mark.
 */
package app.marking;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddButtonListener implements ActionListener {
	final MarkEntryPanel panel;
	
	AddButtonListener(final MarkEntryPanel parent) {
		this.panel = parent;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		panel.submitMark();
	}

}
