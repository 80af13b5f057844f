/*
 * Lays out a complete marking exercise under one folder and reads back the report that marking
 * leaves for a project. The layout holds the assessment template, the model solution, a test class
 * and three handed-in projects. The three-argument write lets other tests add or overwrite single
 * files in the same layout.
 */
package app;

import java.io.File;

import misc.FileUtils;

/**
 * A small Java exercise to mark, in the shape TemplateGenerator writes: Eval1 checks that Calc declares
 * twice(int) and solves it by copying the solution's; Eval2 runs the CalcTest test class. Three projects:
 * alice (correct), bob (add subtracts, twice missing) and carol (does not compile). It has no Extra folder.
 */
public final class MarkingExercise {

	/**
	 * checkEval1 returns false when Calc cannot be found, before it asks for twice(int). testEval2
	 * returns the array holding CalcTest unless executeTestCases on CalcTest gives exactly 100,
	 * and returns null when it does. Each getProperties row ends in a number: 1.0 for Eval1 and
	 * 2.0 for Eval2.
	 */
	private static final String TEMPLATE = "import java.util.*;\n"
			+ "import brirara.javassessment.Assessor;\n"
			+ "public class Template extends Assessor {\n"
			+ "  public Map<String, String> getConfig() {\n"
			+ "    final Map<String, String> config = new Hashtable<String, String>();\n"
			+ "    config.put(\"Language\", \"Java\");\n"
			+ "    config.put(\"Extensions\", \".java\");\n"
			+ "    config.put(\"AssessmentMode\", \"SemiAutomatic\");\n"
			+ "    return config;\n"
			+ "  }\n"
			+ "  public List<Object[]> getProperties() {\n"
			+ "    final List<Object[]> properties = new LinkedList<Object[]>();\n"
			+ "    properties.add(new Object[] { \"Eval1\", \"Functionality\", null, new String[] {}, \"Calc.java\", \"Calc has no method twice(int)\", \"Calc declares twice(int)\", 1.0 });\n"
			+ "    properties.add(new Object[] { \"Eval2\", \"Functionality\", null, new String[] {}, \"Calc.java\", \"add(int, int) gives wrong sums\", \"add(int, int) adds\", 2.0 });\n"
			+ "    return properties;\n"
			+ "  }\n"
			+ "  public boolean checkEval1() {\n"
			+ "    final Class calc1 = super.introspector.getClass(\"Calc\");\n"
			+ "    if (calc1 == null) return false;\n"
			+ "    return super.introspector.checkDeclaredMethod(calc1, \"twice\", new Class[] { int.class }, false);\n"
			+ "  }\n"
			+ "  public boolean solveEval1() {\n"
			+ "    super.intercessor.copyMethod(super.introspector.getClass(\"Calc\"), \"twice\", new Class[] { int.class });\n"
			+ "    return true;\n"
			+ "  }\n"
			+ "  public String[] testEval1() { return null; }\n"
			+ "  public boolean checkEval2() { return true; }\n"
			+ "  public boolean solveEval2() { return false; }\n"
			+ "  public String[] testEval2() {\n"
			+ "    if (!(super.tester.executeTestCases(\"CalcTest\") == 100)) return new String[] { \"CalcTest\" };\n"
			+ "    return null;\n"
			+ "  }\n"
			+ "}\n";

	/**
	 * This is public so other tests can write it into projects of their own; alice hands it in
	 * unchanged.
	 */
	public static final String SOLUTION = "public class Calc {\n"
			+ "    public int add(int a, int b) {\n"
			+ "        return a + b;\n"
			+ "    }\n"
			+ "    public int twice(int a) {\n"
			+ "        return 2 * a;\n"
			+ "    }\n"
			+ "}\n";

	private MarkingExercise() {
	}

	/** Writes the exercise into the folder and returns it */
	public static File write(File dir) {
		write(dir, "Exercise/Template.java", TEMPLATE);
		write(dir, "Exercise/Solution/Calc.java", SOLUTION);
		// Each test builds a fresh Calc and compares with ==. Bob's subtracting add gives 2 - 3 =
		// -1 and -2 - (-3) = 1, so it fails both tests.
		write(dir, "Exercise/Tests/CalcTest.java", "public class CalcTest {\n"
				+ "    public boolean testAddPositive() { return new Calc().add(2, 3) == 5; }\n"
				+ "    public boolean testAddNegative() { return new Calc().add(-2, -3) == -5; }\n"
				+ "}\n");
		write(dir, "Projects/Handovers/alice/Calc.java", SOLUTION);
		write(dir, "Projects/Handovers/bob/Calc.java", "public class Calc {\n"
				+ "    public int add(int a, int b) {\n"
				+ "        return a - b;\n"
				+ "    }\n"
				+ "}\n");
		// Dropping the semicolon after a + b is the only change, so carol's Calc fails to compile
		// even though twice is still declared.
		write(dir, "Projects/Handovers/carol/Calc.java", SOLUTION.replace("a + b;", "a + b"));
		return dir;
	}

	public static void write(File dir, String path, String text) {
		FileUtils.writeText(new File(dir, path), text, false, "utf-8");
	}

	/**
	 * The report exists only once the project has been marked and saved.
	 */
	public static String report(File dir, String project) {
		return FileUtils.readText(new File(dir, "Projects/Assessed/" + project + "/Report.txt"), "utf-8");
	}
}
