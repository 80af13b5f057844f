/*
 * Disposing without capturing leaves the dialog's result null, and getResult returns that null
 * once the modal call ends.
 */
package editor.picker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Closes the dialog without saving a selection. */
class CancelListener implements ActionListener {

    final MethodPickerDialog dialog;

    CancelListener(MethodPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        dialog.dispose();
    }
}
