/*
 * Click handler for an instruction's Modify/Accept button. In modify mode it asks the context to
 * start modifying the owner; otherwise it asks the context to apply the owner's changes.
 */
package app.ui.params;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ModifyToggleListener extends MouseAdapter {
	
	final InstructionPanel owner;
	
	ModifyToggleListener(InstructionPanel p) {
		owner = p;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if(owner.modifying)
			owner.context.startModifying(owner);
		else
			owner.context.applyChanges(owner);
	}

}
