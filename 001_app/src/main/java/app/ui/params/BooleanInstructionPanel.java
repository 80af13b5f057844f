/*
 * Instruction panel used for manual tests. It keeps the primitive panel's construction and reports
 * a fixed value type.
 */
package app.ui.params;

import app.core.LanguageListener;
import app.ui.elements.InstructionContext;

public class BooleanInstructionPanel extends PrimitiveInstructionPanel implements LanguageListener {

	private static final long serialVersionUID = 1L;

	public BooleanInstructionPanel(int index, IterableInstructionPanel parent, String[] tokens, InstructionContext context) {
		super(index, parent, tokens, context);
	}
	
	@Override
	protected String getValueType() {
		// Always reports boolean, whatever the tokens passed to the constructor contain.
		return "boolean";
	}
	
}
