/*
 * On a double click in the table, reads the student name from column 0 of the selected row and
 * asks the panel's container to show that student's marking.
 */
package marks.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TableMouseListener extends MouseAdapter {
	final MarkReportPanel panel;
	
	TableMouseListener(MarkReportPanel panel) {
		this.panel = panel;
	}
	
	@Override
	public void mouseClicked(MouseEvent e) {
		if(e.getClickCount() != 2)
			return;
		
		int row = panel.table.getSelectedRow();
		String student = (String) panel.table.getValueAt(row, 0);
		panel.container.showMarking(student);
	}
}
