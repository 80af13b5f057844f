package app.ui.elements;

import java.awt.Component;
import java.util.Iterator;

import javax.swing.JPanel;

/** The buttons which add the instructions run for each element of a list instruction. */
public class ArrayElementsPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	public ArrayElementsPanel(InstructionContext context, int parentInstructionId) {
		Iterator buttons = context.createAddButtons(parentInstructionId).iterator();
		while (buttons.hasNext())
			add((Component) buttons.next());
	}
}
