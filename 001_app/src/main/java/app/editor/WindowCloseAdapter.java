package app.editor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseAdapter extends WindowAdapter {
	final ProgressDialog dialog;

	WindowCloseAdapter(ProgressDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void windowClosing(final WindowEvent evt) {
		dialog.stopGeneration();
	}
}
