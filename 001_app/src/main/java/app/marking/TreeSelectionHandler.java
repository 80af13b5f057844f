/*
 * Passes property selections in the properties tree to the owner, which shows the stored result
 * only if the property is included in the current exercise.
 */
package app.marking;

import javax.swing.JTree;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;

class TreeSelectionHandler implements TreeSelectionListener {

    final ProjectTreePanel owner;
    private final JTree tree;

    TreeSelectionHandler(ProjectTreePanel owner, JTree tree) {
        this.owner = owner;
        this.tree = tree;
    }

    @Override
    public void valueChanged(TreeSelectionEvent e) {
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        // This is null when the selection is cleared, as selectNode does before it searches.
        if (node == null)
            return;

        // Get the tree item data.
        TreeItemData data = (TreeItemData) node.getUserObject();
        owner.openEntry(data);
    }
}
