/*
 * Opens the project selector when the progress label is clicked once, so a double click does not
 * toggle it twice.
 */
package app.marking;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class LabelClickListener extends MouseAdapter {
	final ProgressPanel panel;
	
	LabelClickListener(final ProgressPanel parent) { this.panel = parent; }

	@Override
	public void mouseClicked(final MouseEvent event) {
		
		// Single click
		if(event.getClickCount() != 1) return;
		
		// Populate selector panel
		panel.refreshSelector();
	}
	
	
}
