/*
 * Help menu action that passes "Spanish" to MainFrame.openGuide, which opens the guide with the
 * non-English title.
 */
package app.launch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SpanishListener implements ActionListener {
		
	final MainFrame mainFrame;
		
	SpanishListener(MainFrame mainFrame) {
		
		this.mainFrame = mainFrame;
	}
		
	@Override
	public void actionPerformed(ActionEvent event) {
            
        mainFrame.openGuide("Spanish");
	}
}
