/*
 * Shows the reports of every project of the source as plain text in a read-only area, with the
 * back button below. The constructor builds and places the components once, and loadMarks refills
 * the text each time it is called.
 */
package marks.ui;

import java.awt.BorderLayout;
import java.util.Iterator;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import app.home.ExerciseContainer;
import registry.SourceRegistry;

/** The reports of the exercise's projects, read only. */
public class StudentExerciseView extends ExerciseView {
	private static final long serialVersionUID = 1L;
	private final SourceRegistry registry = SourceRegistry.getInstance();
	
	private final JTextArea reportArea = new JTextArea();
	
	public StudentExerciseView(ExerciseContainer container, int sourceId) {
		super(container, sourceId);
		
		// Clears the panel and binds the back button text before placing.
		this.createComponents();
		this.placeComponents();
	}
	
	@Override
	protected void createComponents() {
		super.createComponents();
		this.setLayout(new BorderLayout());
		reportArea.setEditable(false);
	}
	
	@Override
	protected void placeComponents() {
		this.add(new JScrollPane(reportArea), BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(backButton);
		this.add(buttonPanel, BorderLayout.SOUTH);
	}
	
	@Override
	public void loadMarks() {
		String text = "";
		for (Iterator it = registry.getProjectNames(sourceId).iterator(); it.hasNext();) {
			String project = (String) it.next();
			// Each project gives its name, its report and an empty line, for example p1, report,
			// blank.
			text += project + System.lineSeparator() + registry.getReport(sourceId, project)
					+ System.lineSeparator() + System.lineSeparator();
		}
		reportArea.setText(text);
		// Scrolls back to the first report after the text is replaced.
		reportArea.setCaretPosition(0);
		// Adds the listener only once, even over repeated loads.
		this.addBackButton();
	}
}
