package app.ui.context;

import static app.Swing.button;
import static app.Swing.find;
import static app.Swing.mouseClick;
import static app.Swing.onEdt;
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
import exercise.logic.ExerciseLogic;
import exercise.logic.PhaseType;
import misc.FileUtils;
import misc.JavaCompiler;

/** An exercise made in the editor's Check, Solve and Test tabs: saved, read back, generated and run. */
public class PhasePanelTest {

	private static final String[] GET_CLASS = { "Method", "Introspector", "public", "Class", "getClass", "String" };
	private static final String[] COUNT_METHODS = { "Method", "Introspector", "public", "int", "getDeclaredMethodCount", "Class" };
	private static final String[] COPY_FILE = { "Method", "Intercessor", "public", "void", "copyFile", "String" };

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File dir;
	private ExerciseLogic logic;
	private int one;
	private int two;
	private final ParameterPanelHolder holder = new ParameterPanelHolder();

	private TabbedTestPanel first;
	private TabbedTestPanel second;

	/** @return the instruction panels of the phase, as its tab shows them */
	private static List instructions(TabbedTestPanel tabs, Class<? extends JPanel> phase) {
		return find(find(tabs, phase, p -> true), InstructionListPanel.class, l -> true).getInstructions();
	}

	private static void fill(InstructionPanel panel, String... values) {
		onEdt(() -> {
			List<JTextField> fields = new LinkedList<>();
			find(panel, JTextField.class, f -> !fields.add(f));
			for (int i = 0; i < values.length; i++)
				fields.get(i).setText(values[i]);
		});
	}

	private static void accept(InstructionPanel panel) {
		mouseClick(button(panel, "Accept"));
		assertTrue(panel.isModifying());
	}

	@Before
	public void setUp() throws Exception {
		dir = folder.newFolder();
		MarkingExercise.write(dir, "Exercise/Solution/Calc.java", MarkingExercise.SOLUTION);
		MarkingExercise.write(dir, "Exercise/Tests/CalcTest.java", "public class CalcTest {\n"
				+ "    public boolean testAdd() { return new Calc().add(2, 3) == 5; }\n}\n");
		onEdt(() -> {
			logic = ExerciseLogic.create(dir, dir.getName());
			one = logic.addProperty(0, "Calc.java", "Calc lacks a method", "Calc has add and twice", 1.0, new LinkedList());
			two = logic.addProperty(0, "Calc.java", "add gives wrong sums", "add adds", 2.0, new LinkedList(Arrays.asList(one)));
			first = new TabbedTestPanel(one, holder);
			second = new TabbedTestPanel(two, holder);
			find(first, CheckPanel.class, p -> true).addInstruction(0, GET_CLASS);
		});
		CheckPanel check = find(first, CheckPanel.class, p -> true);
		InstructionPanel getClass = (InstructionPanel) instructions(first, CheckPanel.class).get(0);
		fill(getClass, "Calc");
		onEdt(() -> find(getClass, JCheckBox.class, b -> true).setSelected(true));
		accept(getClass);
		onEdt(() -> {
			check.addInstruction(0, COUNT_METHODS);
			button(check, "Add array").doClick();
			find(first, SolvePanel.class, p -> true).addInstruction(0, COPY_FILE);
			button(find(second, ItemListPanel.class, p -> true), "Add manual test").doClick();
		});
		List checks = instructions(first, CheckPanel.class);
		InstructionPanel count = (InstructionPanel) checks.get(1);
		assertEquals("class1", find(count, JComboBox.class, c -> "Class".equals(c.getName())).getSelectedItem());
		onEdt(() -> find(count, JComboBox.class, c -> c.getName() == null).setSelectedItem(">="));
		fill(count, "2");
		accept(count);
		InstructionPanel array = (InstructionPanel) checks.get(2);
		onEdt(() -> {
			find(array, JComboBox.class, c -> c.getItemCount() == 10 && "Class".equals(c.getItemAt(9))).setSelectedItem("String");
			find(array, JComboBox.class, c -> c.getItemCount() == 10 && "9".equals(c.getItemAt(9))).setSelectedItem("2");
		});
		fill(array, "a b", "hi");
		accept(array);
		InstructionPanel copy = (InstructionPanel) instructions(first, SolvePanel.class).get(0);
		fill(copy, "Calc.java");
		accept(copy);
		InstructionPanel test = (InstructionPanel) instructions(second, ItemListPanel.class).get(0);
		fill(test, "CalcTest", "testAdd", "true");
		accept(test);
		onEdt(() -> logic.save());
	}

	@Test
	public void savesTheExerciseAndReadsItBack() {
		List<Map> before = new LinkedList<>();
		for (int id = 1; id <= 3; id++)
			before.add(logic.getInstructionInfo(one, PhaseType.Check, id));
		onEdt(() -> logic = ExerciseLogic.create(dir, dir.getName()));
		assertEquals(Arrays.asList(one, two), logic.getAllPropertyIds());
		assertEquals(Arrays.asList(one), logic.getPropertyInfo(two).get("dependencies"));
		assertEquals(Arrays.asList(1, 2, 3), logic.getActiveInstructionIds(one, PhaseType.Check));
		for (int id = 1; id <= 3; id++) {
			Map info = logic.getInstructionInfo(one, PhaseType.Check, id);
			assertArrayEquals((String[]) before.get(id - 1).remove("instructionInfo"), (String[]) info.remove("instructionInfo"));
			assertEquals(before.get(id - 1), info);
		}
		assertEquals("testAdd", logic.getInstructionInfo(two, PhaseType.Test, 1).get("1"));

		// The editor shows them again, accepted, with their values
		InstructionPanel count = (InstructionPanel) instructions(new TabbedTestPanel(one, holder), CheckPanel.class).get(1);
		assertTrue(count.isModifying());
		assertEquals(">=", count.getValues().get("sign"));
		assertEquals("2", count.getValues().get("value"));
	}

	@Test
	public void theGeneratedTemplateAssessesACorrectAndAWrongProject() throws Exception {
		onEdt(() -> logic.export());
		AssessmentRunner runner = new AssessmentRunner(new File(dir, "Exercise/Template.java").getPath(),
				new File(dir, "Exercise/Solution").getPath(), null, new File(dir, "Exercise/Tests").getPath(),
				folder.newFolder().getPath() + File.separator);
		BriraRa assessor = runner.getAssessor();
		assertEquals(2, runner.getProperties().size());

		project(assessor, MarkingExercise.SOLUTION);
		assertEquals(Boolean.TRUE, assessor.execute("checkEval1"));
		assertNull(assessor.execute("testEval2"));

		project(assessor, "public class Calc {\n    public int add(int a, int b) { return a - b; }\n}\n");
		assertEquals(Boolean.FALSE, assessor.execute("checkEval1"));
		assertArrayEquals(new String[] { "CalcTest", "testAdd" }, (String[]) assessor.execute("testEval2"));
		assertEquals(Boolean.TRUE, assessor.execute("solveEval1"));
		assessor.refresh();
		assertEquals(Boolean.TRUE, assessor.execute("checkEval1"));
		assertNull(assessor.execute("testEval2"));
	}

	private static void project(BriraRa assessor, String code) {
		File source = new File(Workspace.getProjectDir() + "Calc.java");
		FileUtils.writeText(source, code, false, "utf-8");
		assertTrue(JavaCompiler.compile(Workspace.getProjectDir(), Arrays.asList(source), new StringWriter()));
		assessor.refresh();
	}
}
