/*
 * The check phase panel: it hands PhaseType.Check to PhasePanel and names Introspector as its
 * target class. Its add buttons are exactly the method buttons that createMethodButtons builds for
 * the parent instruction.
 */
package app.ui.context;

import java.util.List;

import app.ui.TabbedTestPanel;
import brirara.javassessment.Introspector;
import exercise.logic.PhaseType;

/** The check instructions of a property: methods of the Introspector. */
public class CheckPanel extends PhasePanel {

	private static final long serialVersionUID = 1L;

	public CheckPanel(TabbedTestPanel owner) {
		super(owner, PhaseType.Check);
	}

	@Override
	protected Class getTargetClass() {
		return Introspector.class;
	}

	@Override
	public List createAddButtons(int parentInstructionId) {
		return createMethodButtons(parentInstructionId);
	}
}
