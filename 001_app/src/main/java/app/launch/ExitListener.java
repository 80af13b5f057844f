/*
 * Menu action for the Exit item that terminates the JVM at once with exit status 0.
 */
package app.launch;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitListener implements ActionListener {
		
	final MainFrame mainFrame;
		
	ExitListener(MainFrame mainFrame) {
		
		this.mainFrame = mainFrame;
	}
		
	@Override
	public void actionPerformed(ActionEvent event) {
            
        System.exit(0);
	}
}
