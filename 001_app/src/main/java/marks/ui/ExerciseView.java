package marks.ui;

import javax.swing.JButton;
import javax.swing.JPanel;

import app.core.LanguageListener;
import app.core.TranslationBinder;
import app.home.ExerciseContainer;

/**
 * A view of the marks of an exercise's projects, with a button back to the exercise menu.
 * Subclasses create their components in createComponents, place them in placeComponents and load the
 * marks in loadMarks, each time the view is shown.
 */
public abstract class ExerciseView extends JPanel implements LanguageListener {
	private static final long serialVersionUID = 1L;

	protected final ExerciseContainer container;
	protected final int sourceId;

	/**
	 * Plain English text until createComponents binds it for translation.
	 */
	protected JButton backButton = new JButton("Back to menu");
	protected TranslationBinder labelTranslator = new TranslationBinder();

	public ExerciseView(ExerciseContainer container, int sourceId) {
		this.container = container;
		this.sourceId = sourceId;
	}

	/** Creates the components of the view */
	protected void createComponents() {
		// Removes earlier components so that creating them again does not duplicate them.
		removeAll();
		labelTranslator.bind(backButton, "@0602", "Back to menu");
	}

	/** Places the components of the view */
	protected abstract void placeComponents();

	/** Loads the marks into the view */
	public abstract void loadMarks();

	/** Makes the back button return to the exercise menu */
	protected void addBackButton() {
		// The guard keeps a single listener even though addBackButton runs on every load.
		if (backButton.getActionListeners().length == 0)
			backButton.addActionListener(new BackButtonListener(this));
	}

	@Override
	public void onLanguageChanged() {
		labelTranslator.refresh();
	}
}
