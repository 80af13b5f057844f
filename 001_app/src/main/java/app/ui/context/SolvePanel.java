package app.ui.context;

import java.util.List;

import app.ui.TabbedTestPanel;
import brirara.javassessment.Intercessor;
import brirara.javassessment.Introspector;
import exercise.logic.PhaseType;

/** The solve instructions of a property: methods of the Intercessor, and of the Introspector for their arguments. */
public class SolvePanel extends PhasePanel {

	private static final long serialVersionUID = 1L;

	public SolvePanel(TabbedTestPanel owner) {
		super(owner, PhaseType.Solve);
	}

	@Override
	protected Class getTargetClass() {
		return Intercessor.class;
	}

	@Override
	public List createAddButtons(int parentInstructionId) {
		List buttons = createMethodButtons(parentInstructionId);
		buttons.add(createAddButton("@0756", "Add Introspector method", parentInstructionId, null, Introspector.class));
		return buttons;
	}
}
