/*
 * A property tree node that shows one label, "mark - description", and can swap it for an in-place
 * text field to rename the property. Parent and child links form the tree, and getIndex and
 * getDepth are derived from them. startEdit, commitEdit and cancelEdit flip the editing flag and
 * rebuild the panel so that one of the label or the field is shown. A commit writes the new
 * description to ExerciseLogic. setProperties refreshes the label and pushes every field to
 * updateProperty.
 */
package app.ui.property;

import java.awt.Color;
import java.awt.GridLayout;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.core.LanguageListener;
import exercise.logic.ExerciseLogic;

public class PropertyNode extends JPanel implements LanguageListener {
	private static final long serialVersionUID = 1L;

	private final ExerciseLogic logic = ExerciseLogic
			.getInstance();

	private final int id;

	private final JLabel label = new JLabel();

	private final JTextField textField = new JTextField();

	/**
	 * Null for a root or detached node, which makes getIndex return -1.
	 */
	private PropertyNode parent = null;

	private final List children = new LinkedList();

	/**
	 * Chooses which component updateView adds.
	 */
	private boolean editing = false;

	public PropertyNode(final int id, final String title) {
		this(id, title, 0);
	}

	public PropertyNode(final int id, final String title, final double maxMark) {
		super();
		this.id = id;
		setLabel(maxMark, title);
		initLayout();
		updateView();
	}

	private void initLayout() {
		// A 1x1 grid makes the single shown component fill the node.
		setLayout(new GridLayout(1, 1));

		textField.addKeyListener(new EditKeyListener(this));
	}

	private void updateView() {
		if (editing)
			showTextField();
		else
			showLabel();
	}

	private void showTextField() {
		add(textField);
		// Focus moves into the field so typing and the Enter or Escape keys reach EditKeyListener
		// at once.
		textField.requestFocusInWindow();
	}

	private void showLabel() {
		add(label);
	}

	public void setNormalColor() {
		label.setForeground(Color.BLACK);
	}

	public void setOkColor() {
		label.setForeground(new Color(0, 100, 0));
	}

	public void setErrorColor() {
		label.setForeground(Color.RED);
	}

	private void rebuildView() {
		clearComponents();
		updateView();
		revalidateView();
	}

	private void clearComponents() {
		removeAll();
	}

	private void revalidateView() {
		revalidate();
		repaint();
	}

	public int getId() {
		return id;
	}

	public int getIndex() {
		if (parent == null)
			return -1;
		else
			return parent.children.indexOf(this);
	}

	/**
	 * Counts parent links up to the root: a root gives 0 and its child gives 1.
	 */
	public int getDepth() {
		PropertyNode parent = this;
		int result = 0;
		while ((parent = parent.parent) != null)
			++result;
		return result;
	}

	/**
	 * Returns the text after the first " - ". For "1.5 - Sum", indexOf is 4, plus 3 gives 7, which
	 * yields "Sum". For "1.0 - A - B" it yields "A - B".
	 */
	public String getLabelText() {
		final String labelText = label.getText();
		return labelText.substring(labelText.indexOf(" - ")
				+ " - ".length());
	}

	public PropertyNode getParentNode() {
		return parent;
	}

	/**
	 * Builds a new list, so callers cannot reorder this node's children through it.
	 */
	public List<PropertyNode> getChildren() {
		final List results = new LinkedList();
		for (final Iterator it = children.iterator(); it.hasNext(); ) {
			results.add((PropertyNode) it.next());
		}
		return results;
	}

	/**
	 * Reads the mark back from the label prefix and falls back to 0 when there is no separator.
	 */
	private void updateLabel(final String title) {
		final String value = label.getText();
		final int separatorIndex = value.indexOf(" - ");
		setLabel(separatorIndex == -1 ? 0 : Double.parseDouble(value
				.substring(0, separatorIndex)), title);
	}

	private void setLabel(final double value, final String title) {
		// Id 0 shows only the title, and any value is dropped.
		final String shownValue = id == 0 ? title
				: value + " - " + title;
		label.setText(shownValue);
	}

	public void setProperties(final String file, final String hint, final String description,
			final double maxMark, final List dependencies) {
		setLabel(maxMark, description);
		storeProperties(file, hint, description, maxMark, dependencies);
	}

	private void setEditText(final String text) {
		textField.setText(text);
	}

	private void setParent(final PropertyNode parent) {
		this.parent = parent;
	}

	public void addChild(final PropertyNode node) {
		addChild(children.size(), node);
	}

	/**
	 * Only the parent link of node is set. The caller must remove the node from any old parent
	 * first, or it is listed under both.
	 */
	public void addChild(final int index, final PropertyNode node) {
		children.add(index, node);
		node.setParent(this);
	}

	public void removeChild(final PropertyNode node) {
		children.remove(node);
		node.setParent(null);
	}

	public void highlight() {
		label.setForeground(Color.BLUE);
	}

	public void endEdit() {
		// Commits any pending edit first, then restores black to clear a highlight.
		commitEdit();
		label.setForeground(Color.BLACK);
	}

	public void startEdit() {
		if (editing)
			return;
		// The field starts with the description only, without the mark prefix.
		final String currentText = getLabelText();
		editing = true;
		setEditText(currentText);
		rebuildView();
	}

	final void commitEdit() {
		if (!editing)
			return;
		final String text = textField.getText();
		editing = false;
		// The description is stored in the logic, and then the label keeps its mark. "2.0 - Old"
		// edited to "New" becomes "2.0 - New".
		storeDescription(text);
		updateLabel(text);
		rebuildView();
	}

	final void cancelEdit() {
		if (!editing)
			return;
		editing = false;
		// The label is rebuilt from its own text, so the typed text is not shown.
		updateLabel(getLabelText());
		setEditText(textField.getText());
		rebuildView();
	}

	private void storeDescription(final String description) {
		logic.setPropertyDescription(id, description);
	}

	private void storeProperties(final String file, final String hint, final String description,
			final double maxMark, final List dependencies) {
		logic.updateProperty(id, file, hint, description, maxMark,
				dependencies);
	}

	@Override
	public void onLanguageChanged() {
		// Only forwards the change down the tree.
		for (final Iterator it = children.iterator(); it.hasNext(); ) {
			((PropertyNode) it.next()).onLanguageChanged();
		}
	}

}
