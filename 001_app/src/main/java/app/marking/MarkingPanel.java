/*
 * Drives the marking screen for one exercise, and every SourceRegistry call is keyed by
 * exerciseIndex. setSelected starts either a named project or the next pending one, assesses it,
 * refreshes the child views, and then advance decides what to show. In the pending flow, projects
 * without a failing criterion are completed and the next one is started, until one fails or the
 * screen returns to the menu. showResult spreads one assessment result across the progress, editor
 * and property panels.
 */
package app.marking;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import app.config.UserRole;
import app.config.Workspace;
import app.core.LanguageListener;
import app.core.Translator;
import app.errors.AssessError;
import app.errors.ErrorPhase;
import app.errors.PhaseError;
import app.errors.SetupError;
import app.errors.TestError;
import app.home.ExerciseContainer;
import registry.SourceRegistry;

public class MarkingPanel extends JPanel implements LanguageListener {

	private static final long serialVersionUID = 1L;

	private final ExerciseContainer navigator;
	private final int exerciseIndex;

	private final SourceRegistry registry = SourceRegistry.getInstance();

	/**
	 * Project chosen through setSelected. Null means the registry supplies the next pending
	 * project instead.
	 */
	private String selectedProject;

	/**
	 * Child panels are created in field initialisers, before the constructor body runs, and each
	 * one receives this panel while it is still under construction.
	 */
	private final ProgressPanel resultPanel = new ProgressPanel(this, Workspace.getUserRole() == UserRole.Teacher);
	private final ProjectTreePanel itemList = new ProjectTreePanel(this);
	private final CodeEditorPanel feedbackPanel = new CodeEditorPanel();
	private final PropertyPanel markPanel = new PropertyPanel(this);
	private final MarkListPanel markList = new MarkListPanel(this);
	private final MarkEntryPanel actionBar = new MarkEntryPanel(this);
	private final ControlPanel controls = new ControlPanel(this);

	private final JPanel toggle = new JPanel();

	/**
	 * Affects only the columns: 3 with the project tree when true, 2 without it. The three mark
	 * panels depend on the role alone.
	 */
	boolean teacherView = Workspace.getUserRole() == UserRole.Teacher;

	public MarkingPanel(ExerciseContainer navigator, int exerciseIndex) {
		// The editor stays registered with Workspace until releaseEditor removes it.
		Workspace.addListener(feedbackPanel);

		this.navigator = navigator;
		this.exerciseIndex = exerciseIndex;

		layoutPanels();
		buildConstraints();
	}

	private void layoutPanels() {

		// Initialise panels
		setLayout(new GridBagLayout());
		toggle.addMouseListener(new ToggleListener(this));
		toggle.setMaximumSize(new Dimension(10, 10000));
		toggle.setLayout(new GridLayout());
		// updateToggleLabel reads child 0 of the toggle as a JLabel, so this label must be added
		// before that call.
		toggle.add(new JLabel());
		updateToggleLabel();

	}

