/*
 * Opens the detail popup for the selected row when Space is released on the table, including the
 * Space event that DetailKeyNavigator sends.
 */
package marks.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

class SpaceSelectListener extends KeyAdapter {
	final MarkReportPanel panel;
	
	SpaceSelectListener(MarkReportPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void keyReleased(KeyEvent e) {
		if (e.getKeyCode() != KeyEvent.VK_SPACE)
			return;
		
		int row = panel.table.getSelectedRow();
		panel.showDetail(row);
	}
}
