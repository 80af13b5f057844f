/*
 * Forwards a resources button click to the container, which opens the resources folder if present.
 */
package app.home;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenResourcesListener implements ActionListener {

	final MenuPanel menu;

	OpenResourcesListener(MenuPanel menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		menu.mainPanel.openResources();
	}

}
