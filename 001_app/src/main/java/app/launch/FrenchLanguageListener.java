/*
 * Saves fr-FR as the Language setting, which MainFrame reads at startup, and switches the shared
 * translator to it right away.
 */
package app.launch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.config.Workspace;
import app.core.Translator;

class FrenchLanguageListener implements ActionListener {
		
	final MainFrame mainFrame;
		
	FrenchLanguageListener(MainFrame mainFrame) {
		
		this.mainFrame = mainFrame;
	}
		
	@Override
	public void actionPerformed(ActionEvent event) {
		
		Workspace.setSetting(
				"Language", "fr-FR");
		
		Translator.getInstance().setLanguage("fr-FR");
	}
}
