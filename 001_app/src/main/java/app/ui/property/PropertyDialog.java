/*
 * Modal editor for a property's description, file, hint, maximum mark and dependencies. With
 * propertyId -1 it starts from translated defaults and a mark of 1.0; otherwise it preloads the
 * values from ExerciseLogic. The Dependencies tab holds a stack of combo boxes whose last box is
 * kept on "Empty" for picking a new dependency, and onDependencyChanged grows or shrinks that
 * stack. Accept runs collectResult, which validates the fields and stores an Object[5]. Callers
 * read that array with getResult after showDialog returns.
 */
package app.ui.property;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

import app.core.LanguageListener;
import app.core.Translator;
import app.core.TranslationBinder;
import exercise.logic.ExerciseLogic;

public class PropertyDialog extends JDialog implements LanguageListener {
	private static final long serialVersionUID = 1L;

	/**
	 * Shared logic instance that supplies property maps by id and the list of all property ids.
	 */
	private final ExerciseLogic logic = ExerciseLogic
			.getInstance();
	
	/**
	 * Translation key for the window title; title is its fallback text.
	 */
	private final String titleKey;



	private final String title;

	/**
	 * -1 means a new property with nothing to load.
	 */
	private final int propertyId;

	private final JTabbedPane tabbedPane = new JTabbedPane();

	private final JPanel basicInfoPanel = new JPanel();

	private final JLabel descriptionLabel = new JLabel("Description: ");
	private final JLabel fileLabel = new JLabel("File: ");
	private final JLabel hintLabel = new JLabel("Hint: ");
	private final JLabel maxMarkLabel = new JLabel("Maximum mark: ");
	private final JTextField descriptionField = new JTextField();
	private final JTextField fileField = new JTextField();
	private final JTextField maxMarkField = new JTextField();
	private final JTextField hintField = new JTextField();

	private final JPanel dependenciesPanel = new JPanel();
	private final JScrollPane dependenciesScroll = new JScrollPane(
			dependenciesPanel);
	/**
	 * Dependency JComboBoxes in display order. The last one is the empty box for adding.
	 */
	private final List dependencyBoxes = new LinkedList();

	private final JButton acceptButton = new JButton("Accept");
	private final JButton cancelButton = new JButton("Cancel");

	/**
	 * Stays null until collectResult succeeds.
	 */
	private Object[] result;

	/**
	 * Package-visible so DependencyListener can read it. It is true only inside loadDependencies.
	 */
	boolean updating = false;

	private final TranslationBinder localizer = new TranslationBinder();

	public PropertyDialog(final String titleKey, final String title) {
		this(titleKey, title, -1);
	}

	public PropertyDialog(final String titleKey, final String title, final int propertyId) {
		// Created with a null Frame, so the dialog has no owner window.
		super((Frame) null, title);
		this.titleKey = titleKey;
		this.title = title;
		this.propertyId = propertyId;
		// Components must exist before layout, because layoutComponents walks the dependencyBoxes
		// that initComponents fills.
		initComponents();
		layoutComponents();
	}

