/*
 * Checks the mark report of an exercise with three projects where alice and carol have a report
 * and bob has none. setUp writes those reports, opens the report view on the event thread and
 * keeps its table; one test compares the cells and goes back to the menu, the other saves the
 * marks through the file chooser as .xls and as .txt and reads both files back.
 */
package marks.ui;

import static app.Swing.button;
import static app.Swing.clickLater;
import static app.Swing.find;
import static app.Swing.onEdt;
import static app.Swing.waitFor;
import static app.Swing.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.io.File;
import java.io.FileInputStream;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTable;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.MarkingExercise;
import app.home.ExerciseContainer;
import app.home.MenuPanel;
import misc.FileUtils;

/** The mark report of an exercise whose projects are marked, and its exports. */
public class MarkReportPanelTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private ExerciseContainer container;
	private JTable table;

	/**
	 * Writes the project's one-line Report.txt, ending with the platform line separator, and
	 * creates its Corrected folder.
	 */
	private static void marked(File dir, String project, String summary) {
		MarkingExercise.write(dir, "Projects/Assessed/" + project + "/Report.txt", summary + System.lineSeparator());
		new File(dir, "Projects/Assessed/" + project + "/Corrected").mkdirs();
	}

	@Before
	public void setUp() throws Exception {
		File dir = MarkingExercise.write(folder.newFolder());
		marked(dir, "alice", "alice; Marks [ 1.00, 2.00 ]; Final mark: 3.00");
		// carol's summary carries a compilation error deduction, so 1.00 + 2.00 - 0.5 = 2.50.
		marked(dir, "carol", "carol; Compilation errors: -0.5; Marks [ 1.00, 2.00 ]; Final mark: 2.50");
		onEdt(() -> {
			container = new ExerciseContainer(null, dir, dir.getName());
			container.viewReport();
		});
		table = find(container, JTable.class, t -> true);
	}

	@Test
	public void showsTheMarksOfEachProject() {
		// One row per project of the exercise, including bob, who has no report.
		assertEquals(3, table.getRowCount());
		String[] alice = { "alice", "--", "--", "1.00", "2.00", "3.00" };
		// A project with no report shows "--" in every column but its name.
		String[] bob = { "bob", "--", "--", "--", "--", "--" };
		// The deduction is shown as text with a leading space, " -0.5".
		String[] carol = { "carol", " -0.5", "--", "1.00", "2.00", "2.50" };
		String[][] rows = { alice, bob, carol };
		for (int r = 0; r < rows.length; r++)
			for (int c = 0; c < rows[r].length; c++)
				assertEquals(rows[r][c], table.getValueAt(r, c));
		assertEquals("Final mark", table.getColumnModel().getColumn(5).getHeaderValue());

		onEdt(() -> button(container, "Back to menu").doClick());
		assertNotNull(find(container, MenuPanel.class, p -> true));
	}

	private File save(String name) {
		File file = new File(folder.getRoot(), name);
		// The same button writes both formats; only the name given to the chooser differs between
		// the calls.
		clickLater(button(container, "Save mark report"));
		// clickLater keeps the test thread free to wait for the chooser dialog, which is then
		// driven on the event thread.
		JDialog dialog = waitFor(JDialog.class);
		onEdt(() -> {
			JFileChooser chooser = find(dialog, JFileChooser.class, c -> true);
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
		// The file is written after the chooser closes, so the test waits until it exists.
		waitUntil(file::exists);
		return file;
	}

	@Test
	public void savesTheMarksAsExcelAndAsText() throws Exception {
		try (HSSFWorkbook book = new HSSFWorkbook(new FileInputStream(save("marks.xls")))) {
			Sheet marks = book.getSheet("Marks");
			// POI rows and cells count from 0 and the table starts at row 1, column 1, so alice,
			// bob and carol sit in rows 2, 3 and 4.
			assertEquals("Student", marks.getRow(1).getCell(1).getStringCellValue());
			assertEquals("Property 4", marks.getRow(1).getCell(5).getStringCellValue());
			Row carol = marks.getRow(4);
			assertEquals("carol", carol.getCell(1).getStringCellValue());
			assertEquals(-0.5, carol.getCell(2).getNumericCellValue(), 0);
			// Excel counts rows from 1, so POI row 4 is row 5, and cells 2 to 5 are columns C to
			// F.
			assertEquals("SUM(C5:F5)", carol.getCell(6).getCellFormula());
			Sheet properties = book.getSheet("Properties");
			assertEquals("Property 1", properties.getRow(1).getCell(1).getStringCellValue());
			assertEquals("Compilation errors", properties.getRow(1).getCell(2).getStringCellValue());
			assertEquals("add(int, int) adds", properties.getRow(4).getCell(2).getStringCellValue());
		}
		String n = System.lineSeparator();
		// The text export holds the table rows as tab-separated lines, with no header row and no
		// separator after the last line.
		assertEquals("alice\t--\t--\t1.00\t2.00\t3.00" + n + "bob\t--\t--\t--\t--\t--" + n + "carol\t -0.5\t--\t1.00\t2.00\t2.50",
				FileUtils.readText(save("marks.txt"), "utf-8"));
	}
}
