/*
 * Left-clicking the root label makes the owning panel select the root node, which shows that
 * node's panel; clicks with any other button are ignored.
 */
package app.ui.property;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Selects the root node when it is clicked. */
class NodeClickListener extends MouseAdapter {

    final PropertyTreePanel owner;

    NodeClickListener(PropertyTreePanel owner) {
        this.owner = owner;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        int button = event.getButton();
        if (button == MouseEvent.BUTTON1) {
            owner.selectNode(owner.root);
        }
    }
}
