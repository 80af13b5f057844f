/*
 * Menu action for creating an exercise. It runs the exercise dialog in create mode (last argument
 * true), starting at the given folder. It records the chosen directory with the workspace, opens
 * it in the editor under the name returned, and rebuilds the menu bar.
 */
package app.launch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import app.config.Workspace;
import app.core.Translator;
import app.dialog.ExerciseDialog;

class CreateExerciseListener implements ActionListener {
		
	final MainFrame mainFrame;
	
	private final String folder;
		
	CreateExerciseListener(MainFrame mainFrame, String folder) {
		
		this.mainFrame = mainFrame;
		
		this.folder = folder;
	}
		
	@Override
	public void actionPerformed(ActionEvent event) {
		
		final Translator translator;
		
		final ExerciseDialog exerciseDialog;
		
		File exerciseDir;
		String exerciseName;
		
		translator = Translator.getInstance();
		
		exerciseDialog = new ExerciseDialog(mainFrame, "@0150", "Create exercise", folder, true);
		translator.addListener(exerciseDialog);
		exerciseDialog.onLanguageChanged();
		exerciseDialog.showDialog();
		translator.removeListener(exerciseDialog);
		
		exerciseDir = exerciseDialog.getExerciseDir();
		
		// A null directory means the dialog produced no exercise, so nothing is recorded or
		// opened.
		if(exerciseDir == null)
			return;
		
		// Slot 0 goes in as null and slot 1 holds the absolute path; slot 0 of the returned tuple
		// becomes the editor's exercise name.
		exerciseName = Workspace.recordExercise(new String[]{null, exerciseDir.getAbsolutePath()})[0];
		
		mainFrame.openEditor(exerciseDir, exerciseName);
		
		mainFrame.createMenuBar();
	}
}
