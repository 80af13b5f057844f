/*
 * Checks that BriraRa reports as its methods exactly the check and test methods its assessor
 * subclass declares, and none inherited from Assessor.
 */
package brirara;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** BriraRa tells which methods of its assessor can be executed. */
public class BriraRaTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	public static class Checks extends brirara.javassessment.Assessor {
		public boolean checkEval1() { return true; }
		public String[] testEval1() { return null; }
	}

	@Test
	public void listsTheAssessmentMethodsOfItsAssessorOnly() {
		String[] project = { folder.getRoot().getPath() };
		List methods = new BriraRa(new Checks(), project, project, project).getMethods();
		// Sorted first, so the comparison does not depend on the order getMethods returns.
		Collections.sort(methods);
		assertEquals(Arrays.asList("checkEval1", "testEval1"), methods);
	}
}
