/*
 * Opens the mark report's save dialog each time the save button is pressed.
 */
package marks.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveButtonListener implements ActionListener {
	final MarkReportPanel panel;
	
	SaveButtonListener(MarkReportPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		panel.saveReport();
	}
}
