package app.ui.context;

import java.util.List;

import app.ui.TabbedTestPanel;
import brirara.javassessment.Intercessor;
import exercise.logic.PhaseType;

/** The solve instructions of a property: methods of the Intercessor. */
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
		return createMethodButtons(parentInstructionId);
	}
}
