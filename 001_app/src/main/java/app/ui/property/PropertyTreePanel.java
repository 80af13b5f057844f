package app.ui.property;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;

import app.ui.ParameterPanelHolder;
import exercise.logic.ExerciseLogic;
import app.core.LanguageListener;
import app.core.Translator;

/**
 * Displays a tree of exercise properties with selection and editing support.
 * Implements {@link LanguageListener} to handle live language switches.
 */
public class PropertyTreePanel extends JPanel implements LanguageListener, PropertyController {

    private static final long serialVersionUID = 1L;
    private final ExerciseLogic logic = ExerciseLogic.getInstance();
    private final ParameterPanelHolder host;
    /**
     * The root has id 0. Parent ids are looked up in this tree, so a parentId of 0 attaches a
     * property directly under the root.
     */
    final PropertyNode root = new PropertyNode(0, logic.getName());
    /**
     * Starts as the root so the first selectNode call has a non-null node to end editing on.
     */
    private PropertyNode selected = root;

    /**
     * Constructs a new property tree panel linked to the given parameter holder.
     *
     * @param host reference to the parent holder for panel display
     */
    public PropertyTreePanel(ParameterPanelHolder host) {
        this.host = host;
        // Nodes must exist before selecting and building. selectNode also calls host.showPanel for
        // the root.
        loadNodes();
        selectNode(root);
        setupLayout();
        setupView();
    }

    /** Initializes global layout settings. */
    private void setupLayout() {
        setLayout(new GridBagLayout());
        // Only the root gets this listener. Other nodes get a NodeMouseListener in createNode.
        root.addMouseListener(new NodeClickListener(this));
    }

    /** Builds and displays the property tree. */
    private void setupView() {
        buildTree();
    }

    /** Lays out all property nodes in tree order, indented by depth. */
    private void buildTree() {
        JPanel container = new JPanel();
        List<PropertyNode> queue = new LinkedList<>();
        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridy = 0;
        constraints.gridx = 0;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.weighty = 1.0;
        constraints.weightx = 1.0;
        constraints.anchor = GridBagConstraints.NORTHWEST;
        constraints.fill = GridBagConstraints.NONE;
        constraints.insets = new Insets(5, 5, 5, 5);
        add(container, constraints);
        container.setLayout(new GridBagLayout());

        queue.add(root);
        // The list grows while looping. Each node's children are inserted right after it, giving
        // depth-first order, and i doubles as the grid row. Example: root with A (child A1) and B
        // gives rows root, A, A1, B.
        for (int i = 0; i < queue.size(); i++) {
            PropertyNode node = queue.get(i);
            int depth = node.getDepth();

            // A rebuild re-creates the layout, so the highlight is applied again to the current
            // selection.
            if (node == selected) {
                node.highlight();
            }

            constraints.gridy = i;
            constraints.gridx = 0;
            constraints.gridheight = 1;
            constraints.gridwidth = 1;
            constraints.weighty = 0.0;
            constraints.weightx = 0.0;
            constraints.anchor = GridBagConstraints.CENTER;
            constraints.fill = GridBagConstraints.BOTH;
            // Each depth level adds 15 px of left inset; depth 2 gives 5 + 30 = 35.
            constraints.insets = new Insets(5, 5 + 15 * depth, 5, 5);
            container.add(node, constraints);
            queue.addAll(i + 1, node.getChildren());
        }
    }

    /**
     * Finds a node by its identifier.
     *
     * @param id identifier to search for
     * @return the node or null if not found
     */
    private PropertyNode findNode(int id) {
        return findNodeIn(root, id);
    }

    /**
     * Depth-first search that returns the first match, or null if no node has the id.
     */
    private PropertyNode findNodeIn(PropertyNode node, int id) {
        if (node.getId() == id) {
            return node;
        }
        for (PropertyNode child : node.getChildren()) {
            PropertyNode match = findNodeIn(child, id);
            if (match != null) {
                return match;
            }
        }
        return null;
    }

