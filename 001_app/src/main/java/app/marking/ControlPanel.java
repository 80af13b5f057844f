/*
 * Bottom button bar of the marking screen, with Correct and Close buttons whose labels are bound
 * to translation keys. Each handler asks for a yes/no confirmation and then passes control to the
 * owning MarkingPanel, either to confirm the mark or to return to the menu.
 */
package app.marking;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import app.config.UserRole;
import app.config.Workspace;
import app.core.LanguageListener;
import app.core.TranslationBinder;
import app.core.Translator;

public class ControlPanel extends JPanel implements LanguageListener {

	private static final long serialVersionUID = 1L;

	private final MarkingPanel navigator;

	private final JButton correctButton = new JButton("Correct");
	private final JButton closeButton = new JButton("Close");

	/**
	 * Keeps each button's key and fallback text, so refresh can reapply the labels when the
	 * language changes.
	 */
	private final TranslationBinder localizer = new TranslationBinder();

	public ControlPanel(MarkingPanel navigator) {
		this.navigator = navigator;
		initComponents();
		layoutButtons();
	}

	private void initComponents() {

		setLayout(new GridBagLayout());

		localizer.bind(correctButton, "@0350", "Correct");
		localizer.bind(closeButton, "@0351", "Close");

		// Each listener does nothing but call onCorrect or onClose on this panel.
		correctButton.addActionListener(new CorrectListener(this));
		closeButton.addActionListener(new CloseListener(this));
	}

	private void layoutButtons() {
		
		// Two equally weighted columns split the width. Correct sits at the east edge of the left
		// column and Close at the west edge of the right one, so with the 20-pixel insets they
		// meet centred, 40 pixels apart.
		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.weighty = 1;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.EAST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 0, 0, 20);
		add(correctButton, gbc);

		gbc.gridy = 0;
		gbc.gridx = 1;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.weighty = 1;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.fill = GridBagConstraints.NONE;
		gbc.insets = new Insets(0, 20, 0, 0);
		add(closeButton, gbc);
	}

	/**
	 * Children are removed before the buttons are added again, and revalidation makes the new
	 * layout take effect.
	 */
	private void relayout() {
		clearLayout();
		layoutButtons();
		repaintPanel();
	}

	private void clearLayout() {
		removeAll();
	}

	private void repaintPanel() {
		revalidate();
		repaint();
	}

	final void onCorrect() {
		String message;
		String title;
		int choice;
		// The confirmation appears only when the navigator returns true. Any answer except an
		// explicit No, including closing the dialog, goes on to confirm.
		if (navigator.isComplete()) {
			Translator t = Translator.getInstance();
			title = t.translate("@0352", "Missing mark");
			message = t.translate("@0353", "Are you sure you want to continue without adding the mark");
			choice = JOptionPane.showConfirmDialog(null, message, title, JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE);
			if (choice == JOptionPane.NO_OPTION)
				return;
		}

		navigator.confirmMark();

	}

	final void onClose() {
		Translator t = Translator.getInstance();
		String message;
		String title;
		int choice;
		title = t.translate("@0354", "Stop marking");
		String line0 = t.translate("@0355", "Are you sure you want to stop marking?");
		String line1 = t.translate("@0356", "You will lose");
		String line2;
		if (Workspace.getUserRole() == UserRole.Student)
			line2 = t.translate("@0357", "all your progress");
		else
			line2 = t.translate("@0358", "the marks of this last student");
		// For a student this reads "Are you sure you want to stop marking?", then a line break,
		// then "You will lose all your progress".
		message = line0 + System.lineSeparator() + line1 + " " + line2;
		choice = JOptionPane.showConfirmDialog(null, message, title, JOptionPane.YES_NO_OPTION,
				JOptionPane.QUESTION_MESSAGE);
		if (choice == JOptionPane.NO_OPTION) {
			return;
		}

		navigator.exitToMenu();
	}

	@Override
	public void onLanguageChanged() {
		localizer.refresh();
	}
}
