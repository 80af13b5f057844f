/*
 * Applies a property choice from PropertyPanel's combo box, ignoring deselection events and
 * moments with no entry selected, such as while the box is emptied.
 */
package app.marking;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class PropertyItemListener implements ItemListener {
	final PropertyPanel panel;
	
	PropertyItemListener(final PropertyPanel parent) {
		this.panel = parent;
	}

	@Override
	public void itemStateChanged(final ItemEvent event) {
		int index = panel.box.getSelectedIndex();
		int eventType = event.getStateChange();
		if(index != -1 && eventType == ItemEvent.SELECTED)
			panel.applySelection();
	}
}
