/*
 * Toolbar of four icon buttons for adding, removing and moving properties. Each click goes through
 * a small MouseAdapter class to the shared PropertyController held in model. Button texts are
 * registered with localizer under keys and reapplied when the language changes. Icons are loaded
 * from an Icons folder under Workspace.getMiscDir().
 */
package app.ui.property;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

import app.config.Workspace;
import app.core.LanguageListener;
import app.core.TranslationBinder;

public class PropertyPanel extends JPanel implements LanguageListener {
	private static final long serialVersionUID = 1L;

	/**
	 * Package-visible so the button listeners can reach the controller as panel.model.
	 */
	final PropertyController model;

	private final JButton addButton = new JButton();
	private final JButton removeButton = new JButton();
	private final JButton moveUpButton = new JButton();
	private final JButton moveDownButton = new JButton();

    private final TranslationBinder localizer = new TranslationBinder();

	public PropertyPanel(final PropertyController model) {
		super();
		this.model = model;
		initButtons();
		initLayout();
	}

	/** Sets up the tooltips, sizes, positions, icons and listeners of the buttons. */
	private void initButtons() {
		this.setLayout(new FlowLayout());

        localizer.bindAt(addButton, 1, "@1250", "Add new property");
        localizer.bindAt(removeButton, 1, "@1251", "Remove property");
        localizer.bindAt(moveUpButton, 1, "@1252", "Move property up");
        localizer.bindAt(moveDownButton, 1, "@1253", "Move property down");



		// Locations step by SPACING, giving x = 20, 60, 100, 140 at y = 2. FlowLayout sizes each
		// button from its preferred size of 26 by 26.
		final int START_X = 20;
		final int SPACING = 40;
		final int SIZE = 26;
		final int Y = 2;

		addButton.setSize(SIZE, SIZE);
		removeButton.setSize(SIZE, SIZE);
		moveUpButton.setSize(SIZE, SIZE);
		moveDownButton.setSize(SIZE, SIZE);
		addButton.setPreferredSize(new Dimension(SIZE, SIZE));
		removeButton.setPreferredSize(new Dimension(SIZE, SIZE));
		moveUpButton.setPreferredSize(new Dimension(SIZE, SIZE));
		moveDownButton.setPreferredSize(new Dimension(SIZE, SIZE));
		addButton.setLocation(START_X, Y);
		removeButton.setLocation(START_X + SPACING, Y);
		moveUpButton.setLocation(START_X + SPACING + SPACING, Y);
		moveDownButton.setLocation(START_X + SPACING + SPACING + SPACING, Y);

		// The misc directory is concatenated directly, so it must end with a separator for the
		// icon paths to resolve.
		final String hintDir = Workspace.getMiscDir() + "Icons" + File.separator;
		addButton.setIcon(new ImageIcon(hintDir + "Add.png"));
		removeButton.setIcon(new ImageIcon(hintDir + "Remove.png"));
		moveUpButton.setIcon(new ImageIcon(hintDir + "Up.png"));
		moveDownButton.setIcon(new ImageIcon(hintDir + "Down.png"));

		// Each listener keeps this panel and reads model only when clicked.
		addButton.addMouseListener(new AddListener(this));
		removeButton.addMouseListener(new RemoveListener(this));
		moveUpButton.addMouseListener(new MoveUpListener(this));
		moveDownButton.addMouseListener(new MoveDownListener(this));
	}

	private void initLayout() {
		addButtons();
	}

	/**
	 * The order of adding sets the left-to-right order in the FlowLayout.
	 */
	private void addButtons() {
		this.add(addButton);
		this.add(removeButton);
		this.add(moveUpButton);
		this.add(moveDownButton);
	}

	private void refresh() {
		clearButtons();
		initLayout();
		revalidateButtons();
	}

	private void clearButtons() {
		this.removeAll();
	}

	private void revalidateButtons() {
		this.revalidate();
		this.repaint();
	}

	@Override
	public void onLanguageChanged() {
        localizer.refresh();
	}

}
