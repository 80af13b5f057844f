/*
 * Runs the dialog's generation off the event thread while the modal dialog is shown.
 */
package app.editor;

class GenerateThread extends Thread {
	final ProgressDialog dialog;

	GenerateThread(ProgressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void run() {
		dialog.runGeneration();
	}
}
