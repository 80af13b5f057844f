/*
 * Ends in-place editing of a node from the keyboard. Escape drops the typed text and Enter stores
 * it. Other keys are left to the field.
 */
package app.ui.property;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class EditKeyListener extends KeyAdapter {
	final PropertyNode node;

	EditKeyListener(final PropertyNode node) {
		super();
		this.node = node;
	}

	@Override
	public void keyPressed(final KeyEvent evt) {
		final int keyCode = evt.getExtendedKeyCode();
		switch (keyCode) {
		case KeyEvent.VK_ESCAPE:
			node.cancelEdit();
			break;
		case KeyEvent.VK_ENTER:
			node.commitEdit();
			break;
		}
	}
}
