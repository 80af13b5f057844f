/*
 * Lets the Up and Down arrows in an open detail popup move the table selection to the neighbouring
 * row and reopen the detail for it, while Space only closes the popup.
 */
package marks.ui;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JDialog;

class DetailKeyNavigator extends KeyAdapter {
	final MarkReportPanel panel;
	private final JDialog dialog;
	
	DetailKeyNavigator(MarkReportPanel panel, JDialog dialog) {
		this.panel = panel;
		this.dialog = dialog;
	}
	
	@Override
	public void keyReleased(KeyEvent e) {
		int keyCode = e.getKeyCode();
		
		if (keyCode != KeyEvent.VK_SPACE && keyCode != KeyEvent.VK_UP && keyCode != KeyEvent.VK_DOWN)
			return;
		
		final int count = panel.table.getRowCount();
		int row = panel.table.getSelectedRow();
		
		// Here row and count are view indices. Up on the first row or Down on the last row returns
		// before the dispose below, so the popup stays open.
		if(keyCode == KeyEvent.VK_UP) {
			if(row == 0)
				return;
			
			// With both flags false, changeSelection clears the old selection and selects just
			// this row.
			panel.table.changeSelection(row - 1, 0, false, false);
		}
		else if(keyCode == KeyEvent.VK_DOWN) {
			if(row == count - 1)
				return;
			
			panel.table.changeSelection(row + 1, 0, false, false);
		}
		
		dialog.dispose();
		
		// Hand the table a space press so it opens the detail of the newly selected row
		if (keyCode != KeyEvent.VK_SPACE) {
			e.setKeyCode(KeyEvent.VK_SPACE);
			panel.table.dispatchEvent(e);
		}
	}
}
