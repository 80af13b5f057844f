/*
 * Drives a real MainFrame through its menus from the test thread, building and disposing it on the
 * event dispatch thread around each test. Menu items that open modal dialogs are clicked later;
 * the test waits for the dialog to show, answers it, then waits for the queue before checking the
 * window's content, Config.txt, LastExercises.txt and the menu bar. Language and font size are
 * written to Config.txt, so tests that change them set them back in finally blocks.
 */
package app.launch;

import static app.Swing.button;
import static app.Swing.click;
import static app.Swing.clickLater;
import static app.Swing.find;
import static app.Swing.onEdt;
import static app.Swing.waitFor;
import static app.Swing.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.event.WindowEvent;
import java.io.File;
import java.util.LinkedList;

import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JMenu;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.config.Workspace;
import app.dialog.AboutDialog;
import app.dialog.ExerciseDialog;
import app.editor.ExercisePanel;
import app.marking.CodeEditorPanel;
import exercise.logic.ExerciseLogic;
import misc.FileUtils;

/** The jobs of the main window's menus. */
public class MainFrameTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private MainFrame frame;

	@Before
	public void setUp() {
		// Set before the frame is built so that the menu texts start in English whatever an
		// earlier run left in the settings.
		Workspace.setSetting("Language", "en-EN");
		onEdt(() -> frame = new MainFrame());
	}

	@After
	public void tearDown() {
		onEdt(() -> frame.dispose());
	}

	private String config() {
		return FileUtils.readText(Workspace.getConfigDir() + "Config.txt", "utf-8");
	}

	/** Chooses the folder in the exercise dialog which the menu item opens, as the user does */
	private ExerciseDialog choose(String item, File dir) {
		// A plain click would run the modal dialog on the event thread and block this call, so the
		// click is queued instead. The file chooser inside the dialog then takes the folder as if
		// the user had picked it.
		clickLater(button(frame.getJMenuBar(), item));
		ExerciseDialog dialog = waitFor(ExerciseDialog.class);
		JFileChooser chooser = find(dialog, JFileChooser.class, c -> true);
		onEdt(() -> {
			chooser.setSelectedFile(dir);
			chooser.approveSelection();
		});
		return dialog;
	}

	@Test
	public void theLanguageChangesEveryBoundTextAndIsKept() {
		// The Language menu is found first and then its item, since find reaches a menu's items
		// through getMenuComponents.
		click(button((JMenu) button(frame.getJMenuBar(), "Language"), "Espa\u00f1ol"));
		try {
			assertNotNull(button(frame.getJMenuBar(), "Crear ejercicio"));
			assertEquals("ASys - Sistema de Evaluaci\u00f3n", frame.getTitle());
			assertTrue(config().contains("Language: es-ES"));
		} finally {
			// After the switch the menu is titled Idioma, so it is looked up by its Spanish name
			// to go back.
			click(button((JMenu) button(frame.getJMenuBar(), "Idioma"), "English"));
		}
		assertNotNull(button(frame.getJMenuBar(), "Create exercise"));
		assertTrue(config().contains("Language: en-EN"));
		click(button((JMenu) button(frame.getJMenuBar(), "Language"), "Fran\u00e7ais"));
		try {
			assertNotNull(button(frame.getJMenuBar(), "Cr\u00e9er un exercice"));
		} finally {
			click(button((JMenu) button(frame.getJMenuBar(), "Langue"), "English"));
		}
	}

	@Test
	public void theFontSizeReachesTheOpenCodeEditorAndIsKept() {
		// The editor is not inside the frame. It hears the font change only because it is added as
		// a Workspace listener, and removing it afterwards keeps later tests from reaching it.
		CodeEditorPanel editor = new CodeEditorPanel();
		Workspace.addListener(editor);
		try {
			click(button(frame.getJMenuBar(), "16px"));
			assertEquals(16, find(editor, JEditorPane.class, pane -> true).getFont().getSize());
			assertTrue(config().contains("Font Size: 16"));
		} finally {
			Workspace.removeListener(editor);
			click(button(frame.getJMenuBar(), "12px"));
		}
	}

	@Test
	public void aboutOpensAModalDialogWhichCloses() {
		clickLater(button(frame.getJMenuBar(), "About"));
		AboutDialog dialog = waitFor(AboutDialog.class);
		assertTrue(dialog.isModal());
		assertEquals("About", dialog.getTitle());
		// click waits for doClick on the event thread, so the dialog is already hidden when it is
		// checked.
		click(button(dialog, "Close"));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void createExerciseMakesTheFolderOpensTheEditorAndRecordsIt() {
		// Sorting does not exist yet. Creating the exercise makes it with its Exercise/Solution
		// and Projects/Handovers folders, and adds a recent-exercise menu item with its name.
		File dir = new File(folder.getRoot(), "Sorting");
		choose("Create exercise...", dir);
		waitUntil(() -> find(frame.getContentPane(), ExercisePanel.class, p -> true) != null);
		assertTrue(new File(dir, "Exercise/Solution").isDirectory());
		assertTrue(new File(dir, "Projects/Handovers").isDirectory());
		assertNotNull(find(frame.getContentPane(), ExercisePanel.class, p -> true));
		assertTrue(FileUtils.readText(Workspace.getConfigDir() + "LastExercises.txt", "utf-8")
				.contains("Path: " + dir.getAbsolutePath()));
		assertNotNull(button(frame.getJMenuBar(), "Sorting"));

		// With unsaved changes, closing the question without an answer keeps the editor
		onEdt(() -> ExerciseLogic.getInstance().addProperty(0, "Sort.java", "No sort", "Sorts", 1.0, new LinkedList()));
		// Closing with unsaved changes opens a question, which WINDOW_CLOSING then dismisses
		// without any answer.
		clickLater(button(frame.getContentPane(), "Close"));
		JDialog question = waitFor(JDialog.class);
		onEdt(() -> question.dispatchEvent(new WindowEvent(question, WindowEvent.WINDOW_CLOSING)));
		waitUntil(() -> !question.isShowing());
		assertNotNull(find(frame.getContentPane(), ExercisePanel.class, p -> true));

		// exit removes the exercise editor and brings back the logo panel.
		onEdt(() -> frame.exit());
		assertNull(find(frame.getContentPane(), ExercisePanel.class, p -> true));
		assertNotNull(find(frame.getContentPane(), LogoPanel.class, p -> true));
	}

	@Test
	public void cancellingTheExerciseDialogChangesNothing() {
		String recent = FileUtils.readText(Workspace.getConfigDir() + "LastExercises.txt", "utf-8");
		clickLater(button(frame.getJMenuBar(), "Load exercise..."));
		ExerciseDialog dialog = waitFor(ExerciseDialog.class);
		onEdt(() -> find(dialog, JFileChooser.class, c -> true).cancelSelection());
		waitUntil(() -> !dialog.isShowing());
		// No folder is chosen, the recent list stays the same, and the logo panel remains.
		assertNull(dialog.getExerciseDir());
		assertEquals(recent, FileUtils.readText(Workspace.getConfigDir() + "LastExercises.txt", "utf-8"));
		assertNotNull(find(frame.getContentPane(), LogoPanel.class, p -> true));
	}

	@Test
	public void aFolderWhichIsNotAnExerciseIsRefusedAndTheMenusStillAnswer() throws Exception {
		ExerciseDialog dialog = choose("Load exercise...", folder.newFolder("Notes"));
		// Waiting for the exercise dialog to close first means the showing JDialog found next is
		// the error opened afterwards.
		waitUntil(() -> !dialog.isShowing());
		JDialog error = waitFor(JDialog.class);
		assertEquals("The exercise cannot be opened", error.getTitle());
		click(button(error, "OK"));
		waitUntil(() -> !error.isShowing());
		// A positive height shows the menu bar is still laid out after the error.
		assertTrue(frame.getJMenuBar().getHeight() > 0);
		assertNotNull(find(frame.getContentPane(), LogoPanel.class, p -> true));
	}
}
