/*
 * Clicking the navigation strip flips the owner's teacher view, updates its arrow label, and
 * re-lays out the panel.
 */
package app.marking;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class EditorToggleListener extends MouseAdapter {

    final CodeEditorPanel owner;

    EditorToggleListener(CodeEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        owner.teacherMode = !owner.teacherMode;
        owner.updateToggleLabel();
        owner.refresh();
    }
}
