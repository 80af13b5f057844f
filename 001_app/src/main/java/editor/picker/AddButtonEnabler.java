/*
 * Attached to each detail table, this listener keeps the dialog's add button enabled exactly while
 * that table has a selected row, because getSelectedRow returns -1 when no row is selected.
 */
package editor.picker;

import javax.swing.JTable;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Enables the add button when a method row is selected. */
class AddButtonEnabler implements ListSelectionListener {

    final MethodPickerDialog dialog;

    private final JTable table;

    AddButtonEnabler(MethodPickerDialog dialog, JTable table) {
        this.dialog = dialog;
        this.table = table;
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {
        dialog.addButton.setEnabled(table.getSelectedRow() >= 0);
    }
}
