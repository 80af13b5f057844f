/*
 * Recent-exercise action for the teacher's create menu. It records its stored tuple, whose element
 * 0 was the menu label and element 1 a directory path, then opens that directory in the editor
 * under the returned name and rebuilds the menu bar.
 */
package app.launch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import app.config.Workspace;

class OpenRecentTeacherListener implements ActionListener {
		
	final MainFrame mainFrame;
	
	private final String[] exercise;
		
	OpenRecentTeacherListener(MainFrame mainFrame, String[] exercise) {
		
		this.mainFrame = mainFrame;
		
		this.exercise = exercise;
	}
		
	@Override
	public void actionPerformed(ActionEvent event) {
		
		final File exerciseDir;
		
		String exerciseName;
		
		exerciseDir = new File(exercise[1]);
		exerciseName = Workspace.recordExercise(exercise)[0];
		
		mainFrame.openEditor(exerciseDir, exerciseName);
		
		mainFrame.createMenuBar();
	}
}
