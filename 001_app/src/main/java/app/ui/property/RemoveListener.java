/*
 * Sends a click on the remove button to the panel's controller through removeProperty.
 */
package app.ui.property;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RemoveListener extends MouseAdapter {
	final PropertyPanel panel;

	RemoveListener(final PropertyPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public void mouseClicked(final MouseEvent evt) {
		panel.model.removeProperty();
	}
}
