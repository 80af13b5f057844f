/*
 * Remembers one finding id per Remove button and, on click, asks the marking model to remove that
 * mark.
 */
package app.marking;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RemoveButtonListener implements ActionListener {
	final MarkListPanel panel;
	
	private final int metricId;
	
	RemoveButtonListener(final MarkListPanel parent, final int metricId) {
		this.panel = parent;
		this.metricId = metricId;
	}

	@Override
	public void actionPerformed(final ActionEvent event) {
		panel.model.removeMark(metricId);
	}
	
}
