/*
 * Rejects editing of every cell, so clicking a method name only changes the selection, which the
 * dialog's selection listener turns into a detail refresh.
 */
package editor.picker;

import javax.swing.JTable;

/** Read-only table view for method names. */
class MethodListTable extends JTable {

    private static final long serialVersionUID = 1L;
    final MethodPickerDialog dialog;

    MethodListTable(MethodPickerDialog dialog, Object[][] rows, Object[] columns) {
        super(rows, columns);
        this.dialog = dialog;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }
}
