/*
 * Exercises the brirara engine as AssessmentRunner sets it up. setUp writes a hand-written
 * Template with check, test and solve methods for Eval1, the solution and a test class into a
 * temporary exercise, builds the runner and keeps its BriraRa. Each test writes a student Calc
 * through project, which compiles it into the workspace project folder and refreshes the assessor,
 * then calls template methods by name with execute. refresh is also called after solveEval1 edits
 * the project, before testing it again.
 */
package app.runner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.MarkingExercise;
import app.config.Workspace;
import brirara.BriraRa;
import misc.FileUtils;
import misc.JavaCompiler;

/** The brirara engine as AssessmentRunner drives it: a compiled template run on a tiny project. */
public class AssessmentRunnerTest {

	/**
	 * checkEval1 asks the introspector whether Calc declares add(int, int); testEval1 returns the
	 * test class name unless CalcTest scores 100, else null; solveEval1 has the intercessor copy
	 * add into the project.
	 */
	private static final String TEMPLATE = "import java.util.*;\n"
			+ "import brirara.javassessment.Assessor;\n"
			+ "public class Template extends Assessor {\n"
			+ "  public Map<String, String> getConfig() {\n"
			+ "    final Map<String, String> config = new Hashtable<String, String>();\n"
			+ "    config.put(\"Language\", \"Java\");\n"
			+ "    return config;\n"
			+ "  }\n"
			+ "  public boolean checkEval1() {\n"
			+ "    return super.introspector.checkDeclaredMethod(super.introspector.getClass(\"Calc\"), \"add\", new Class[] {int.class, int.class}, false);\n"
			+ "  }\n"
			+ "  public String[] testEval1() {\n"
			+ "    if (!(super.tester.executeTestCases(\"CalcTest\") == 100)) return new String[] {\"CalcTest\"};\n"
			+ "    return null;\n"
			+ "  }\n"
			+ "  public boolean solveEval1() {\n"
			+ "    super.intercessor.copyMethod(super.introspector.getClass(\"Calc\"), \"add\", new Class[] {int.class, int.class});\n"
			+ "    return true;\n"
			+ "  }\n"
			+ "}\n";

	/**
	 * Test methods return booleans rather than asserting; testEval1 passes only when both add and
	 * twice are right.
	 */
	private static final String TESTS = "public class CalcTest {\n"
			+ "  public boolean testAdd() { return new Calc().add(2, 3) == 5; }\n"
			+ "  public boolean testTwice() { return new Calc().twice(4) == 8; }\n"
			+ "}\n";

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private BriraRa assessor;

	@Before
	public void setUp() throws Exception {
		File exercise = folder.newFolder("exercise");
		FileUtils.writeText(new File(exercise, "Template.java"), TEMPLATE, false, "utf-8");
		FileUtils.writeText(new File(exercise, "Solution/Calc.java"), MarkingExercise.SOLUTION, false, "utf-8");
		FileUtils.writeText(new File(exercise, "Tests/CalcTest.java"), TESTS, false, "utf-8");
		// The third argument is null and the assessed folder is given with a trailing
		// File.separator.
		AssessmentRunner runner = new AssessmentRunner(new File(exercise, "Template.java").getPath(),
				new File(exercise, "Solution").getPath(), null, new File(exercise, "Tests").getPath(),
				folder.newFolder("assessed").getPath() + File.separator);
		assessor = runner.getAssessor();
		// The Language entry comes from the template's own getConfig, so the template was loaded
		// and run.
		assertEquals("Java", runner.getConfig().get("Language"));
	}

	/** Writes the student's Calc into the project folder and compiles it as JavaLanguage does */
	private void project(String body) {
		// File names are appended straight to the project folder path, which therefore ends with a
		// separator.
		File source = new File(Workspace.getProjectDir() + "Calc.java");
		FileUtils.writeText(source, "public class Calc {\n" + body + "}\n", false, "utf-8");
		// A compile failure stops the test here instead of surfacing later inside execute.
		assertTrue(JavaCompiler.compile(Workspace.getProjectDir(), Arrays.asList(source), new StringWriter()));
		assessor.refresh();
	}

	@Test
	public void checksTheProjectWithTheIntrospector() {
		project("  public int add(int a, int b) { return a + b; }\n");
		assertEquals(Boolean.TRUE, assessor.execute("checkEval1"));
		// A method named add exists, but its parameter types long, int differ from int, int, so
		// the check fails.
		project("  public int add(long a, int b) { return 0; }\n");
		assertEquals(Boolean.FALSE, assessor.execute("checkEval1"));
	}

	@Test
	public void runsTheTestClassWithTheTester() {
		// add subtracts, so CalcTest fails although twice is right; the failing class comes back
		// as a one-element array.
		project("  public int add(int a, int b) { return a - b; }\n  public int twice(int a) { return 2 * a; }\n");
		assertArrayEquals(new String[] {"CalcTest"}, (String[]) assessor.execute("testEval1"));
		// Any add that sums passes, and null means no failing test.
		project("  public int add(int a, int b) { return b + a; }\n  public int twice(int a) { return a + a; }\n");
		assertNull(assessor.execute("testEval1"));
	}

	@Test
	public void editsAndRecompilesTheProjectWithTheIntercessor() {
		// add multiplies; after solveEval1 the project's source holds the solution's a + b and the
		// tests pass.
		project("  public int add(int a, int b) { return a * b; }\n  public int twice(int a) { return 2 * a; }\n");
		assertEquals(Boolean.TRUE, assessor.execute("solveEval1"));
		assessor.refresh();
		assertNull(assessor.execute("testEval1"));
		assertTrue(FileUtils.readText(Workspace.getProjectDir() + "Calc.java", "utf-8").contains("a + b"));
	}
}
