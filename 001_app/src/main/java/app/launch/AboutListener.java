/*
 * Menu action that shows the about dialog and keeps it registered with the shared translator only
 * until showDialog returns.
 */
package app.launch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.core.Translator;
import app.dialog.AboutDialog;

class AboutListener implements ActionListener {
		
	final MainFrame mainFrame;
		
	AboutListener(MainFrame mainFrame) {
		
		this.mainFrame = mainFrame;
	}
		
	@Override
	public void actionPerformed(ActionEvent event) {
			
		final Translator translator;
		
		final AboutDialog aboutDialog;
		
		translator = Translator.getInstance();
		
		aboutDialog = new AboutDialog(mainFrame, "About");
		translator.addListener(aboutDialog);
		// Applies the current language once by hand, because the language was set before this
		// dialog existed.
		aboutDialog.onLanguageChanged();
		aboutDialog.showDialog();
		translator.removeListener(aboutDialog);
	}
}