    private void reloadView() {
        clearPanel();
        setupView();
        revalidateView();
    }

    private void clearPanel() {
        removeAll();
    }

    private void revalidateView() {
        revalidate();
        repaint();
    }

    /**
     * Selects the given node and updates panel visibility.
     *
     * @param node node to select
     */
    void selectNode(PropertyNode node) {
        // The previous node's edit is ended before switching. Reselecting the same node ends its
        // edit and highlights it again.
        selected.endEdit();
        selected = node;
        selected.highlight();
        host.showPanel(node.getId());
    }

    void activateNode(PropertyNode node) {
        selectNode(node);
        node.startEdit();
    }

    /**
     * Opens a dialog for editing the selected property.
     *
     * @param node node to edit
     */
    void editProperty(PropertyNode node) {
        selectNode(node);
        Translator translator = Translator.getInstance();
        String key = "@1300";
        String title = translator.translate(key, "Edit property");
        int id = node.getId();
        PropertyDialog dialog = new PropertyDialog(key, title, id);
        // The listener is removed as soon as showDialog returns, so the dialog follows language
        // changes only during that call. The direct call applies the current language first.
        translator.addListener(dialog);
        dialog.onLanguageChanged();
        dialog.showDialog();
        translator.removeListener(dialog);

        // A null result means nothing is applied. Otherwise the order is file, hint, description,
        // maxMark (a Double) and the dependency list.
        Object[] result = dialog.getResult();
        if (result == null) {
            return;
        }

        String file = (String) result[0];
        String hint = (String) result[1];
        String description = (String) result[2];
        double maxMark = (double) result[3];
        @SuppressWarnings("unchecked")
        List<Integer> dependencies = (List<Integer>) result[4];
        // selected is the node passed in, because selectNode ran at the start.
        this.selected.setProperties(file, hint, description, maxMark, dependencies);
    }

    /**
     * Removes the panel of the selected node and selects the specified node.
     *
     * @param node node to select after removal
     */
    private void removeNode(PropertyNode node) {
        // Must run before selectNode, which replaces selected and would remove the wrong panel.
        host.removePanel(selected.getId());
        selectNode(node);
    }

    /** Handles the addition of a new property node through a dialog. */
    public void addProperty() {
        Translator translator = Translator.getInstance();
        String key = "@1301";
        String title = translator.translate(key, "New property");
        // Taken before the dialog opens. The new property is added under the node selected at that
        // moment.
        int parentId = this.selected.getId();
        PropertyDialog dialog = new PropertyDialog(key, title);
        translator.addListener(dialog);
        dialog.onLanguageChanged();
        dialog.showDialog();
        translator.removeListener(dialog);

        Object[] result = dialog.getResult();
        if (result == null) {
            return;
        }

        String file = (String) result[0];
        String hint = (String) result[1];
        String description = (String) result[2];
        double maxMark = (double) result[3];
        @SuppressWarnings("unchecked")
        List<Integer> dependencies = (List<Integer>) result[4];
        // The logic assigns the new id. createNode receives selected before selectNode runs, so
        // the new node goes under the old selection and is then selected.
        int newId = saveProperty(parentId, file, hint, description, maxMark, dependencies);
        selectNode(createNode(this.selected, newId, description, maxMark));
        reloadView();
    }

    /** Removes the currently selected property from the structure. */
    public void removeProperty() {
        PropertyNode parent = selected.getParentNode();
        // The root has no parent and cannot be removed.
        if (parent == null) {
            return;
        }

        // The record, the tree node and the node's panel are removed, in that order, before the
        // parent becomes the selection.
        deleteNodeRecord(parent.getId(), selected.getId());
        detachChild(parent, selected);
        removeNode(parent);
        reloadView();
    }

