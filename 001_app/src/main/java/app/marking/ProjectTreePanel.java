package app.marking;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;
import java.awt.Insets;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import registry.SourceRegistry;
import app.config.Workspace;
import app.errors.AssessError;

/**
 * Side panel with a properties tree of registry scores and a tree of project files, both rebuilt
 * by refreshTrees.
 */
public class ProjectTreePanel extends JPanel {

	/** The serial version ID. */
	private static final long serialVersionUID = 1L;

	/** The host panel and the components. */
	final MarkingPanel host;
	final SourceRegistry registry = SourceRegistry.getInstance();
	private final JTabbedPane tabs = new JTabbedPane();
	private JScrollPane propertiesScroll = new JScrollPane();
	private JScrollPane filesScroll = new JScrollPane();

	/** The results, keyed by property name. */
	Map entriesByName = new HashMap();

	/**
	 * Class constructor.
	 */
	public ProjectTreePanel(MarkingPanel host) {
		this.host = host;

		// Add the main components.
		initTabs();
		addTabs();
	}

	/**
	 * Initializes the layout and the tabs.
	 */
	private void initTabs() {
		// GridLayout lets the single tab pane fill the panel; the GridBagConstraints passed in
		// addTabs have no effect under it.
		setLayout(new GridLayout());

		// Create the scroll panes.
		propertiesScroll.setBorder(BorderFactory.createLineBorder(Color.black));
		filesScroll.setBorder(BorderFactory.createLineBorder(Color.black));

		// Index 0 must stay Properties and index 1 Files, since the build methods replace the tabs
		// at those positions.
		tabs.addTab("Properties", propertiesScroll);
		tabs.addTab("Files", filesScroll);
		tabs.setSelectedIndex(0);
	}

	/**
	 * Adds the tab pane to the panel.
	 */
	private void addTabs() {
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = 0;
		c.gridx = 1;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.weighty = 1.0;
		c.weightx = 1.0;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(0, 0, 0, 0);
		add(tabs, c);
	}

	/**
	 * Rebuilds the panel.
	 */
	private void rebuild() {
		removeContent();

		addTabs();
		revalidateUi();
	}

	/**
	 * Removes all components from the panel.
	 */
	private void removeContent() {
		removeAll();
	}

	/**
	 * Updates the panel component arrangement.
	 */
	private void revalidateUi() {
		revalidate();
		repaint();
	}


	/**
	 * Re-creates the properties and files trees.
	 */
	public void refreshTrees() {
		// Both trees are recreated rather than updated, so any selection and expansion are lost.
		buildPropertiesTree();
		buildFilesTree();
	}

	/**
	 * Rebuilds the properties tree.
	 */
	private void buildPropertiesTree() {
		// Create the components.
		final JTree tree = new JTree();

		String rootName = "Project";
		// The root is named "Project", and its children come from the registry under that name.
		final DefaultMutableTreeNode root =
				new DefaultMutableTreeNode(new TreeItemData(this, rootName));

		// Change the renderers.
		tree.setModel(new DefaultTreeModel(root));
		tree.setCellRenderer(new TreeNodeRenderer(this));
		tree.addTreeSelectionListener(new TreeSelectionHandler(this, tree));
		DefaultTreeCellRenderer renderer =
				(DefaultTreeCellRenderer) tree.getCellRenderer();
		renderer.setBackgroundSelectionColor(new Color(0, 0, 255, 50));

		// Add the tree nodes.
		addPropertyNodes(root, rootName);

		// Expand the rows.
		for (int row = 0; row < tree.getRowCount(); row++)
			tree.expandRow(row);

		// Update the tabs.
		propertiesScroll = new JScrollPane(tree);

		tabs.removeTabAt(0);
		tabs.insertTab("Properties", null, propertiesScroll, null, 0);
	}

