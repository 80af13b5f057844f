/*
 * Forwards an instructions button click to the container, which opens the file only if it exists.
 */
package app.home;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenInstructionsListener implements ActionListener {

	final MenuPanel menu;

	OpenInstructionsListener(MenuPanel menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		menu.mainPanel.openInstructions();
	}

}
