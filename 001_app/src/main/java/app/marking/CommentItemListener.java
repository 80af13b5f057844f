/*
 * Splits a chosen comment box entry into the mark field and comment text.
 */
package app.marking;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class CommentItemListener implements ItemListener {
	final MarkEntryPanel panel;
	
	CommentItemListener(final MarkEntryPanel parent) {
		this.panel = parent;
	}

	@Override
	public void itemStateChanged(final ItemEvent event) {
		int index = panel.commentBox.getSelectedIndex();
		int eventType = event.getStateChange();
		// Index -1 means the box holds typed text rather than a list entry, and DESELECTED events
		// are skipped so one choice applies once.
		if(index != -1 && eventType == ItemEvent.SELECTED)
			panel.applySelectedItem();
	}
	
}
