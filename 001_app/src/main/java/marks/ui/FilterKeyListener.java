/*
 * After each key release in the filter field, passes the field's whole current text to filterRows
 * so the table is filtered again.
 */
package marks.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class FilterKeyListener extends KeyAdapter {
	final MarkReportPanel panel;
	
	FilterKeyListener(MarkReportPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void keyReleased(KeyEvent e) {
		String filterText = panel.filterField.getText();
		panel.filterRows(filterText);
	}
}
