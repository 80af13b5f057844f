/*
 * Forwards a mark button click to the container, opening marking with no preselected student.
 */
package app.home;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MarkListener implements ActionListener {

	final MenuPanel menu;

	MarkListener(MenuPanel menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		menu.mainPanel.openMarking();
	}

}