	private void initComponents() {
		this.setLayout(new GridBagLayout());
		
		// Each bound component and its key are registered with localizer so onLanguageChanged can
		// reapply them through refresh.
		localizer.bind(this, titleKey, title);
		localizer.bind(descriptionLabel, "@1302", "Description: ");

		localizer.bind(fileLabel, "@1303", "File: ");

		localizer.bind(hintLabel, "@1304", "Hint: ");

		localizer.bind(maxMarkLabel, "@1305", "Maximum mark: ");

		localizer.bindAt(descriptionField, 1, "@1308", "E.g.: Class Figure must contain a field of type Double");
		localizer.bindAt(descriptionLabel, 1, "@1308", "E.g.: Class Figure must contain a field of type Double");

		localizer.bindAt(fileLabel, 1, "@1309", "E.g.: Figure.java (Class Figure will be displayed when this property fails)");
		localizer.bindAt(fileField, 1, "@1309", "E.g.: Figure.java (Class Figure will be displayed when this property fails)");
		localizer.bindAt(hintLabel, 1, "@1310", "E.g.: Class Figure does not contain a field of type Double");
		localizer.bindAt(hintField, 1, "@1310", "E.g.: Class Figure does not contain a field of type Double");
		localizer.bindAt(maxMarkLabel, 1, "@1311", "E.g.: 1.0 (this property has a value of 1.0 point)");
		localizer.bindAt(maxMarkField, 1, "@1311", "E.g.: 1.0 (this property has a value of 1.0 point)");

		localizer.bind(acceptButton, "@1312", "Accept");
		localizer.bind(cancelButton, "@1313", "Cancel");


		// These defaults are translated once, at construction.
		Translator t = Translator.getInstance();
		String defaultDescription = t.translate("@1306", "Property");
		String defaultHint = t.translate("@1307", "Error message");

		// For an existing property the map must give description, file and hint as String and
		// maxMark as Double. A missing maxMark throws NullPointerException when it is unboxed.
		final Map propertyInfo = propertyId == -1 ? null : logic
				.getPropertyInfo(propertyId);

		final String description = propertyId == -1 ? defaultDescription
				: (String) propertyInfo.get("description");
		final String file = propertyId == -1 ? "" : (String) propertyInfo
				.get("file");
		final String hint = propertyId == -1 ? defaultHint
				: (String) propertyInfo.get("hint");
		final double maxMark = propertyId == -1 ? 1.0
				: ((Double) propertyInfo.get("maxMark")).doubleValue();

		// Tab titles are literal strings and are not registered with localizer.
		tabbedPane.addTab("Basic info", basicInfoPanel);
		tabbedPane.addTab("Dependencies", dependenciesScroll);

		basicInfoPanel.setLayout(new GridBagLayout());
		dependenciesPanel.setLayout(new BoxLayout(dependenciesPanel,
				BoxLayout.PAGE_AXIS));

		// Concatenating with "" makes a null description show as the text "null" instead of
		// failing.
		descriptionField.setText(description + "");
		fileField.setText(file);
		hintField.setText(hint);
		// A mark of 1.0 is shown as "1.0", which parseDouble reads back unchanged.
		maxMarkField.setText(maxMark + "");

		descriptionField.setColumns(15);
		fileField.setColumns(15);
		hintField.setColumns(15);
		maxMarkField.setColumns(4);

		// Loaded boxes are created first so the empty box comes last. For example, dependencies
		// [4, 7] give three boxes: 4, 7, Empty.
		if (propertyId != -1)
			loadDependencies();
		createDependencyBox();

		acceptButton.addActionListener(new AcceptListener(this));
		cancelButton.addActionListener(new CancelListener(this));
	}

	private void loadDependencies() {
		// The dependency list holds Integer ids. Each id's description is looked up again for the
		// box text.
		final List dependencies = (List) logic.getPropertyInfo(propertyId).get(
				"dependencies");
		// Without this flag, selecting a value in the box just created (always the last one) would
		// make onDependencyChanged append an extra empty box for every loaded dependency.
		updating = true;
		for (Iterator it = dependencies.iterator(); it.hasNext();) {
			final int id = ((Integer) it.next()).intValue();
			final String description = (String) (logic.getPropertyInfo(id))
					.get("description");
			// The match depends on DependencyItem.equals. Because the box is not editable, an item
			// with no equal entry leaves it on Empty.
			createDependencyBox().setSelectedItem(
					new DependencyItem(this, id, description));
		}
		updating = false;
	}

