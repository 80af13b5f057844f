/*
 * Passes project selector changes to ProgressPanel, except while the panel sets updating during a
 * refill.
 */
package app.marking;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class SelectorItemListener implements ItemListener {
	final ProgressPanel panel;
	
	SelectorItemListener(final ProgressPanel parent) { this.panel = parent; }

	@Override
	public void itemStateChanged(final ItemEvent event) {
		if(panel.updating) return;
		
		panel.onSelectionChanged();
	}
	
}
