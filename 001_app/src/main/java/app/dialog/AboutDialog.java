/*
 * Shows a modal dialog with the program name, a one-line description and a Close button, stacked
 * in one centred column. The constructor first binds the dialog title and each component to a
 * translation key with its English text as default, and only then lays the components out.
 * showDialog sizes, centres and shows the dialog. On a language change the binder rewrites every
 * bound text, and the dialog is packed again because the new texts can be longer or shorter. Close
 * disposes the dialog through DisposeListener.
 */
package app.dialog;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

import app.core.LanguageListener;
import app.core.TranslationBinder;
import app.launch.MainFrame;

/** What the program is, in a modal dialog. */
public class AboutDialog extends JDialog implements LanguageListener {

	private static final long serialVersionUID = 1L;

	private final JLabel nameLabel = new JLabel("ASys - Assessment System");
	private final JLabel textLabel = new JLabel("Assessment of the students' programming projects");
	private final JButton closeButton = new JButton("Close");

	private final TranslationBinder translator = new TranslationBinder();

	public AboutDialog(MainFrame mainFrame, String title) {
		super(mainFrame, title, true);
		initComponents(title);
		layoutComponents();
	}

	private void initComponents(String title) {
		// The dialog itself is bound too, so its title text follows the language along with the
		// components.
		translator.bind(this, "@0100", title);
		translator.bind(nameLabel, "@0000", "ASys - Assessment System");
		translator.bind(textLabel, "@0101", "Assessment of the students' programming projects");
		translator.bind(closeButton, "@0102", "Close");
		closeButton.addActionListener(new DisposeListener(this));
	}

	private void layoutComponents() {
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		// Every row gets 10 pixels above and below and 20 pixels at each side.
		c.insets = new Insets(10, 20, 10, 20);
		c.gridy = 0;
		add(nameLabel, c);
		c.gridy = 1;
		add(textLabel, c);
		c.gridy = 2;
		add(closeButton, c);
	}

	public void showDialog() {
		// Closing from the window frame disposes the dialog, the same way the Close button does.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(getOwner());
		setResizable(false);
		setVisible(true);
	}

	@Override
	public void onLanguageChanged() {
		translator.refresh();
		// Repacking resizes the dialog to fit the translated texts; showDialog turns resizing off,
		// so only this call changes its size.
		pack();
	}
}
