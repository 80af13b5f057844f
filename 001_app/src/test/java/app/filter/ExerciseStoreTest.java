/*
 * Builds an exercise through ExerciseLogic with one property on Calc.java, adds generated-test
 * instructions, and checks what export writes into Exercise/Tests. The first test runs the written
 * template through an AssessmentRunner against the solution and a wrong Calc. The second stops
 * generation from an observer and checks what was kept. Before the logic is created, each test
 * gets a new folder containing a stale AutomaticTestCases7.java.
 */
package app.filter;

import static app.Swing.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.Map;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.MarkingExercise;
import app.config.Workspace;
import app.runner.AssessmentRunner;
import brirara.BriraRa;
import exercise.logic.ExerciseLogic;
import exercise.logic.ExerciseObserver;
import exercise.logic.InstructionType;
import exercise.logic.PhaseType;
import misc.FileUtils;
import misc.JavaCompiler;

/** The test cases generated on Save & generate for the generated-tests instructions. */
public class ExerciseStoreTest {

	/**
	 * Passed as the instruction's arguments when it is added.
	 */
	private static final String[] GENERATED_TESTS = { "GenerationTest", "Tester", "public", "double", "executeTestCases", "" };

	/**
	 * label repeats name |times| mod 3 times, so a times of 0, 3 or -3 gives an empty text; loud
	 * makes the text upper case.
	 */
	private static final String SOLUTION = "public class Calc {\n"
			+ "    public int add(int a, int b) { return a + b; }\n"
			+ "    public String label(String name, int times, boolean loud) {\n"
			+ "        String text = \"\";\n"
			+ "        for (int i = 0; i < Math.abs(times) % 3; i++) text += name;\n"
			+ "        return loud ? text.toUpperCase() : text;\n"
			+ "    }\n"
			+ "}\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File dir;
	private ExerciseLogic logic;
	private int property;

	/**
	 * The values ask for the given number of generated test cases on the method, with the
	 * condition == 100. testCasesIds starts empty, and export fills it with the name of the
	 * generated class.
	 */
	private int generatedTests(String method, String number) {
		int id = logic.addInstruction(property, PhaseType.Test, InstructionType.GenerationTest, 0, GENERATED_TESTS);
		Map values = new Hashtable();
		values.put("testCasesIds", "");
		values.put("sign", "==");
		values.put("value", "100");
		values.put("class", "Calc");
		values.put("method", method);
		values.put("testCases", number);
		values.put("minutes", "1");
		logic.setInstructionProperties(property, PhaseType.Test, id, values);
		return id;
	}

	@Before
	public void setUp() throws Exception {
		dir = folder.newFolder();
		MarkingExercise.write(dir, "Exercise/Solution/Calc.java", SOLUTION);
		// A leftover generated class, which export is expected to delete.
		MarkingExercise.write(dir, "Exercise/Tests/AutomaticTestCases7.java", "old");
		onEdt(() -> logic = ExerciseLogic.create(dir, dir.getName()));
		property = logic.addProperty(0, "Calc.java", "label gives wrong texts", "label labels", 1.0, new LinkedList());
		// listMethods gives the solution's methods in their order of declaration.
		assertEquals(Arrays.asList("add", "label"), logic.listMethods("Calc"));
	}

	@Test
	public void theGeneratedTestsPassForTheSolutionAndFailForAWrongImplementation() throws Exception {
		int id = generatedTests("label", "20");
		logic.export();
		assertFalse(new File(dir, "Exercise/Tests/AutomaticTestCases7.java").exists());
		assertEquals("AutomaticTestCases1", logic.getInstructionInfo(property, PhaseType.Test, id).get("testCasesIds"));
		String tests = FileUtils.readText(new File(dir, "Exercise/Tests/AutomaticTestCases1.java"), "utf-8");
		// Each generated case is one "public boolean test" method, so splitting on that text gives
		// one more part than there are tests.
		assertEquals(20, tests.split("public boolean test").length - 1);
		assertTrue(tests.contains("new Calc().label(\""));

		// The runner gets the template, the solution and tests folders, null in place of an Extra
		// folder, and a fresh output folder ending in a separator.
		AssessmentRunner runner = new AssessmentRunner(new File(dir, "Exercise/Template.java").getPath(),
				new File(dir, "Exercise/Solution").getPath(), null, new File(dir, "Exercise/Tests").getPath(),
				folder.newFolder().getPath() + File.separator);
		BriraRa assessor = runner.getAssessor();
		project(assessor, SOLUTION);
		assertNull(assessor.execute("testEval1"));
		// This label returns name unchanged. For example, label("ab", 3, false) gives "ab" where
		// the solution gives the empty text, so testEval1 reports a failure.
		project(assessor, SOLUTION.replace("return loud ? text.toUpperCase() : text;", "return name;"));
		assertNotNull(assessor.execute("testEval1"));
	}

	private static void project(BriraRa assessor, String code) {
		// Each version is compiled in the workspace project folder, and refresh follows so the
		// assessor works with the newly compiled class.
		File source = new File(Workspace.getProjectDir() + "Calc.java");
		FileUtils.writeText(source, code, false, "utf-8");
		assertTrue(JavaCompiler.compile(Workspace.getProjectDir(), Arrays.asList(source), new StringWriter()));
		assessor.refresh();
	}

	@Test
	public void stopEndsTheGenerationKeepingWhatWasMade() {
		int first = generatedTests("All methods", "50");
		int second = generatedTests("add", "5");
		logic.addObserver(new ExerciseObserver() {
			public void onPropertyStarted(int progress, int total) {
			}
			public void onInstructionStarted(String label, int progress, int total) {
			}
			// Stopping when the first test case starts leaves only that case. The first
			// instruction keeps AutomaticTestCases1 with one test, and the second gets no ids and
			// no file.
			public void onTestCaseStarted(String label, int progress, int total) {
				logic.stopGeneration();
			}
			public void onSkipAllowed() {
			}
			public void onGenerationEnded() {
			}
		});
		logic.export();
		String tests = FileUtils.readText(new File(dir, "Exercise/Tests/AutomaticTestCases1.java"), "utf-8");
		assertEquals(1, tests.split("public boolean test").length - 1);
		assertEquals("AutomaticTestCases1", logic.getInstructionInfo(property, PhaseType.Test, first).get("testCasesIds"));
		assertEquals("", logic.getInstructionInfo(property, PhaseType.Test, second).get("testCasesIds"));
		assertFalse(new File(dir, "Exercise/Tests/AutomaticTestCases2.java").exists());
	}
}
