/*
 * Builds an exercise through the editor's Swing panels and checks what is saved and generated from
 * it. setUp adds two properties to ExerciseLogic, the second depending on the first, fills the
 * first one's Check tab with getClass, a method count compared with >= 2 and a String array, its
 * Solve tab with getClass, an empty Class array and copyMethod, and the second one's Test tab with
 * a manual test, accepting each panel before saving. One test reloads the exercise and compares
 * the Check instructions with those saved; the other exports a Template.java and runs it through
 * AssessmentRunner on a correct and a wrong Calc. Instruction panels are reached by their index in
 * the order they were added, so adding or removing one shifts every later index.
 */
package app.ui.context;

import static app.Swing.button;
import static app.Swing.click;
import static app.Swing.clickLater;
import static app.Swing.find;
import static app.Swing.mouseClick;
import static app.Swing.onEdt;
import static app.Swing.waitFor;
import static app.Swing.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.MarkingExercise;
import app.config.Workspace;
import app.runner.AssessmentRunner;
import app.ui.ParameterPanelHolder;
import app.ui.TabbedTestPanel;
import app.ui.params.InstructionListPanel;
import app.ui.params.InstructionPanel;
import brirara.BriraRa;
import editor.picker.MethodPickerDialog;
import exercise.logic.ExerciseLogic;
import exercise.logic.PhaseType;
import misc.FileUtils;
import misc.JavaCompiler;

/** An exercise made in the editor's Check, Solve and Test tabs: saved, read back, generated and run. */
public class PhasePanelTest {

	/**
	 * Each descriptor lists kind, tool, modifier, return type, method name and parameter types, in
	 * the form addInstruction takes.
	 */
	private static final String[] GET_CLASS = { "Method", "Introspector", "public", "Class", "getClass", "String" };
	private static final String[] COUNT_METHODS = { "Method", "Introspector", "public", "int", "getDeclaredMethodCount", "Class" };
	private static final String[] COPY_METHOD = { "Method", "Intercessor", "public", "void", "copyMethod", "Class, String, Class[]" };
	/**
	 * The hint holds a quote and a backslash; the generation test checks it comes back unchanged
	 * from the generated template.
	 */
	private static final String HINT = "Calc lacks \"zero\" \\ a method";
	/**
	 * The solution has zero(), which the wrong project lacks and solveEval1 copies from here.
	 */
	private static final String SOLUTION = "public class Calc {\n    public int add(int a, int b) {\n        return a + b;\n    }\n"
			+ "    public int zero() {\n        return 0;\n    }\n}\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File dir;
	private ExerciseLogic logic;
	/**
	 * Ids returned by addProperty; two depends on one.
	 */
	private int one;
	private int two;
	/**
	 * One holder is shared by both tabbed panels and by the one built after reloading.
	 */
	private final ParameterPanelHolder holder = new ParameterPanelHolder();

	private TabbedTestPanel first;
	private TabbedTestPanel second;

	/** @return the instruction panels of the phase, as its tab shows them */
	private static List instructions(TabbedTestPanel tabs, Class<? extends JPanel> phase) {
		// Finds the phase panel inside the tabs, then its instruction list, whose order is the
		// order of adding.
		return find(find(tabs, phase, p -> true), InstructionListPanel.class, l -> true).getInstructions();
	}

	private static void fill(InstructionPanel panel, String... values) {
		onEdt(() -> {
			List<JTextField> fields = new LinkedList<>();
			// The predicate adds each text field and returns false, so the search never stops
			// early and the list ends with every field in search order; values fill them from the
			// first on.
			find(panel, JTextField.class, f -> !fields.add(f));
			for (int i = 0; i < values.length; i++)
				fields.get(i).setText(values[i]);
		});
	}

	// Adds the method which the user picks in the picker that the button opens
	private static void pick(JPanel phase, String button, String method, String signature) {
		// clickLater lets the test thread go on and wait for the dialog the button opens.
		clickLater(button(phase, button));
		MethodPickerDialog picker = waitFor(MethodPickerDialog.class);
		onEdt(() -> {
			// Rows are chosen by method name in the first table and by signature prefix in the
			// other; if several match, the last one stays selected.
			JTable names = find(picker, JTable.class, t -> true);
			for (int row = 0; row < names.getRowCount(); row++)
				if (method.equals(names.getValueAt(row, 0)))
					names.setRowSelectionInterval(row, row);
			JTable details = find(picker, JTable.class, t -> t != names);
			for (int row = 0; row < details.getRowCount(); row++)
				if (((String) details.getValueAt(row, 0)).startsWith(signature))
					details.setRowSelectionInterval(row, row);
		});
		click(button(picker, "Add method"));
		// Waiting for the dialog to close makes sure the instruction exists before the caller
		// reads it.
		waitUntil(() -> !picker.isShowing());
	}

