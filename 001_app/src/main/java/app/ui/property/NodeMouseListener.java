/*
 * Maps clicks on one tree node to panel actions. A left single click selects the node, a left
 * double click opens the edit dialog, and a right click selects it and then calls startEdit. Swing
 * reports a double click as a one-click event followed by a two-click event, so the node is
 * already selected when the dialog opens.
 */
package app.ui.property;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Handles mouse interactions on a property node within the tree. */
class NodeMouseListener extends MouseAdapter {

    final PropertyTreePanel owner;

    private final PropertyNode node;

    NodeMouseListener(PropertyTreePanel owner, PropertyNode node) {
        this.owner = owner;
        this.node = node;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        int button = event.getButton();
        switch (button) {
            case MouseEvent.BUTTON1 -> {
                int clicks = event.getClickCount();
                switch (clicks) {
                    case 1 -> owner.selectNode(node);
                    case 2 -> owner.editProperty(node);
                    default -> {}
                }
            }
            case MouseEvent.BUTTON3 -> owner.activateNode(node);
            default -> {}
        }
    }
}
