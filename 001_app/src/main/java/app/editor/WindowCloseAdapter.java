package app.editor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseAdapter extends WindowAdapter {
	final ProgressDialog dialog;

	WindowCloseAdapter(ProgressDialog dialog) {
		this.dialog = dialog;
	}

	// The generation starts once the dialog shows, so that its end can close it
	@Override
	public void windowOpened(final WindowEvent evt) {
		new GenerateThread(dialog).start();
	}

	@Override
	public void windowClosing(final WindowEvent evt) {
		// Closing only requests a stop. The dialog is disposed when export returns in
		// runGeneration.
		dialog.stopGeneration();
	}
}
