/*
 * Rebuilds the dialog's detail table on every selection event of the method list, including
 * intermediate adjusting events, because the event is not inspected.
 */
package editor.picker;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/** Triggers refresh of detail table when selection changes. */
class MethodSelectionListener implements ListSelectionListener {

    final MethodPickerDialog dialog;

    MethodSelectionListener(MethodPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void valueChanged(ListSelectionEvent event) {
        dialog.refreshDetailTable();
    }
}
