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
	
	public StudentExerciseView(ExerciseContainer container, int source) {
		super(container, source);
		
		this.refreshMarking();
		this.exit();
	}
	
	@Override
	protected void refreshMarking() {
		super.refreshMarking();
		this.setLayout(new BorderLayout());
		reportArea.setEditable(false);
	}
	
	@Override
	protected void exit() {
		this.add(new JScrollPane(reportArea), BorderLayout.CENTER);
		JPanel buttonPanel = new JPanel();
		buttonPanel.add(backButton);
		this.add(buttonPanel, BorderLayout.SOUTH);
	}
	
	@Override
	public void openInstructions() {
		String text = "";
		for (Iterator it = registry.getProjectNames(sourceId).iterator(); it.hasNext();) {
			String project = (String) it.next();
			text += project + System.lineSeparator() + registry.getReport(sourceId, project)
					+ System.lineSeparator() + System.lineSeparator();
		}
		reportArea.setText(text);
		reportArea.setCaretPosition(0);
		this.addBackButton();
	}
}
