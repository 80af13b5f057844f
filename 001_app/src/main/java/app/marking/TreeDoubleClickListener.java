/*
 * Opens the file selected in the files tree on a double click; the file is taken from the tree's
 * selection, not from the click point.
 */
package app.marking;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TreeDoubleClickListener extends MouseAdapter {

    final ProjectTreePanel owner;

    TreeDoubleClickListener(ProjectTreePanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // Only react to double clicks.
        if (e.getClickCount() != 2)
            return;

        owner.openSelectedFile();
    }
}