	private void buildConstraints() {

		UserRole role = Workspace.getUserRole();
		// Initialise constrains
		int totalCols = teacherView ? 3 : 2;
		// In teacher view there are 3 columns with weights 0.34 and 0.66, the toggle at gridx 1
		// and the editor column at gridx 2. Otherwise there are 2 columns, the toggle at gridx 0
		// and the right column at weight 1.
		double leftCol = teacherView ? 0.34 : 0;
		double rightCol = 1 - leftCol;
		// One constraints object is reused, so every field is reset before each add; GridBagLayout
		// copies the constraints when a component is added.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();

		// Add solve report
		gridBagConstraints.gridy = 0;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = totalCols;
		gridBagConstraints.weighty = .05;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 10, 0, 10);
		add(resultPanel, gridBagConstraints);
		// add Solution list
		if (teacherView) {
			gridBagConstraints.gridy = 1;
			gridBagConstraints.gridx = 0;
			gridBagConstraints.gridheight = 4;
			gridBagConstraints.gridwidth = 1;
			gridBagConstraints.weighty = .875;
			gridBagConstraints.weightx = leftCol;
			gridBagConstraints.anchor = GridBagConstraints.CENTER;
			gridBagConstraints.fill = GridBagConstraints.BOTH;
			gridBagConstraints.insets = new Insets(0, 10, 0, 10);
			add(itemList, gridBagConstraints);
		}
		// add viewer toggle
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridx = totalCols - 2;
		gridBagConstraints.gridheight = 4;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.weighty = .875;
		// Zero horizontal weight with vertical fill keeps the toggle a narrow strip beside the
		// editor column.
		gridBagConstraints.weightx = 0;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		add(toggle, gridBagConstraints);
		// Add solution feedback viewer
		gridBagConstraints.gridy = 1;
		gridBagConstraints.gridx = totalCols - 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.weighty = .875;
		gridBagConstraints.weightx = rightCol;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 10, 0, 10);
		add(feedbackPanel, gridBagConstraints);
		// Add property panel
		gridBagConstraints.gridy = 2;
		gridBagConstraints.gridx = totalCols - 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.weighty = .025;
		gridBagConstraints.weightx = rightCol;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 10, 0, 10);
		// These panels are chosen by role, not by teacherView, so toggling the view never adds or
		// removes them.
		if (role == UserRole.Teacher) {
			add(markPanel, gridBagConstraints);
		}
		// add test list
		gridBagConstraints.gridy = 3;
		gridBagConstraints.gridx = totalCols - 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.weighty = 0;
		gridBagConstraints.weightx = rightCol;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 10, 0, 10);
		if (role == UserRole.Teacher) {
			add(markList, gridBagConstraints);
		}
		// add action bar
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridx = totalCols - 1;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = 1;
		gridBagConstraints.weighty = .025;
		gridBagConstraints.weightx = rightCol;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 10, 0, 10);
		if (role == UserRole.Teacher) {
			add(actionBar, gridBagConstraints);
		}
		// add control panel
		gridBagConstraints.gridy = 5;
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridheight = 1;
		gridBagConstraints.gridwidth = totalCols;
		gridBagConstraints.weighty = .025;
		gridBagConstraints.weightx = 1;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(0, 10, 0, 10);
		add(controls, gridBagConstraints);

	}
	
	public void releaseEditor() {
		Workspace.removeListener(feedbackPanel);
	}

	/**
	 * Rebuilds the grid from buildConstraints so that a changed teacherView takes effect, then
	 * revalidates and repaints.
	 */
	final void refresh() {
		clearPanel();
		buildConstraints();
		revalidatePanel();
	}


	private void clearPanel() {
		removeAll();
	}

	private void revalidatePanel() {
		revalidate();
		repaint();
	}

	/**
	 * Shows " < " in teacher view and " > " otherwise.
	 */
	final void updateToggleLabel() {
		((JLabel) toggle.getComponent(0)).setText(teacherView ? " < " : " > ");
	}

	public int getExerciseIndex() {
		return exerciseIndex;
	}

	public int getPropertyCount() {
		return markPanel.getItemCount();
	}

	public String getSelectedProperty() {
		return markPanel.getSelectedProperty();
	}

	public void showFile(String fileName) {
		feedbackPanel.showFile(fileName);
	}

	public void clearMark() {
		feedbackPanel.saveAll();
	}

	public void reloadProperties() {
		markPanel.reloadItems();
	}

	public void reloadMarks() {
		markList.refresh();
		actionBar.reloadOptions();
	}

	/**
	 * A named project shows its name as loading text. Otherwise the progress panel shows position
	 * and count: with projects [a, b, c] and b current this is setProgress(2, 3), and a project
	 * missing from the list gives indexOf -1, which shows as 0.
	 */
	private void refreshState() {
		if (selectedProject != null) {
			resultPanel.setLoadingText(selectedProject);
		} else {
			List<String> projects = registry.getProjectNames(exerciseIndex);
			int currentProject = projects.indexOf(registry.getCurrentProject(exerciseIndex));
			resultPanel.setProgress(currentProject + 1, projects.size());
		}
		itemList.refreshTrees();
		markList.refresh();
		actionBar.reloadOptions();
	}

	/**
	 * Walks the active criteria in registry order and returns the first whose result is a
	 * PhaseError. A criterion missing from the map yields null, which is not a PhaseError, and
	 * null is returned when nothing fails.
	 */
	private String findFirstFailed(Map<String, ?> results) {
		for (String key : registry.getActiveCriterionNames(exerciseIndex)) {
			if (results.get(key) instanceof PhaseError) {
				return key;
			}
		}
		return null;
	}

	public void showResult(AssessError result) {
		// The error's message is used as the criterion name for every registry lookup below.
		String criterionName = result.getMessage();
		String file = registry.getSummary(exerciseIndex, criterionName);
		// In the Checks and Tests cases, propertyText is taken as statusArgument before it is
		// replaced by the description that markPanel selects.
		String propertyText = registry.getDetail(exerciseIndex, criterionName);
		double score = registry.getScore(exerciseIndex, criterionName);
		String description = registry.getSource(exerciseIndex, criterionName);
		String shownFile = null;
		int errorLine = -1;
		String[] testId = null;
		Color errorColor;
		String errorTitle;
		String errorMessage;
		String errorDetail;
		String statusArgument;
		String statusTitle;
		String statusMessage;

		if (result instanceof PhaseError) {
			PhaseError phaseError = (PhaseError) result;
			ErrorPhase errorPhase = phaseError.getPhase();
			Map<String, Object> errorInfo = phaseError.getDetails();

			// For example, Test {"Suite", "case"} gives " (Suite.case)", {"Suite"} gives "
			// (Suite)", and no Test entry gives " ()".
			testId = errorInfo == null ? null : (String[]) errorInfo.get("Test");
			String testName = " (" + (testId == null ? "" : testId.length == 1 ? testId[0] : testId[0] + "." + testId[1]) + ")";
			// Each branch sets a title key, a message with a %s slot and the text for it, a status
			// title key, text and argument, the file to show, and a colour.
			switch (errorPhase) {
			case Compilation:
				errorTitle = "@0652";
				errorMessage = "Compilation error: %s";
				errorDetail = (String) errorInfo.get("Reason");

				statusTitle = "@0660";
				statusMessage = "Please, correct the compilation error to proceed";
				statusArgument = null;

				shownFile = (String) errorInfo.get("File name");
				propertyText = "Compilation errors";

				errorColor = Color.RED;
				// Only this branch sets errorLine, so only compilation errors highlight a line.
				errorLine = (Integer) errorInfo.get("Line number");

				break;
			case Checks:
				errorTitle = "@0653";
				errorMessage = "Property fail: %s";
				errorDetail = description;

				statusTitle = "@0655";
				statusMessage = "Possible cause: %s";
				statusArgument = propertyText;

				shownFile = file;

				propertyText = description;
				errorColor = new Color(216, 75, 32);
				break;
			case Tests:
				errorTitle = "@0654";
				errorMessage = "Test not passed: %s";
				errorDetail = description + testName;

				statusTitle = "@0655";
				statusMessage = "Possible cause: %s";
				statusArgument = propertyText;

				shownFile = file;

				propertyText = description;
				errorColor = new Color(6, 57, 113);
				break;
			default:
				throw new RuntimeException("Problem not contemplated: " + errorPhase);
			}

		} else if (result instanceof SetupError) {
			errorTitle = "@0656";
			errorMessage = "Property correct: %s";
			errorDetail = description;

			statusTitle = "@0657";
			statusMessage = "This property fulfills all the properties and passes all the tests";
			statusArgument = null;

			propertyText = description;
			shownFile = file;

			errorColor = new Color(6, 113, 57);
		} else if (result instanceof TestError) {
			errorTitle = "@0658";
			errorMessage = "Property not assessed: %s";
			errorDetail = description;

			statusTitle = "@0659";
			statusMessage = "This property depends on another property";
			statusArgument = null;

			propertyText = description;
			shownFile = file;

			errorColor = new Color(0, 0, 0);
		} else {
			throw new RuntimeException("Result not contemplated: " + result);
		}

		// Choose title text and colour
		resultPanel.showError(errorTitle, errorMessage, errorDetail, errorColor);
		resultPanel.showStatus(statusTitle, statusMessage, statusArgument);
		// A line highlight takes priority. A test file opens only when a test id was found and no
		// line was set.
		feedbackPanel.showFile(shownFile);
		// Show file with error
		if (errorLine != -1) {
			feedbackPanel.highlightLine(shownFile, errorLine);
		} else if (testId != null) {
			feedbackPanel.showTestFile(testId[0]);
		}
		// For compilation errors the property text is the fixed "Compilation errors".
		markPanel.selectItem(score, propertyText);
	}

	public void addMark(int metricId) {
		markList.attachMark(metricId);
		actionBar.reloadOptions();
	}

	public void removeMark(int metricId) {
		markList.removeMark(metricId);
		actionBar.reloadOptions();
	}

	public boolean isComplete() {
		return actionBar.hasInput();
	}

	/**
	 * Null selects the pending-project flow. If nothing is pending, the screen leaves for the menu
	 * before any project starts.
	 */
	public void setSelected(String projectName) {
		clearFeedback();

		selectedProject = projectName;

		if (selectedProject == null && !registry.hasPendingProjects(exerciseIndex)) {
			exitToMenu();
			return;
		}

		// Properties are loaded, and the project is started and assessed, before refreshState and
		// advance read its results.
		reloadProperties();
		startProject();
		registry.assess(exerciseIndex);
		refreshState();
		advance();
	}

	private void startProject() {
		if (selectedProject != null) {
			registry.startProject(exerciseIndex, selectedProject);
		} else {
			registry.startNextProject(exerciseIndex);
		}
	}

	/**
	 * Saves the edits and clears the tree selection by passing null, then moves on as setSelected
	 * does.
	 */
	public void confirmMark() {
		feedbackPanel.saveAll();
		itemList.selectNode((String) null);
		advance();
	}

	private void advance() {
		if (selectedProject != null) {
			selectNextStudent();
		} else {
			advanceUnmarked();
		}
	}

	public void clearFeedback() {
		feedbackPanel.saveAll();
	}

	public void exitToMenu() {
		clearFeedback();
		navigator.showMenu();
	}

	/**
	 * Loops while the current project has no failing criterion: each such project is completed and
	 * the next pending one is started and assessed. The loop ends at a project with a failing
	 * criterion, when the user declines in manual mode, or when nothing is pending.
	 */
	private void advanceUnmarked() {

		while (!selectNextStudent()) {
			registry.complete(exerciseIndex);

			if (selectedProject != null) {
				return;
			}

			int choice;
			// Outside manual mode, completion goes straight on to the next project without a
			// dialog.
			if (registry.isManualMode(exerciseIndex)) {
				choice = showCompletionDialog();
				if (choice == JOptionPane.NO_OPTION) {
					exitToMenu();
					return;
				}
			}

			if (!registry.hasPendingProjects(exerciseIndex)) {
				exitToMenu();
				return;
			}

			registry.startNextProject(exerciseIndex);
			registry.assess(exerciseIndex);

			refreshState();
		}
	}

	/**
	 * Saves, reads the results, fills the tree and selects the first failing criterion. With a
	 * named project and no failure, it selects the first non-automatic criterion instead. Returns
	 * true only when a criterion failed.
	 */
	private boolean selectNextStudent() {
		registry.save(exerciseIndex);

		Map<String, ?> results = registry.getAssessmentData(exerciseIndex);
		String failedCriterion = findFirstFailed(results);
		String manualCriterion = null;

		registry.save(exerciseIndex);

		itemList.setEntries(results);
		if (failedCriterion != null) {
			itemList.selectNode(failedCriterion);
		} else if (selectedProject != null) {
			for (String criterion : registry.getActiveCriterionNames(exerciseIndex)) {
				if (!registry.isAutomatic(exerciseIndex, criterion)) {
					manualCriterion = criterion;
					break;
				}
			}
			// go to first children
			if (manualCriterion != null) {
				itemList.selectNode(manualCriterion);
			}
		}

		return failedCriterion != null;
	}

	private int showCompletionDialog() {
		UserRole role = Workspace.getUserRole();
		Translator t = Translator.getInstance();
		String message;
		String title;
		int choice;
		switch (role) {
		case Teacher:
			message = registry.getReportText(exerciseIndex);
			title = t.translate("@0600", "Mark of the project");

			String optionOverride = t.translate("@0601", "Next project");
			String optionBack = t.translate("@0602", "Back to menu");
			// The returned value is the chosen option's index: "Next project" gives 0 (YES_OPTION)
			// and "Back to menu" gives 1, which equals NO_OPTION. Closing the dialog gives
			// CLOSED_OPTION instead.
			choice = JOptionPane.showOptionDialog(null, message, title, JOptionPane.YES_NO_OPTION,
					JOptionPane.QUESTION_MESSAGE, null, new String[] { optionOverride, optionBack },
					optionOverride);
			break;
		case Student:
			message = t.translate("@0603", "The exercise fulfills all the properties and has passed all the tests");
			title = t.translate("@0604", "Exercise completed");

			optionBack = t.translate("@0602", "Back to menu");

			choice = JOptionPane.showOptionDialog(null, message, title, JOptionPane.YES_NO_CANCEL_OPTION,
					JOptionPane.QUESTION_MESSAGE, null, new String[] { optionBack }, optionBack);
			// The only option goes back to the menu
			if (choice == 0)
				choice = JOptionPane.NO_OPTION;
			break;
		default:
			throw new RuntimeException("Version not contemplated: " + role);
		}
		return choice;
	}

	@Override
	public void onLanguageChanged() {
		resultPanel.onLanguageChanged();
		feedbackPanel.onLanguageChanged();
		markPanel.onLanguageChanged();
		markList.onLanguageChanged();
		actionBar.onLanguageChanged();
		controls.onLanguageChanged();
	}

}
