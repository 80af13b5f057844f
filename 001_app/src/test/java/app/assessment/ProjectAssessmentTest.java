/*
 * Opens exercises written by MarkingExercise through the shared SourceRegistry and checks what
 * opening and marking return. Each test gets a fresh temporary folder. The registry and the
 * Translator are single instances, so a test that switches language restores English in a finally
 * block.
 */
package app.assessment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.MarkingExercise;
import app.core.Translator;
import registry.SourceRegistry;

/** Opening an exercise to mark: its projects, its instructions, a saved report, and a template that can't be used. */
public class ProjectAssessmentTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final SourceRegistry registry = SourceRegistry.getInstance();

	@Test
	public void opensTheExerciseAndCountsItsPendingProjects() throws Exception {
		File dir = MarkingExercise.write(folder.newFolder("open"));
		int id = registry.open(dir, "open");
		// All three handed-in projects (alice, bob, carol) are counted and, none being marked yet,
		// all are pending.
		assertEquals(3, registry.countProjects(id));
		assertEquals(3, registry.countPendingProjects(id));
		// Only the path is compared. It follows the Translator's language, and the exercise has no
		// Instructions folder at all.
		assertEquals(new File(dir, "Instructions/Instructions.pdf").getPath(), registry.getInstructionsFile(id));
		Translator.getInstance().setLanguage("es-ES");
		try {
			assertEquals(new File(dir, "Instructions/Instrucciones.pdf").getPath(), registry.getInstructionsFile(id));
		} finally {
			Translator.getInstance().setLanguage("en-EN");
		}
	}

	@Test
	public void aMissingOrBrokenTemplateGivesTheProgramsError() throws Exception {
		File dir = MarkingExercise.write(folder.newFolder("broken"));
		// Extending a class that does not exist keeps the template from compiling. Deleting the
		// template then covers the missing case, and both cases must give the same message.
		MarkingExercise.write(dir, "Exercise/Template.java", "public class Template extends Nothing {}");
		assertOpenFails(dir);
		new File(dir, "Exercise/Template.java").delete();
		assertOpenFails(dir);
	}

	@Test
	public void theSavedReportIsReadBackWhenTheProjectIsMarkedAgain() throws Exception {
		File dir = MarkingExercise.write(folder.newFolder("again"));
		int id = registry.open(dir, "again");
		registry.startProject(id, "bob");
		registry.assess(id);
		// A result of -0.5 with this message is created and attached to Eval2 before save writes
		// the report.
		registry.attachResult(id, "Eval2", registry.addResult(id, "Eval2", -0.5, "add(2, 3) => -1, not 5"));
		registry.save(id);
		// A property which was not assessed is written as NA
		String n = System.lineSeparator();
		// The NA line is inserted after the line ending in twice(int). The match uses the platform
		// line separator, so the edit only takes effect where the report's lines end with it.
		MarkingExercise.write(dir, "Projects/Assessed/bob/Report.txt",
				MarkingExercise.report(dir, "bob").replace("twice(int)" + n, "twice(int)" + n + "NA => Not assessed" + n));

		registry.startProject(id, "bob");
		registry.assess(id);
		// Assessing again reads the saved report back. Eval2 keeps its single finding with its
		// message, and the inserted NA line gives Eval1 no finding.
		List ids = registry.getFindingIds(id, "Eval2");
		assertEquals(1, ids.size());
		assertEquals("add(2, 3) => -1, not 5", registry.getMetricMessage(id, "Eval2", (Integer) ids.get(0)));
		assertEquals(0, registry.getFindingIds(id, "Eval1").size());
	}

	private void assertOpenFails(File dir) {
		try {
			registry.open(dir, "broken");
			fail("opened");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("The template does not exist or cannot be compiled"));
		}
	}
}
