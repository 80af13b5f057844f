/*
 * Stores a parent instruction id, tokens and a target class at construction, and on every action
 * passes them unchanged to the panel's addInstruction. Each instance therefore always adds the
 * same kind of instruction under the same parent.
 */
package app.ui.context;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class AddInstructionListener implements ActionListener {

	final PhasePanel panel;

	private final int parentInstructionId;
	private final String[] tokens;
	private final Class target;

	AddInstructionListener(PhasePanel panel, int parentInstructionId, String[] tokens, Class target) {
		this.panel = panel;
		this.parentInstructionId = parentInstructionId;
		this.tokens = tokens;
		this.target = target;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		panel.addInstruction(parentInstructionId, tokens, target);
	}
}
