/*
 * Colours each properties tree node by the kind of assessment error stored under its property name
 * in the owner's entriesByName map; only the foreground is changed.
 */
package app.marking;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

import app.errors.AssessError;
import app.errors.PhaseError;
import app.errors.SetupError;
import app.errors.TestError;

class TreeNodeRenderer extends DefaultTreeCellRenderer {

    private static final long serialVersionUID = 1L;

    final ProjectTreePanel owner;

    TreeNodeRenderer(ProjectTreePanel owner) {
        this.owner = owner;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value,
            boolean sel, boolean expanded, boolean leaf, int row,
            boolean hasFocus) {
        // Must run first, as it sets the text from the node's TreeItemData label and applies the
        // default colours that this method then replaces.
        super.getTreeCellRendererComponent(tree, value, sel, expanded,
                leaf, row, hasFocus);

        // Check the type of error.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) value;
        TreeItemData data = (TreeItemData) node.getUserObject();
        String name = data.getName();

        // A name with no entry gives null, which matches none of the instanceof tests and falls
        // through to black.
        AssessError error = (AssessError) owner.entriesByName.get(name);
        if (error instanceof PhaseError)
            setForeground(new Color(115, 13, 13));
        else if (error instanceof SetupError)
            setForeground(new Color(13, 115, 57));
        else if (error instanceof TestError)
            setForeground(Color.BLACK);
        else
            setForeground(Color.BLACK);

        return this;
    }
}
