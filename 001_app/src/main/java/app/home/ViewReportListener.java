/*
 * Forwards a report button click to the container, which builds or reuses the role-specific report
 * view.
 */
package app.home;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewReportListener implements ActionListener {

	final MenuPanel menu;

	ViewReportListener(MenuPanel menu) {
		this.menu = menu;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		menu.mainPanel.viewReport();
	}

}
