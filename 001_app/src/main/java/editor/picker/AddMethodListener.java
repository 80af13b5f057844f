/*
 * Capture must come before dispose: captureSelection reads the detail table's selected row, and
 * dispose ends the modal showDialog call.
 */
package editor.picker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Captures the selection and closes dialog on "add". */
class AddMethodListener implements ActionListener {

    final MethodPickerDialog dialog;

    AddMethodListener(MethodPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        dialog.captureSelection();
        dialog.dispose();
    }
}
