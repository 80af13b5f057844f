/*
 * Marks a small Haskell exercise through the shared registry, with a hand-written template whose
 * test methods call the compiled functions and compare their printed results. The exercise is
 * written into a class-level temporary folder and opened only once. Each test then starts one of
 * four projects, assesses it, and checks the result map, which is keyed by property name or by
 * CompilationErrors.
 */
package app.assess;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.MarkingExercise;
import app.errors.ErrorPhase;
import app.errors.PhaseError;
import app.errors.SetupError;
import registry.SourceRegistry;

/** A Haskell exercise marked through its hand-written template: compiled with ghc, tested by running the functions. */
public class HaskellLanguageTest {

	/**
	 * Eval1 calls double with 5 and expects the text 10. Eval2 calls add with 2 and (-3),
	 * parenthesised so the negative number is a single argument, and expects -1. Each test method
	 * returns the module and function names when the answer differs, and null when it matches.
	 */
	private static final String TEMPLATE = "import java.util.*;\n"
			+ "import brirara.haskassessment.Assessor;\n"
			+ "public class Template extends Assessor {\n"
			+ "  public Map<String, String> getConfig() {\n"
			+ "    final Map<String, String> config = new Hashtable<String, String>();\n"
			+ "    config.put(\"Language\", \"Haskell\");\n"
			+ "    config.put(\"Extensions\", \".hs\");\n"
			+ "    config.put(\"AssessmentMode\", \"SemiAutomatic\");\n"
			+ "    return config;\n"
			+ "  }\n"
			+ "  public List<Object[]> getProperties() {\n"
			+ "    final List<Object[]> properties = new LinkedList<Object[]>();\n"
			+ "    properties.add(new Object[] { \"Eval1\", \"Functionality\", null, new String[] {}, \"Calc.hs\", \"double does not double\", \"double doubles\", 1.0 });\n"
			+ "    properties.add(new Object[] { \"Eval2\", \"Functionality\", null, new String[] {}, \"Calc.hs\", \"add does not add\", \"add adds\", 2.0 });\n"
			+ "    return properties;\n"
			+ "  }\n"
			+ "  public boolean checkEval1() { return true; }\n"
			+ "  public boolean solveEval1() { return false; }\n"
			+ "  public String[] testEval1() {\n"
			+ "    if (!\"10\".equals(super.tester.executeTestCase(\"Calc\", \"double\", \"5\"))) return new String[] { \"Calc\", \"double\" };\n"
			+ "    return null;\n"
			+ "  }\n"
			+ "  public boolean checkEval2() { return true; }\n"
			+ "  public boolean solveEval2() { return false; }\n"
			+ "  public String[] testEval2() {\n"
			+ "    if (!\"-1\".equals(super.tester.executeTestCase(\"Calc\", \"add\", \"2\", \"(-3)\"))) return new String[] { \"Calc\", \"add\" };\n"
			+ "    return null;\n"
			+ "  }\n"
			+ "}\n";

	private static final String SOLUTION = "module Calc where\n\n"
			+ "double :: Int -> Int\n"
			+ "double x = 2 * x\n\n"
			+ "add :: Int -> Int -> Int\n"
			+ "add x y = x + y\n";

	@ClassRule
	public static TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The id returned by registry.open, kept for all tests because the exercise is opened once for
	 * the class.
	 */
	private static int exercise;

	private static final SourceRegistry registry = SourceRegistry.getInstance();

	@BeforeClass
	public static void setUp() throws Exception {
		File dir = folder.newFolder("haskell");
		MarkingExercise.write(dir, "Exercise/Template.java", TEMPLATE);
		MarkingExercise.write(dir, "Exercise/Solution/Calc.hs", SOLUTION);
		// An Extra folder is made and left empty.
		new File(dir, "Exercise/Extra").mkdirs();
		MarkingExercise.write(dir, "Projects/Handovers/ana/Calc.hs", SOLUTION);
		// Ben's add subtracts, so 2 - (-3) gives 5 rather than -1, while double is untouched.
		MarkingExercise.write(dir, "Projects/Handovers/ben/Calc.hs", SOLUTION.replace("x + y", "x - y"));
		MarkingExercise.write(dir, "Projects/Handovers/cris/Calc.hs", SOLUTION.replace("x = 2 * x", "x = 2 * "));
		// Dan gets -Wall and a top-level binding that nothing uses, so ghc has something to warn
		// about in otherwise valid code.
		MarkingExercise.write(dir, "Projects/Handovers/dan/Calc.hs", "{-# OPTIONS_GHC -Wall #-}\n" + SOLUTION + "\nunused = 1\n");
		exercise = registry.open(dir, dir.getName());
	}

	/** Prepares the project as the marking screen does, and assesses it */
	private static Map assess(String project) {
		// startProject must come before assess, because it selects which handed-in project the
		// next assessment reads.
		registry.startProject(exercise, project);
		registry.assess(exercise);
		return registry.getAssessmentData(exercise);
	}

	@Test
	public void theCorrectProjectPasses() {
		Map results = assess("ana");
		// For ana, the entry for each property is expected to be a SetupError.
		assertTrue(results.get("Eval1") instanceof SetupError);
		assertTrue(results.get("Eval2") instanceof SetupError);
		// ghc's warnings alone do not fail the build
		results = assess("dan");
		assertTrue(results.get("Eval1") instanceof SetupError);
		assertTrue(results.get("Eval2") instanceof SetupError);
	}

	@Test
	public void theWrongResultFailsItsProperty() {
		Map results = assess("ben");
		assertTrue(results.get("Eval1") instanceof SetupError);
		// Eval1 keeps its SetupError. Eval2's error comes from the Tests phase, and its Test
		// detail holds the array that testEval2 returned.
		PhaseError error = (PhaseError) results.get("Eval2");
		assertEquals(ErrorPhase.Tests, error.getPhase());
		assertArrayEquals(new String[] { "Calc", "add" }, (String[]) error.getDetails().get("Test"));
	}

	@Test
	public void theProjectThatDoesNotCompileGivesItsCompileError() {
		// A compile failure is stored under CompilationErrors rather than under a property, with
		// the file name, line and ghc's message as details. The assertion message prints the
		// reason if it lacks "parse error".
		PhaseError error = (PhaseError) assess("cris").get("CompilationErrors");
		assertEquals(ErrorPhase.Compilation, error.getPhase());
		assertEquals("Calc.hs", error.getDetails().get("File name"));
		assertEquals(6, error.getDetails().get("Line number"));
		assertTrue((String) error.getDetails().get("Reason"), ((String) error.getDetails().get("Reason")).contains("parse error"));
	}
}