	private static void accept(InstructionPanel panel) {
		mouseClick(button(panel, "Accept"));
		// isModifying reports a panel in its accepted state, as the reloaded editor shows it.
		assertTrue(panel.isModifying());
	}

	@Before
	public void setUp() throws Exception {
		dir = folder.newFolder();
		MarkingExercise.write(dir, "Exercise/Solution/Calc.java", SOLUTION);
		MarkingExercise.write(dir, "Exercise/Tests/CalcTest.java", "public class CalcTest {\n"
				+ "    public boolean testAdd() { return new Calc().add(2, 3) == 5; }\n}\n");
		onEdt(() -> {
			// addProperty takes an index, the file, the hint, the description, the mark and the
			// ids of the properties it depends on.
			logic = ExerciseLogic.create(dir, dir.getName());
			one = logic.addProperty(0, "Calc.java", HINT, "Calc has add and zero", 1.0, new LinkedList());
			two = logic.addProperty(0, "Calc.java", "add gives wrong sums", "add adds", 2.0, new LinkedList(Arrays.asList(one)));
			first = new TabbedTestPanel(one, holder);
			second = new TabbedTestPanel(two, holder);
			// This Check instruction is added directly; the Solve tab's getClass goes through the
			// picker instead.
			find(first, CheckPanel.class, p -> true).addInstruction(0, GET_CLASS, null);
		});
		CheckPanel check = find(first, CheckPanel.class, p -> true);
		InstructionPanel getClass = (InstructionPanel) instructions(first, CheckPanel.class).get(0);
		fill(getClass, "Calc");
		onEdt(() -> find(getClass, JCheckBox.class, b -> true).setSelected(true));
		accept(getClass);
		onEdt(() -> {
			check.addInstruction(0, COUNT_METHODS, null);
			button(check, "Add array").doClick();
			button(find(second, ItemListPanel.class, p -> true), "Add manual test").doClick();
		});
		List checks = instructions(first, CheckPanel.class);
		InstructionPanel count = (InstructionPanel) checks.get(1);
		// The count's Class parameter defaults to class1, the result of the getClass accepted
		// before it.
		assertEquals("class1", find(count, JComboBox.class, c -> "Class".equals(c.getName())).getSelectedItem());
		// The sign box is the combo box without a name; with ">=" and 2 the check needs at least
		// two declared methods.
		onEdt(() -> find(count, JComboBox.class, c -> c.getName() == null).setSelectedItem(">="));
		fill(count, "2");
		accept(count);
		InstructionPanel array = (InstructionPanel) checks.get(2);
		onEdt(() -> {
			// The two ten-item combo boxes are told apart by their last item: element type and
			// size; String with size 2, then the two text fields get the elements.
			find(array, JComboBox.class, c -> c.getItemCount() == 10 && "Class".equals(c.getItemAt(9))).setSelectedItem("String");
			find(array, JComboBox.class, c -> c.getItemCount() == 10 && "9".equals(c.getItemAt(9))).setSelectedItem("2");
		});
		fill(array, "a b", "hi");
		accept(array);

		// The fix copies the solution's zero(): the Class from the Introspector, an empty Class[], then the Intercessor
		SolvePanel solve = find(first, SolvePanel.class, p -> true);
		pick(solve, "Add Introspector method", "getClass", "public Class getClass(String");
		InstructionPanel solveClass = (InstructionPanel) instructions(first, SolvePanel.class).get(0);
		fill(solveClass, "Calc");
		onEdt(() -> find(solveClass, JCheckBox.class, b -> true).setSelected(true));
		accept(solveClass);
		onEdt(() -> button(solve, "Add array").doClick());
		InstructionPanel noParams = (InstructionPanel) instructions(first, SolvePanel.class).get(1);
		onEdt(() -> {
			// An array of Class with size 0 is the empty Class[] that copyMethod needs for zero(),
			// which has no parameters.
			find(noParams, JComboBox.class, c -> c.getItemCount() == 10 && "Class".equals(c.getItemAt(9))).setSelectedItem("Class");
			find(noParams, JComboBox.class, c -> c.getItemCount() == 10 && "9".equals(c.getItemAt(9))).setSelectedItem("0");
		});
		accept(noParams);
		onEdt(() -> solve.addInstruction(0, COPY_METHOD, null));
		InstructionPanel copy = (InstructionPanel) instructions(first, SolvePanel.class).get(2);
		onEdt(() -> {
			// copyMethod reads its class from class1, got in Solve, and takes the first entry
			// offered for its Class[] parameter, then "zero" as the method name.
			find(copy, JComboBox.class, c -> "Class".equals(c.getName())).setSelectedItem("class1");
			find(copy, JComboBox.class, c -> "Class[]".equals(c.getName())).setSelectedIndex(0);
		});
		fill(copy, "zero");
		accept(copy);
		InstructionPanel test = (InstructionPanel) instructions(second, ItemListPanel.class).get(0);
		// The manual test takes the test class, the test method and the expected result.
		fill(test, "CalcTest", "testAdd", "true");
		accept(test);
		onEdt(() -> logic.save());
	}

