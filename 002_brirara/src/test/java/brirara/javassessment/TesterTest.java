/*
 * Compiles a Calc class into a project folder and writes a test class only as source into a
 * separate folder. It then checks the score the Tester gives when both folders are passed without
 * a trailing separator.
 */
package brirara.javassessment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import brirara.javassessment.misc.JavaCompiler;
import brirara.misc.Misc;

/** The Tester runs a test class against the project, with folders given as the caller writes them. */
public class TesterTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void runsTheTestClassFromFoldersWithoutTheTrailingSeparator() throws Exception {
		File project = folder.newFolder("project");
		File tests = folder.newFolder("tests");
		File calc = new File(project, "Calc.java");
		// add returns a - b, so testZero holds (2 - 0 == 2) and testAdd does not (2 - 3 is -1).
		// That is one pass of two, giving the 50.0 expected below.
		Misc.write(calc, "public class Calc { public int add(int a, int b) { return a - b; } }\n", false);
		assertTrue(JavaCompiler.compileFile(project.getPath(), calc));
		Misc.write(new File(tests, "CalcTest.java"), "public class CalcTest {\n"
				+ "  public boolean testZero() { return new Calc().add(2, 0) == 2; }\n"
				+ "  public boolean testAdd() { return new Calc().add(2, 3) == 5; }\n}\n", false);

		Tester tester = new Tester(new String[] { project.getPath() }, new String[] { tests.getPath() });
		assertEquals(50.0, tester.executeTestCases("CalcTest"), 0);
	}
}