	/**
	 * Index 0 is always the Empty item, which onDependencyChanged relies on. The box is added to
	 * both the panel and dependencyBoxes and is returned so the caller can preselect it.
	 */
	private JComboBox createDependencyBox() {
		final JComboBox box = new JComboBox();
		final List ids = logic.getAllPropertyIds();
		box.addItem(new DependencyItem(this, -1, "Empty"));
		for (Iterator it2 = ids.iterator(); it2.hasNext();) {
			final int id = ((Integer) it2.next()).intValue();
			final String description = (String) (logic.getPropertyInfo(id))
					.get("description");
			box.addItem(new DependencyItem(this, id, description));
		}
		box.addActionListener(new DependencyListener(this, box));
		dependenciesPanel.add(box);
		dependencyBoxes.add(box);
		return box;
	}

	/**
	 * Removes the box from the list and the panel together so the two stay in step. The caller
	 * revalidates.
	 */
	private void removeDependencyBox(final JComboBox box) {
		dependencyBoxes.remove(box);
		dependenciesPanel.remove(box);
	}

	/**
	 * The constraints object c is reused, so every field is set again for each component. Tabs sit
	 * in row 0 with weighty 0.9 and the button row sits in row 1 with 0.1, so extra height is
	 * split 9:1.
	 */
	private void layoutComponents() {
		final GridBagConstraints c = new GridBagConstraints();

		c.gridy = 0;
		c.gridx = 0;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.weighty = 0.9;
		c.weightx = 1.0;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(2, 0, 2, 0);
		add(tabbedPane, c);

		c.gridy = 0;
		c.gridx = 0;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.weighty = 0.;
		c.weightx = 0.5;
		c.anchor = GridBagConstraints.EAST;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(2, 0, 2, 0);
		// Labels go in column 0 anchored EAST and fields in column 1 anchored WEST, with one row
		// each for rows 0 to 3.
		basicInfoPanel.add(descriptionLabel, c);
		c.gridy = 0;
		c.gridx = 1;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.weighty = 0.;
		c.weightx = 0.5;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(2, 0, 2, 0);
		basicInfoPanel.add(descriptionField, c);

		c.gridy = 1;
		c.gridx = 0;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.weighty = 0.;
		c.weightx = 0.5;
		c.anchor = GridBagConstraints.EAST;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(2, 0, 2, 0);
		basicInfoPanel.add(fileLabel, c);
		c.gridy = 1;
		c.gridx = 1;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.weighty = 0.;
		c.weightx = 0.5;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(2, 0, 2, 0);
		basicInfoPanel.add(fileField, c);

		c.gridy = 2;
		c.gridx = 0;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.weighty = 0.;
		c.weightx = 0.5;
		c.anchor = GridBagConstraints.EAST;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(2, 0, 2, 0);
		basicInfoPanel.add(hintLabel, c);
		c.gridy = 2;
		c.gridx = 1;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.weighty = 0.;
		c.weightx = 0.5;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(2, 0, 2, 0);
		basicInfoPanel.add(hintField, c);

		c.gridy = 3;
		c.gridx = 0;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.weighty = 0.;
		c.weightx = 0.5;
		c.anchor = GridBagConstraints.EAST;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(2, 0, 2, 0);
		basicInfoPanel.add(maxMarkLabel, c);
		c.gridy = 3;
		c.gridx = 1;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.weighty = 0.;
		c.weightx = 0.5;
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		c.insets = new Insets(2, 0, 2, 0);
		basicInfoPanel.add(maxMarkField, c);

		// Adding a box that is already in the panel moves it to the end, so the boxes end up in
		// the same order as dependencyBoxes.
		for (Iterator it = dependencyBoxes.iterator(); it.hasNext();) {
			final JComboBox box = (JComboBox) it.next();
			c.gridy = dependencyBoxes.indexOf(box);
			c.gridx = 0;
			c.gridheight = 1;
			c.gridwidth = 1;
			c.weighty = 0.;
			c.weightx = 1;
			c.anchor = GridBagConstraints.CENTER;
			c.fill = GridBagConstraints.HORIZONTAL;
			c.insets = new Insets(2, 0, 2, 0);
			dependenciesPanel.add(box, c);
		}

		// A default JPanel flows the two buttons side by side, centered under the tabs.
		final JPanel buttonPanel = new JPanel();
		c.gridy = 1;
		c.gridx = 0;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.weighty = 0.1;
		c.weightx = 1.0;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(2, 0, 2, 0);
		buttonPanel.add(acceptButton);
		buttonPanel.add(cancelButton);
		add(buttonPanel, c);
	}

