package app.dialog;

import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

import app.core.LanguageListener;
import app.core.TranslationBinder;
import app.core.Translator;
import app.launch.MainFrame;

/**
 * Chooses the folder of an exercise in a modal dialog. In create mode the folder may also be made:
 * a name which doesn't exist yet is created.
 */
public class ExerciseDialog extends JDialog implements LanguageListener {

	private static final long serialVersionUID = 1L;

	private final JFileChooser chooser;
	private final boolean create;
	private File exerciseDir;

	private final TranslationBinder translator = new TranslationBinder();

	public ExerciseDialog(MainFrame mainFrame, String titleKey, String title, String folder, boolean create) {
		super(mainFrame, title, true);
		this.create = create;
		chooser = new JFileChooser(folder);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.addActionListener(new ChooserListener(this));
		translator.bind(this, titleKey, title);
		add(chooser);
	}

	public void showDialog() {
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
	}

	final void choose(boolean approved) {
		if (approved) {
			File dir = chooser.getSelectedFile() != null ? chooser.getSelectedFile() : chooser.getCurrentDirectory();
			if (create) {
				dir.mkdirs();
			}
			if (!dir.isDirectory()) {
				return;
			}
			exerciseDir = dir;
		}
		dispose();
	}

	/** @return the chosen folder, or null if the dialog was cancelled */
	public File getExerciseDir() {
		return exerciseDir;
	}

	@Override
	public void onLanguageChanged() {
		translator.refresh();
		Translator t = Translator.getInstance();
		chooser.setApproveButtonText(create ? t.translate("@0152", "Create") : t.translate("@0153", "Load"));
	}
}