    /** Moves the selected property one position upward within the same parent. */
    public void moveUp() {
        PropertyNode parent = selected.getParentNode();
        int index = selected.getIndex();
        // The root and a first child cannot move up.
        if (parent == null || index == 0) {
            return;
        }

        moveNodeRecordUp(parent.getId(), selected.getId());
        // index is read before detaching. Example: with A, B, C, moving C (index 2) removes it to
        // give A, B, then inserts it at 1 to give A, C, B.
        insertChildBefore(parent, index, selected);
        reloadView();
    }

    /** Moves the selected property one position downward within the same parent. */
    public void moveDown() {
        PropertyNode parent = selected.getParentNode();
        int index = selected.getIndex();
        // The root and a last child cannot move down.
        if (parent == null || index == parent.getChildren().size() - 1) {
            return;
        }

        moveNodeRecordDown(parent.getId(), selected.getId());
        // Example: with A, B, C, moving A (index 0) removes it to give B, C, then inserts it at 1
        // to give B, A, C.
        insertChildAfter(parent, index, selected);
        reloadView();
    }

    /**
     * Sets the normal color on the node with the given ID.
     *
     * @param id node ID
     */
    public void setNormalColor(int id) {
        // The id must belong to a node in this tree; findNode returns null otherwise.
        findNode(id).setNormalColor();
    }

    /**
     * Sets the OK color on the node with the given ID.
     *
     * @param id node ID
     */
    public void setOkColor(int id) {
        findNode(id).setOkColor();
    }

    /**
     * Sets the error color on the node with the given ID.
     *
     * @param id node ID
     */
    public void setErrorColor(int id) {
        findNode(id).setErrorColor();
    }

    /**
     * The parent must already be in the tree. loadNodes ensures this by adding parents before
     * their children.
     */
    private PropertyNode addChild(int parentId, int id, String description, double maxMark) {
        PropertyNode parent = findNode(parentId);
        return createNode(parent, id, description, maxMark);
    }

    private PropertyNode createNode(
            PropertyNode parent, int id, String description, double maxMark) {
        PropertyNode node = new PropertyNode(id, description, maxMark);
        parent.addChild(node);
        node.addMouseListener(new NodeMouseListener(this, node));
        return node;
    }

    private void detachChild(PropertyNode parent, PropertyNode child) {
        parent.removeChild(child);
    }

    private void insertChildBefore(PropertyNode parent, int index, PropertyNode child) {
        detachChild(parent, child);
        parent.addChild(index - 1, child);
    }

    private void insertChildAfter(PropertyNode parent, int index, PropertyNode child) {
        detachChild(parent, child);
        parent.addChild(index + 1, child);
    }

    private int saveProperty(
            int parentId,
            String file,
            String hint,
            String description,
            double maxMark,
            List<Integer> dependencies) {
        return logic.addProperty(parentId, file, hint, description, maxMark, dependencies);
    }

    private void deleteNodeRecord(int parentId, int id) {
        logic.removeProperty(parentId, id);
    }

    private void moveNodeRecordUp(int parentId, int id) {
        logic.movePropertyUp(parentId, id);
    }

    private void moveNodeRecordDown(int parentId, int id) {
        logic.movePropertyDown(parentId, id);
    }

    /** Forwards a language change to the root node. */
    @Override
    public void onLanguageChanged() {
        root.onLanguageChanged();
    }

    /**
     * Walks ids depth-first by inserting each node's child ids right after it, so every parent is
     * created before its children. The returned list must accept insertions.
     */
    private void loadNodes() {
        List<Integer> list = logic.getRootPropertyIds();
        for (int i = 0; i < list.size(); i++) {
            int id = list.get(i);
            Map<String, Object> data = logic.getPropertyInfo(id);
            // The map must hold parentId as Integer, description as String and maxMark as Double,
            // or the casts fail.
            int parentId = (Integer) data.get("parentId");
            String description = (String) data.get("description");
            double maxMark = (Double) data.get("maxMark");
            addChild(parentId, id, description, maxMark);
            list.addAll(i + 1, logic.getChildPropertyIds(id));
        }
    }
}
