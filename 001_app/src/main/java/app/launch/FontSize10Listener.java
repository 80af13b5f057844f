/*
 * Writes 10 to the Font Size workspace setting; this action itself redraws nothing and notifies no
 * language listener.
 */
package app.launch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.config.Workspace;

class FontSize10Listener implements ActionListener {
		
	final MainFrame mainFrame;
		
	FontSize10Listener(MainFrame mainFrame) {
		
		this.mainFrame = mainFrame;
	}
		
	@Override
	public void actionPerformed(ActionEvent event) {
		
		Workspace.setSetting(
				"Font Size", "10");
	}
}