	@Test
	public void savesTheExerciseAndReadsItBack() {
		// The three Check instructions are recorded before reloading, for comparison afterwards.
		List<Map> before = new LinkedList<>();
		for (int id = 1; id <= 3; id++)
			before.add(logic.getInstructionInfo(one, PhaseType.Check, id));
		// Replaces logic with one read back from the saved files in dir.
		onEdt(() -> logic = ExerciseLogic.create(dir, dir.getName()));
		assertEquals(Arrays.asList(one, two), logic.getAllPropertyIds());
		assertEquals(Arrays.asList(one), logic.getPropertyInfo(two).get("dependencies"));
		// Instruction ids start at 1 and follow the order of adding.
		assertEquals(Arrays.asList(1, 2, 3), logic.getActiveInstructionIds(one, PhaseType.Check));
		for (int id = 1; id <= 3; id++) {
			Map info = logic.getInstructionInfo(one, PhaseType.Check, id);
			// instructionInfo is a String[], which map equality compares by identity, so it is
			// removed from both maps and compared with assertArrayEquals before the rest.
			assertArrayEquals((String[]) before.get(id - 1).remove("instructionInfo"), (String[]) info.remove("instructionInfo"));
			assertEquals(before.get(id - 1), info);
		}
		// Key "1" of the manual test holds its method name, the second value filled.
		assertEquals("testAdd", logic.getInstructionInfo(two, PhaseType.Test, 1).get("1"));

		// The editor shows them again, accepted, with their values
		InstructionPanel count = (InstructionPanel) instructions(new TabbedTestPanel(one, holder), CheckPanel.class).get(1);
		assertTrue(count.isModifying());
		assertEquals(">=", count.getValues().get("sign"));
		assertEquals("2", count.getValues().get("value"));
	}

	@Test
	public void theGeneratedTemplateAssessesACorrectAndAWrongProject() throws Exception {
		// export writes Exercise/Template.java, which the runner below reads.
		onEdt(() -> logic.export());
		AssessmentRunner runner = new AssessmentRunner(new File(dir, "Exercise/Template.java").getPath(),
				new File(dir, "Exercise/Solution").getPath(), null, new File(dir, "Exercise/Tests").getPath(),
				folder.newFolder().getPath() + File.separator);
		BriraRa assessor = runner.getAssessor();
		assertEquals(2, runner.getProperties().size());
		// Element 5 of a property's entry is its hint.
		assertEquals(HINT, ((Object[]) runner.getProperties().get(0))[5]);

		// With the solution Calc declares two methods, so the check passes and the test returns
		// null.
		project(assessor, SOLUTION);
		assertEquals(Boolean.TRUE, assessor.execute("checkEval1"));
		assertNull(assessor.execute("testEval2"));

		// This Calc declares one method, below 2, so the check fails; add subtracts, so the test
		// names the class and method that fail.
		project(assessor, "public class Calc {\n    public int add(int a, int b) { return a - b; }\n}\n");
		assertEquals(Boolean.FALSE, assessor.execute("checkEval1"));
		assertArrayEquals(new String[] { "CalcTest", "testAdd" }, (String[]) assessor.execute("testEval2"));
		// solveEval1 adds zero() while keeping the student's add, which brings the count to 2 and
		// the check to true after refresh.
		assertEquals(Boolean.TRUE, assessor.execute("solveEval1"));
		assessor.refresh();
		assertEquals(Boolean.TRUE, assessor.execute("checkEval1"));
		String fixed = FileUtils.readText(Workspace.getProjectDir() + "Calc.java", "utf-8");
		assertTrue(fixed.contains("return 0;") && fixed.contains("return a - b;"));
	}

	/**
	 * Takes the whole source, unlike the AssessmentRunnerTest helper that wraps a body.
	 */
	private static void project(BriraRa assessor, String code) {
		File source = new File(Workspace.getProjectDir() + "Calc.java");
		FileUtils.writeText(source, code, false, "utf-8");
		assertTrue(JavaCompiler.compile(Workspace.getProjectDir(), Arrays.asList(source), new StringWriter()));
		assessor.refresh();
	}
}
