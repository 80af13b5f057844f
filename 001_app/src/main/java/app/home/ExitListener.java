/*
 * Forwards an exit button click from the menu to the container's exit method.
 */
package app.home;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExitListener implements ActionListener {

	final MenuPanel menu;

	ExitListener(MenuPanel menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		menu.mainPanel.exit();
	}

}
