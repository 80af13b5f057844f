/*
 * Shows a modal window with total, item and task progress bars while an exercise is saved and
 * exported. Opening the window starts a GenerateThread that calls runGeneration, and ExerciseLogic
 * reports through a ProgressCallback into setTotal, startItem and startTask. Each task update also
 * recomputes the item bar, and each item update recomputes the total bar, so every outer bar
 * includes the inner bar's fraction. Skip, Stop and the window's close box all forward to
 * ExerciseLogic. The dialog disposes itself once export returns and the success message is
 * dismissed.
 */
package app.editor;

import exercise.logic.ExerciseLogic;
import app.core.LanguageListener;
import app.core.TranslationBinder;
import app.core.Translator;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ProgressDialog extends JDialog implements LanguageListener {
	private static final long serialVersionUID = 1L;

	private final String key;
	private final String title;

	private final JProgressBar totalBar = new JProgressBar();
	private final JProgressBar itemBar = new JProgressBar();
	private final JProgressBar taskBar = new JProgressBar();
	private final JButton skipButton = new JButton("Skip");
	private final JButton stopButton = new JButton("Stop");

	// Total progress
	private int progressIndex;
	private int progressTotal;

	// Item progress
	private int itemIndex;
	private int itemTotal;

	private final TranslationBinder translator = new TranslationBinder();

	/**
	 * Creates a progress dialog.
	 *
	 * @param key   translation key for the title
	 * @param title default title text
	 */
	public ProgressDialog(String key, String title) {
		super((Frame)null, title);
		this.key = key;
		this.title = title;

		initialize();
		layoutComponents();
	}

	private void initialize() {
		setLayout(new GridBagLayout());
		// Opening the window starts generation on a new thread, and a close request asks
		// ExerciseLogic to stop.
		addWindowListener(new WindowCloseAdapter(this));
		translator.bind(this, key, title);
		translator.bind(skipButton, "@1851", "Skip");
		translator.bind(stopButton, "@1852", "Stop");
		skipButton.addActionListener(new SkipListener(this));
		stopButton.addActionListener(new StopListener(this));
		totalBar.setStringPainted(true);
		totalBar.setBorderPainted(false);
		itemBar.setStringPainted(true);
		itemBar.setBorderPainted(false);
		taskBar.setStringPainted(true);
		taskBar.setBorderPainted(false);
	}

	private void layoutComponents() {
		GridBagConstraints constraints = new GridBagConstraints();

		// Progress bar panel
		JPanel progressBarPanel = new JPanel();
		constraints.gridy = 0;
		constraints.gridx = 0;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.weighty = .9;
		constraints.weightx = 1;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(20, 0, 0, 0);

		progressBarPanel.add(totalBar);
		progressBarPanel.add(itemBar);
		progressBarPanel.add(taskBar);

		add(progressBarPanel, constraints);

		// Bottom button panel
		JPanel buttonsPanel = new JPanel();
		constraints.gridy = 1;
		constraints.gridx = 0;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.weighty = .1;
		constraints.weightx = 1;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(0, 0, 0, 0);

		buttonsPanel.add(skipButton);
		buttonsPanel.add(stopButton);

		add(buttonsPanel, constraints);
	}

	public void showDialog() {
		// The close box does nothing by itself: windowClosing asks for a stop, and the dialog goes
		// away only when runGeneration disposes it.
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		setSize(200, 175);
		setLocationRelativeTo(null);
		setResizable(false);
		// Because the dialog is modal, setVisible blocks the caller until dispose.
		setModal(true);
		setVisible(true);
	}

	@SuppressWarnings("unused")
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
	 * Runs on the GenerateThread. The observer is attached only around export, and dispose at the
	 * end releases the caller blocked in showDialog.
	 */
	final void runGeneration() {
		ExerciseLogic logic = ExerciseLogic.getInstance();
		ProgressCallback observer = new ProgressCallback(this);
		logic.save();
		logic.addObserver(observer);
		logic.export();
		logic.removeObserver(observer);
		Translator trans = Translator.getInstance();
		String title = trans.translate("@0702", "Generated successfully");
		JOptionPane.showMessageDialog(null,
				trans.translate("@0703", "The exercise has been generated"),
				title, JOptionPane.INFORMATION_MESSAGE);
		dispose();
	}

	final void skipStep() {
		ExerciseLogic logic = ExerciseLogic.getInstance();
		// Skip stays off until ExerciseLogic reports onSkipAllowed or generation ends.
		skipButton.setEnabled(false);
		logic.skipInstruction();
	}

	final void stopGeneration() {
		ExerciseLogic logic = ExerciseLogic.getInstance();
		// Both buttons stay off until onGenerationEnded re-enables them.
		skipButton.setEnabled(false);
		stopButton.setEnabled(false);
		logic.stopGeneration();
	}

	void setTotal(int progressIndex, int progressTotal) {
		this.progressIndex = progressIndex;
		this.progressTotal = progressTotal;
		updateTotalProgress(0D);
	}

	private void updateTotalProgress(Double percent) {
		// The total is the finished properties plus the current property's fraction. For example,
		// property index 2 of 5 with the item bar at 50% gives (200 + 50) / 5 = 50%.
		setTotalPercent(Double.valueOf((progressIndex * 100D + percent) / (progressTotal)).intValue());
	}

	private void setTotalPercent(int percent) {
		String total = Translator.getInstance().translate("@1853", "Total");
		totalBar.setString(total + " " + percent + "%");
		totalBar.setValue(percent);
	}

	final void startItem(String instructionLabelKey, int itemIndex, int itemTotal) {
		// A null label keeps the name that the previous call left on the bar.
		String key = instructionLabelKey != null ? instructionLabelKey : itemBar.getName();
		itemBar.setName(key);
		this.itemIndex = itemIndex;
		this.itemTotal = itemTotal;
		updateItemProgress(0D);
	}

	private void updateItemProgress(Double percent) {
		String name = itemBar.getName();
		// The same blend one level down: item 1 of 4 with the task at 50% gives (100 + 50) / 4 =
		// 37.5. The bar shows 37, while the unrounded value feeds the total.
		Double itemPercent = (itemIndex * 100D + percent) / itemTotal;
		setItemPercent(name, itemPercent.intValue());
		updateTotalProgress(itemPercent);
	}

	private void setItemPercent(String name, int percent) {
		itemBar.setString(name + " " + percent + "%");
		itemBar.setValue(percent);
	}

	final void startTask(String instructionLabelKey, int taskIndex, int taskTotal) {
		String key = instructionLabelKey != null ? instructionLabelKey : taskBar.getName();
		// Task 3 of 4 gives 75%, and the update then flows into the item and total bars.
		Double taskPercent = taskIndex * 100D / taskTotal;
		taskBar.setName(key);
		updateTaskProgress(taskPercent);
	}

	private void updateTaskProgress(Double percent) {
		setTaskPercent(taskBar.getName(), percent.intValue());
		updateItemProgress(percent);
	}

	private void setTaskPercent(String name, int percent) {
		taskBar.setString(name + " " + percent + "%");
		taskBar.setValue(percent);
	}

	final void enableSkip() {
		skipButton.setEnabled(true);
	}

	final void enableButtons() {
		// Called when generation ends, turning back on whichever buttons Skip or Stop turned off.
		skipButton.setEnabled(true);
		stopButton.setEnabled(true);
	}

	@Override
	public void onLanguageChanged() {
		this.translator.refresh();
	}

}
