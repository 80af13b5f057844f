package app.editor;

import exercise.logic.ExerciseObserver;

class ProgressCallback implements ExerciseObserver {
	final ProgressDialog dialog;

	ProgressCallback(ProgressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onPropertyMoved(int progress, int total) {
		dialog.setTotal(progress, total);
	}

	@Override
	public void onInstructionAdded(String instructionLabelKey, int itemProgress, int itemTotal) {
		dialog.startItem(instructionLabelKey, itemProgress, itemTotal);
	}

	@Override
	public void onInstructionChanged(String instructionLabelKey, int taskProgress, int taskTotal) {
		dialog.startTask(instructionLabelKey, taskProgress, taskTotal);
	}

	@Override
	public void onLoaded() {
		dialog.enableSkip();
	}

	@Override
	public void onSaved() {
		dialog.enableButtons();
	}
}