	/**
	 * On invalid input it returns false, leaves result unchanged and AcceptListener keeps the
	 * dialog open. Otherwise it fills result as file, hint, description, Double mark and a List of
	 * Integer ids. This is the same order in which PropertyNode.setProperties takes its arguments.
	 */
	final boolean collectResult() {
		final String description = descriptionField.getText();
		final String file = fileField.getText();
		final String hint = hintField.getText();
		final String maxMark = maxMarkField.getText();
		final List depsList = new LinkedList();
		if (!isValid(description, file, hint, maxMark))
			return false;
		// the last box is always the empty one for adding a new dependency
		for (int i = 0; i < dependencyBoxes.size() - 1; ++i) {
			// With boxes [4, 7, Empty] the size is 3, so i runs over 0 and 1 and depsList becomes
			// [4, 7].
			depsList
					.add(Integer.valueOf(((DependencyItem) ((JComboBox) dependencyBoxes
							.get(i)).getSelectedItem()).getId()));
		}

		result = new Object[5];
		result[0] = file;
		result[1] = hint;
		result[2] = description;
		result[3] = Double.valueOf(Double.parseDouble(maxMark));
		result[4] = depsList;
		return true;
	}

	/**
	 * Each field must be non-empty, so whitespace-only text passes. The mark must parse as a
	 * double: "1.5" passes and "1,5" fails.
	 */
	private boolean isValid(final String description, final String file, final String hint,
			final String maxMark) {
		if (description.isEmpty()) {
			return false;
		}
		if (file.isEmpty()) {
			return false;
		}
		if (hint.isEmpty()) {
			return false;
		}
		if (maxMark.isEmpty()) {
			return false;
		}
		try {
			Double.parseDouble(maxMark);
		} catch (final Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * Because setModal comes before setVisible, setVisible blocks the caller until the dialog is
	 * disposed by Accept, Cancel or the window's close button. The window is a fixed 325 by 250
	 * and is centered on the screen.
	 */
	public void showDialog() {
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setSize(325, 250);
		setLocationRelativeTo(null);
		setResizable(false);
		setModal(true);
		setVisible(true);
	}

	/**
	 * Null unless collectResult has succeeded.
	 */
	public Object[] getResult() {
		return result;
	}

	private void rebuild() {
		clearComponents();
		layoutComponents();
		revalidateView();
	}

	private void clearComponents() {
		removeAll();
	}

	private void revalidateView() {
		revalidate();
		repaint();
	}

	/**
	 * Keeps exactly one trailing Empty box. For example, with [4, Empty], picking 7 in the last
	 * box appends a box, giving [4, 7, Empty]. Setting the first box back to Empty then removes
	 * it, giving [7, Empty]. Choosing Empty in the last box, or another property in a middle box,
	 * changes no count.
	 */
	final void onDependencyChanged(final JComboBox box) {
		final int selectedIndex = box.getSelectedIndex();
		if (selectedIndex == 0
				&& dependencyBoxes.indexOf(box) != dependencyBoxes.size() - 1)
			removeDependencyBox(box);
		else if (selectedIndex != 0
				&& dependencyBoxes.indexOf(box) == dependencyBoxes.size() - 1)
			createDependencyBox();
		revalidateView();
	}

	@Override
	public void onLanguageChanged() {
        // Reapplies the keyed texts registered in initComponents.
        localizer.refresh();
	}

}
