/*
 * Flips the panel's teacherView flag on each click, then updates the toggle label and rebuilds the
 * layout.
 */
package app.marking;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ToggleListener extends MouseAdapter {
	final MarkingPanel panel;

	ToggleListener(MarkingPanel panel) {
		this.panel = panel;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		panel.teacherView = !panel.teacherView;
		panel.updateToggleLabel();
		panel.refresh();
	}
}
