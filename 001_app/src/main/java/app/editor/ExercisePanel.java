/*
 * Loads an exercise into the shared ExerciseLogic and lays out a property tree, a parameter
 * editor, a property toolbar and Save and Close buttons. Save first checks the marks, colouring
 * each tree node, and asks before going on if any check fails; it then shows a modal progress
 * dialog that runs generation. Close asks before discarding unsaved changes and then exits the
 * main frame. Language changes are passed on to the buttons and to the three sub-panels.
 */
package app.editor;

import app.launch.MainFrame;
import app.ui.ParameterPanelHolder;
import app.ui.property.PropertyPanel;
import app.ui.property.PropertyTreePanel;
import exercise.logic.ExerciseLogic;
import app.core.LanguageListener;
import app.core.TranslationBinder;
import app.core.Translator;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

/** Main exercise editor panel. */
public class ExercisePanel extends JPanel implements LanguageListener {
	private static final long serialVersionUID = 1L;

	final MainFrame mainFrame;
	private final ParameterPanelHolder editor;
	private final PropertyTreePanel tree;
	private final PropertyPanel toolbar;
	private final JButton saveButton = new JButton("Save & generate template");
	private final JButton closeButton = new JButton("Close");
	private final TranslationBinder translator = new TranslationBinder();

	/**
	 * Creates the panel.
	 *
	 * @param mainFrame  main window
	 * @param file       exercise file
	 * @param language   language
	 */
	public ExercisePanel(MainFrame mainFrame, File file, String language) {
		this.mainFrame = mainFrame;

		// The exercise is loaded before the sub-panels are built, and every later use in this
		// class reaches it through ExerciseLogic.getInstance.
		ExerciseLogic.create(file, language);

		editor = new ParameterPanelHolder();
		// The panels are built in dependency order: the tree receives the editor and the toolbar
		// receives the tree.
		tree = new PropertyTreePanel(editor);
		toolbar = new PropertyPanel(tree);

		initialize();
		layoutComponents();
	}

	private void initialize() {
		setLayout(new GridBagLayout());
		// Each button label is tied to a translation key with its default text, and
		// onLanguageChanged refreshes these bindings.
		translator.bind(saveButton, "@0700", "Save & generate template");
		translator.bind(closeButton, "@0701", "Close");

		saveButton.addActionListener(new GenerateListener(this));
		closeButton.addActionListener(new CloseListener(this));
	}

	/**
	 * The grid has two columns and three rows. The tree is top left, the editor fills the right
	 * column across rows 0 and 1 and takes all spare width, the toolbar sits under the tree, and
	 * the button row spans both columns.
	 */
	private void layoutComponents() {
		// One constraints object is reused for every child, because GridBagLayout keeps its own
		// copy on each add; each block resets every field it relies on.
		GridBagConstraints constraints = new GridBagConstraints();

		// Tree
		JScrollPane treeScroll = new JScrollPane(tree,
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		constraints.gridy = 0;
		constraints.gridx = 0;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.weighty = 1;
		constraints.weightx = 0;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(10, 10, 5, 10);
		add(treeScroll, constraints);

		// Editor
		constraints.gridy = 0;
		constraints.gridx = 1;
		constraints.gridheight = 2;
		constraints.gridwidth = 1;
		constraints.weighty = 1;
		constraints.weightx = 1;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(10, 10, 5, 10);
		add(editor, constraints);

		// Toolbar
		constraints.gridy = 1;
		constraints.gridx = 0;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.weighty = 0;
		constraints.weightx = 0;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(5, 10, 0, 10);
		add(toolbar, constraints);

		// Bottom buttons
		JPanel south = new JPanel();
		constraints.gridy = 2;
		constraints.gridx = 0;
		constraints.gridheight = 1;
		constraints.gridwidth = 2;
		constraints.weighty = 0;
		constraints.weightx = 1;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(0, 10, 10, 10);

		south.add(saveButton);
		south.add(closeButton);
		add(south, constraints);
	}

	private void rebuild() {
		clearPanels();
		layoutComponents();
		revalidateAll();
	}

	private void clearPanels() {
		removeAll();
	}

	private void revalidateAll() {
		revalidate();
		repaint();
	}

	/**
	 * Called by GenerateListener; the template is saved only if the marks check out or the user
	 * agrees to proceed anyway.
	 */
	final void generate() {
		if (confirmGenerate()) {
			saveTemplate();
		}
	}

	/**
	 * validateMarks always runs first, so the tree is recoloured even when the user then answers
	 * No.
	 */
	private boolean confirmGenerate() {
		if (validateMarks()) {
			return true;
		}
		Translator trans = Translator.getInstance();
		String title = trans.translate("@0706", "Exercise unstable");
		if (JOptionPane.showConfirmDialog(null,
				trans.translate("@0707", "The exercise is not property finished. Would you want to proceed?"),
				title, JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
			return true;
		}
		return false;
	}

	private boolean validateMarks() {
		ExerciseLogic logic = ExerciseLogic.getInstance();
		List<Integer> pIds = logic.getAllPropertyIds();
		boolean success = true;
		// Every node's colour is reset so that results from an earlier check do not stay on nodes.
		for (Integer pId : pIds) {
			tree.setNormalColor(pId);
		}
		for (Integer pId : pIds) {
			List<Integer> childIds = logic.getChildPropertyIds(pId);
			double mark = (Double) logic.getPropertyInfo(pId).get("maxMark");
			// A property with children starts at 0 and adds each child's non-negative maxMark. A
			// property without children starts at its own mark, so it always passes. For example,
			// a parent of 10 with children 4, 6 and -1 sums to 10 and passes, while children of 4
			// and 5 give 9 and the parent is flagged.
			double childMark = childIds != null && !childIds.isEmpty() ? 0 : mark;
			for (Integer childId : childIds) {
				double cMark = (Double) logic.getPropertyInfo(childId).get("maxMark");
				if (cMark >= 0) {
					childMark += cMark;
				}
			}
			if (childMark != mark) {
				tree.setErrorColor(pId);
				success = false;
			} else {
				tree.setOkColor(pId);
			}
		}
		return success;
	}

	/**
	 * The dialog listens for language changes only while it is shown: showDialog is modal and
	 * returns after the dialog is disposed, and then the listener is removed. onLanguageChanged is
	 * called once first to apply the current language.
	 */
	private void saveTemplate() {
		String titleKey = "@1850";
		String title = "Save template";
		Translator trans = Translator.getInstance();
		ProgressDialog dialog = new ProgressDialog(titleKey, title);
		trans.addListener(dialog);
		dialog.onLanguageChanged();
		dialog.showDialog();
		trans.removeListener(dialog);
	}

	/**
	 * Returns true when nothing is dirty or when the user confirms leaving without saving. Any
	 * other answer, including closing the prompt, keeps the panel open.
	 */
	public boolean canClose() {
		if (ExerciseLogic.getInstance().isDirty()) {
			Translator trans = Translator.getInstance();
			String title = trans.translate("@0704", "Changes not saved");
			if (JOptionPane.showConfirmDialog(null,
					trans.translate("@0705", "Are you sure you want to exit without saving the changes?"), title,
					JOptionPane.YES_NO_OPTION) != JOptionPane.YES_OPTION) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onLanguageChanged() {
		translator.refresh();
		editor.onLanguageChanged();
		tree.onLanguageChanged();
		toolbar.onLanguageChanged();
	}
}