	/**
	 * Creates nodes for the property analysis.
	 */
	private void addPropertyNodes(DefaultMutableTreeNode parentNode,
			String parent) {
		int exIndex = host.getExerciseIndex();

		// A name with no children becomes a leaf.
		List<String> names = registry.getChildNames(exIndex, parent);
		if (names.isEmpty())
			return;

		// Add the property nodes.
		for (String name : names) {
			DefaultMutableTreeNode node =
					new DefaultMutableTreeNode(new TreeItemData(this, name));
			addPropertyNodes(node, name);
			parentNode.add(node);
		}
	}

	/**
	 * Rebuilds the file tree.
	 */
	private void buildFilesTree() {
		// Create the components.
		JTree tree = new JTree();

		// Create the tree nodes.
		DefaultMutableTreeNode root = new DefaultMutableTreeNode("Project");
		DefaultTreeModel model = new DefaultTreeModel(root);

		// Directory children are listed recursively; listFiles returns null for plain files, which
		// ends the recursion.
		File projFile = Workspace.getProjectFile();

		// Add mouse listeners.
		tree.addMouseListener(new TreeDoubleClickListener(this));

		// Change the models.
		tree.setModel(model);

		// Add the tree nodes.
		addFileNodes(root, projFile);

		// Expand the rows.
		for (int row = 0; row < tree.getRowCount(); row++)
			tree.expandRow(row);

		// Refresh the tree.
		filesScroll = new JScrollPane(tree);

		tabs.removeTabAt(1);
		tabs.insertTab("Files", null, filesScroll, null, 1);
	}

	/**
	 * Creates nodes for the files analysis.
	 */
	private void addFileNodes(DefaultMutableTreeNode node, File file) {
		File[] children = file.listFiles();
		if (children == null)
			return;

		// Add the file nodes.
		for (File f : children) {
			String name = f.getName();
			DefaultMutableTreeNode n = new DefaultMutableTreeNode(name);
			addFileNodes(n, f);
			node.add(n);
		}
	}

	/**
	 * Updates the result caches.
	 */
	public void setEntries(Map entries) {
		// The trees are not rebuilt here. The renderer reads entriesByName at paint time, so the
		// repaint in rebuild shows the new colours.
		entriesByName = entries;
		rebuild();
	}

	/**
	 * Selects a properties tree node.
	 */
	public void selectNode(String itemName) {
		// Get the properties tree.
		JTree propTree = (JTree) propertiesScroll.getViewport().getView();

		int rows = propTree.getRowCount();
		// Clears the selection first, so nothing stays selected when no row matches. Only
		// expanded, visible rows are searched.
		propTree.setSelectionRow(-1);

		// Enumerate the visible rows.

		for (int i = 0; i < rows; i++) {
			TreePath path = propTree.getPathForRow(i);
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) path.getLastPathComponent();
			TreeItemData data = (TreeItemData) node.getUserObject();

			// Check if the property has the given name.
			if (data.getName().equals(itemName)) {
				// Selecting the row fires TreeSelectionHandler, which may show the result.
				propTree.setSelectionRow(i);
				break;
			}
		}
	}

	void openEntry(TreeItemData data) {
		int exIndex = host.getExerciseIndex();

		// Check if the property is active.
		String name = data.getName();
		// Properties not included for this exercise show nothing, even if they have a result.
		if (!registry.isIncluded(exIndex, name))
			return;

		// Show the messages.
		AssessError error = (AssessError) entriesByName.get(name);
		if (error != null)
			host.showResult(error);
	}

	/**
	 * Passes the path of the selected file to the host.
	 */
	public void openSelectedFile() {
		JTree filesTree = (JTree) filesScroll.getViewport().getView();
		TreePath path = filesTree.getSelectionPath();
		if (path == null)
			return;
		DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) path
				.getLastPathComponent();

		// Only leaves open; an empty directory is also a leaf.
		if (!selectedNode.isLeaf())
			return;

		int level = path.getPathCount();
		String fileName = selectedNode.toString();

		// Skips the root "Project" at index 0 and the leaf itself. Project/a/b/C.java gives "a" +
		// separator + "b" + separator + "C.java".
		for (int i = level - 2; i > 0; i--) {
			Object obj = path.getPathComponent(i);
			fileName = obj.toString() + File.separator + fileName;
		}

		host.showFile(fileName);
	}
}
