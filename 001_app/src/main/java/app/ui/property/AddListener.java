/*
 * Sends a click on the add button to the panel's controller through addProperty.
 */
package app.ui.property;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class AddListener extends MouseAdapter {
	final PropertyPanel panel;

	AddListener(final PropertyPanel panel) {
		super();
		this.panel = panel;
	}

	@Override
	public void mouseClicked(final MouseEvent evt) {
		panel.model.addProperty();
	}
}
