package app.ui.context;

import java.util.LinkedList;
import java.util.List;

import app.ui.TabbedTestPanel;
import brirara.javassessment.Tester;
import exercise.logic.PhaseType;

/** The test instructions of a property: manual tests and generated tests, run by the Tester. */
public class ItemListPanel extends PhasePanel {

	private static final long serialVersionUID = 1L;

	// Tester.executeTestCase(String testCase, String methodName)
	private static final String[] MANUAL_TEST = {"ManualTest", "Tester", "public", "Object", "executeTestCase", "String, String"};
	// Tester.executeTestCases(String testCase), on the generated test cases
	private static final String[] GENERATED_TESTS = {"GenerationTest", "Tester", "public", "double", "executeTestCases", ""};

	public ItemListPanel(TabbedTestPanel owner) {
		super(owner, PhaseType.Test);
	}

	@Override
	protected Class getTargetClass() {
		return Tester.class;
	}

	@Override
	public List createAddButtons(int parentInstructionId) {
		List buttons = new LinkedList();
		buttons.add(createAddButton("@0752", "Add manual test", parentInstructionId, MANUAL_TEST, null));
		buttons.add(createAddButton("@0753", "Add generated tests", parentInstructionId, GENERATED_TESTS, null));
		return buttons;
	}
}
