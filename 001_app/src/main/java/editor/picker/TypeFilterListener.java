/*
 * The order matters: the detail rebuild reads whatever table the name refresh just installed, and
 * that new table starts unselected, so the details clear.
 */
package editor.picker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Refreshes both tables when the type filter changes. */
class TypeFilterListener implements ActionListener {

    final MethodPickerDialog dialog;

    TypeFilterListener(MethodPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        dialog.refreshMethodTable();
        dialog.refreshDetailTable();
    }
}
