/*
 * Relays ExerciseLogic progress events to the progress dialog. Property, instruction and test-case
 * starts drive the total, item and task bars. A skip notice re-enables Skip, and the end of
 * generation re-enables both buttons.
 */
package app.editor;

import exercise.logic.ExerciseObserver;

class ProgressCallback implements ExerciseObserver {
	final ProgressDialog dialog;

	ProgressCallback(ProgressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onPropertyStarted(int progress, int total) {
		dialog.setTotal(progress, total);
	}

	@Override
	public void onInstructionStarted(String instructionLabelKey, int itemProgress, int itemTotal) {
		dialog.startItem(instructionLabelKey, itemProgress, itemTotal);
	}

	@Override
	public void onTestCaseStarted(String instructionLabelKey, int taskProgress, int taskTotal) {
		dialog.startTask(instructionLabelKey, taskProgress, taskTotal);
	}

	@Override
	public void onSkipAllowed() {
		dialog.enableSkip();
	}

	@Override
	public void onGenerationEnded() {
		dialog.enableButtons();
	}
}
