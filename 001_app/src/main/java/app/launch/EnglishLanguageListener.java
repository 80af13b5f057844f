/*
 * Saves en-EN as the Language setting, which MainFrame reads at startup, and switches the shared
 * translator to it right away.
 */
package app.launch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.config.Workspace;
import app.core.Translator;

class EnglishLanguageListener implements ActionListener {
		
	final MainFrame mainFrame;
		
	EnglishLanguageListener(MainFrame mainFrame) {
		
		this.mainFrame = mainFrame;
	}
		
	@Override
	public void actionPerformed(ActionEvent event) {
			
		Workspace.setSetting(
				"Language", "en-EN");
		
		Translator.getInstance().setLanguage("en-EN");
	}
}
