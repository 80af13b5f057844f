/*
 * Writes 16 to the Font Size workspace setting; this action itself redraws nothing and notifies no
 * language listener.
 */
package app.launch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.config.Workspace;

class FontSize16Listener implements ActionListener {
		
	final MainFrame mainFrame;
		
	FontSize16Listener(MainFrame mainFrame) {
		
		this.mainFrame = mainFrame;
	}
		
	@Override
	public void actionPerformed(ActionEvent event) {
		
		Workspace.setSetting(
				"Font Size", "16");
	}
}
