/*
 * Drives the exercise screen through Swing as a teacher would. setUp writes a sample exercise with
 * three pending projects into a temporary folder, opens its menu on the event thread and clicks
 * "Mark exercises". The helpers marking, correct and showing look components up again on every
 * call, because the marking panel changes as projects are marked and is gone once none is left.
 * One test walks bob and carol through correction and checks reports, corrected files and the
 * compiler highlight; the other adds and removes a mark with its comment.
 */
package app.marking;

import static app.Swing.button;
import static app.Swing.click;
import static app.Swing.find;
import static app.Swing.onEdt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.MarkingExercise;
import app.config.Workspace;
import app.home.ExerciseContainer;
import misc.FileUtils;
import registry.SourceRegistry;

/** Marking the projects of an exercise from its menu, as the teacher does. */
public class MarkingPanelTest {

	/**
	 * Each test gets its own folder, removed afterwards, so the reports one test writes never
	 * reach another.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File dir;
	private ExerciseContainer container;

	@Before
	public void setUp() throws Exception {
		dir = MarkingExercise.write(folder.newFolder());
		// Components are built and clicked on the event dispatch thread through onEdt; the label
		// lookup after it runs on the test thread.
		onEdt(() -> {
			container = new ExerciseContainer(null, dir, dir.getName());
			container.showMenu();
		});
		// All three projects are pending before marking starts, which shows setUp began from a
		// fresh exercise.
		assertNotNull(find(container, JLabel.class, l -> "Pending projects: 3 / 3".equals(l.getText())));
		onEdt(() -> button(container, "Mark exercises").doClick());
	}

	/**
	 * The match-all predicate returns the first MarkingPanel, or null once marking has ended,
	 * which the last check of the first test relies on.
	 */
	private MarkingPanel marking() {
		return find(container, MarkingPanel.class, p -> true);
	}

	/** The teacher corrects the open project's Calc.java in the code editor, then clicks Correct */
	private void correct(String code) {
		// The editor tab is a JScrollPane named after the file, whose viewport holds the
		// JEditorPane.
		JScrollPane tab = find(marking(), JScrollPane.class, t -> "Calc.java".equals(t.getName()));
		onEdt(() -> ((JEditorPane) tab.getViewport().getView()).setText(code));
		click(button(marking(), "Correct"));
	}

	private boolean showing(String text) {
		return find(marking(), JLabel.class, l -> l.getText().contains(text)) != null;
	}

	@Test
	public void assessesAndMarksTheThreeProjects() {
		// alice passes everything and is done; bob fails the tests of Eval2, once Eval1 is solved
		assertTrue(MarkingExercise.report(dir, "alice").startsWith("alice; Marks [ 1.00, 2.00 ]; Final mark: 3.00"));
		// Even a project that needed no correction gets a copy of Calc.java under Corrected.
		assertTrue(new File(dir, "Projects/Assessed/alice/Corrected/Calc.java").isFile());
		assertTrue(showing("Test not passed: add(int, int) adds (CalcTest)"));
		JTree tree = find(marking(), JTree.class, t -> t.getRowCount() == 5);
		assertNotNull("the properties tree shows the project and its four properties", tree);
		// The open project's source is copied into the workspace project folder, where its twice
		// method is found.
		assertTrue(FileUtils.readText(Workspace.getProjectDir() + "Calc.java", "utf-8").contains("twice"));

		// With bob's code replaced by the solution, Eval1 earns 0.00 and its deduction of 1.00
		// carries the fixed comment, so the final mark is 0.00 + 2.00 = 2.00.
		correct(MarkingExercise.SOLUTION);
		assertTrue(MarkingExercise.report(dir, "bob").startsWith("bob; Marks [ 0.00, 2.00 ]; Final mark: 2.00"));
		assertTrue(MarkingExercise.report(dir, "bob").contains("-1.00 => The code does not fulfil the property"));
		// The Corrected copy holds exactly the text typed in the editor.
		assertEquals(MarkingExercise.SOLUTION, FileUtils.readText(new File(dir, "Projects/Assessed/bob/Corrected/Calc.java"), "utf-8"));

		// carol does not compile: the marking screen shows the compiler's line
		assertTrue(showing("Compilation error:"));
		assertTrue(showing("';' expected"));
		JEditorPane code = (JEditorPane) find(marking(), JScrollPane.class, t -> "Calc.java".equals(t.getName())).getViewport().getView();
		// Element 2 of the root is the third line; the highlight must span from its start to the
		// end of "        return a + b", the text before the missing semicolon.
		int line3 = code.getDocument().getDefaultRootElement().getElement(2).getStartOffset();
		assertTrue("the error's line is highlighted", Arrays.stream(code.getHighlighter().getHighlights())
				.anyMatch(h -> h.getStartOffset() == line3 && h.getEndOffset() == line3 + "        return a + b".length()));
		// Correcting carol, the last pending project, removes the marking panel and the menu shows
		// 0 / 3.
		correct(MarkingExercise.SOLUTION);
		assertTrue(MarkingExercise.report(dir, "carol").startsWith("carol; Marks [ 1.00, 2.00 ]; Final mark: 3.00"));
		assertNull(marking());
		assertNotNull(find(container, JLabel.class, l -> "Pending projects: 0 / 3".equals(l.getText())));
	}

	@Test
	public void addsAndRemovesAMarkWithItsComment() {
		// Findings are kept per exercise index and property name, so the index is read from the
		// panel.
		int exercise = marking().getExerciseIndex();
		SourceRegistry registry = SourceRegistry.getInstance();
		// The mark field is found by its initial text "0.0" and the comment box as the first
		// editable combo box.
		JTextField mark = find(marking(), JTextField.class, f -> "0.0".equals(f.getText()));
		JComboBox comment = find(marking(), JComboBox.class, JComboBox::isEditable);
		onEdt(() -> {
			mark.setText("0.5");
			comment.setSelectedItem("add subtracts");
		});
		// Adding stores one finding for Eval2 and shows it as the deduction "-0.5".
		click(button(marking(), "Add"));
		assertEquals(1, registry.getFindingIds(exercise, "Eval2").size());
		assertNotNull(find(marking(), JLabel.class, l -> "-0.5".equals(l.getText())));

		click(button(marking(), "Remove"));
		assertEquals(0, registry.getFindingIds(exercise, "Eval2").size());
		assertNull(find(marking(), JLabel.class, l -> "-0.5".equals(l.getText())));

		// The same finding is added again so that it counts in the final mark.
		onEdt(() -> {
			mark.setText("0.5");
			comment.setSelectedItem("add subtracts");
		});
		click(button(marking(), "Add"));
		correct(MarkingExercise.SOLUTION);
		// Compared with the previous test, the finding takes 0.50 off: 2.00 - 0.50 = 1.50.
		assertTrue(MarkingExercise.report(dir, "bob").contains("-0.50 => add subtracts"));
		assertTrue(MarkingExercise.report(dir, "bob").contains("Final mark: 1.50"));
		// The criteria file, named after the exercise folder, keeps the finding as tab-separated
		// property, mark and comment.
		assertTrue(FileUtils.readText(Workspace.getCriteriaDir() + dir.getName() + ".txt", "utf-8")
				.contains("Eval2\t-0.5\tadd subtracts"));
	}
}
