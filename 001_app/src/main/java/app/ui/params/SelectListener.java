/*
 * Click handler on an instruction's header. It asks the context to select the owning instruction.
 */
package app.ui.params;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SelectListener extends MouseAdapter {
	
	final InstructionPanel owner;
	
	SelectListener(InstructionPanel p) {
		owner = p;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		owner.context.select(owner);
	}

}
