/*
 * Click handler for an instruction's Remove button. It asks the context to remove the owning
 * instruction.
 */
package app.ui.params;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class RemoveListener extends MouseAdapter {
	
	final InstructionPanel owner;
	
	RemoveListener(InstructionPanel p) {
		owner = p;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		owner.context.remove(owner);
	}

}
