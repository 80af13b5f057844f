/*
 * Table for the mark report that allows no cell to be edited, so a double click reaches
 * TableMouseListener instead of starting an editor.
 */
package marks.ui;

import javax.swing.JTable;

class ReadOnlyTable extends JTable {
	private static final long serialVersionUID = 1L;
	final MarkReportPanel panel;
	
	ReadOnlyTable(MarkReportPanel panel, Object[][] data, Object[] columnNames) {
		super(data, columnNames);
		this.panel = panel;
	}
	
    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
