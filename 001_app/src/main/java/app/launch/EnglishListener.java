/*
 * Help menu action that opens the English guide PDF through MainFrame.openGuide, which picks the
 * file title from this language name.
 */
package app.launch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class EnglishListener implements ActionListener {
		
	final MainFrame mainFrame;
		
	EnglishListener(MainFrame mainFrame) {
		
		this.mainFrame = mainFrame;
	}
		
	@Override
	public void actionPerformed(ActionEvent event) {
            
        mainFrame.openGuide("English");
	}
}
