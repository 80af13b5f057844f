/*
 * Refreshes the name table first, so the detail rebuild reads the new table, which has no
 * selection yet and produces an empty detail table.
 */
package editor.picker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Refreshes both tables when the name filter changes. */
class NameFilterListener implements ActionListener {

    final MethodPickerDialog dialog;

    NameFilterListener(MethodPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        dialog.refreshMethodTable();
        dialog.refreshDetailTable();
    }
}
