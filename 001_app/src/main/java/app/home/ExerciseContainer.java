/*
 * Hosts one workspace's screens in a single grid cell and swaps between a menu, a marking panel
 * and a report view. The constructor opens the workspace through the source registry and shows the
 * menu. The marking and report panels are built on first request and then reused. Each switch
 * empties the container, adds the current panel, then revalidates and repaints. Each show method
 * then refreshes the panel it just showed, and language changes go to every panel that exists so
 * far.
 */
package app.home;

import java.awt.Desktop;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;

import javax.swing.JPanel;

import app.launch.MainFrame;
import app.marking.MarkingPanel;
import marks.ui.ExerciseView;
import marks.ui.MarkReportPanel;
import marks.ui.StudentExerciseView;
import app.config.UserRole;
import app.config.Workspace;
import app.core.LanguageListener;
import registry.SourceRegistry;

public class ExerciseContainer extends JPanel implements LanguageListener {

	private static final long serialVersionUID = 1L;

	private final SourceRegistry registry = SourceRegistry.getInstance();

	/** The index of the selected source */
	private final int workspaceId;

	/** The context containing this */
	private final MainFrame context;

	/** The panel displaying the menu */
	private final MenuPanel menuPanel;

	/** The panel displaying for marking */
	private MarkingPanel markingPanel;

	/** The panel displaying for viewing the report */
	private ExerciseView exerciseView;

	/** The currently selected interface panel */
	private JPanel currentPanel;

	public ExerciseContainer(MainFrame context, File projectsDir, String id) {
		this.context = context;

		// The id returned here is the key for every later registry call and for each child panel,
		// so it must be set before the menu is built.
		this.workspaceId = registry.open(projectsDir, id);

		// Created eagerly and kept for the container's whole life; showMenu reuses this instance.
		this.menuPanel = new MenuPanel(this, workspaceId);
		this.currentPanel = menuPanel;

		initLayout();
		addCurrentPanel();
	}

	private void initLayout() {
		setLayout(new GridBagLayout());
	}

	private void addCurrentPanel() {
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = 0;
		c.gridx = 0;
		c.gridheight = 1;
		c.gridwidth = 1;
		// Weights of 1 with fill BOTH let the single child take all of the container's space.
		c.weighty = 1;
		c.weightx = 1;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(0, 0, 0, 0);

		add(currentPanel, c);
	}

	public void releaseMarking() {
		// Does nothing if marking was never opened, since the panel is only created by
		// showMarking.
		if (null != markingPanel) {
			markingPanel.releaseEditor();
		}
	}

	// Call after replacing the currentPanel
	private void switchView() {
		// Removing everything first keeps exactly one child; without it each switch would stack
		// another panel in the same cell.
		clearView();
		addCurrentPanel();
		refreshView();
	}

	private void clearView() {
		removeAll();
	}

	private void refreshView() {
		// Revalidate is needed after the child list changes, and repaint clears the old panel's
		// pixels.
		revalidate();
		repaint();
	}

	/** Exits through the containing frame */
	public void exit() {
		context.exit();
	}

	/** Opens the main menu screen */
	public void showMenu() {
		this.currentPanel = menuPanel;
		switchView();
		// Called after the switch so pending and total counts changed during marking show up on
		// return.
		menuPanel.updateButtons();
	}

	/** Opens the marking screen */
	public void openMarking() {
		// Passes null, so no student is preselected by this path.
		showMarking(null);
	}

	public void showMarking(String selectedStudent) {
		if (markingPanel == null) {
			markingPanel = new MarkingPanel(this, workspaceId);
		}
		this.currentPanel = markingPanel;
		switchView();
		// Selection is applied after the panel is laid out in the container.
		markingPanel.setSelected(selectedStudent);
	}

	/** Opens the report screen */
	public void viewReport() {
		if (null == exerciseView) {
			// The role is read only when the view is first built; later role changes do not change
			// the view type.
			UserRole role = Workspace.getUserRole();
			switch (role) {
			case Teacher:
				exerciseView = new MarkReportPanel(this, workspaceId);
				break;
			case Student:
				exerciseView = new StudentExerciseView(this, workspaceId);
				break;
			default:
				// Any role other than Teacher or Student fails here.
				throw new RuntimeException("Version not contemplated: " + role);
			}
		}

		this.currentPanel = exerciseView;
		switchView();
		// Marks are reloaded on every visit, not only on first creation.
		exerciseView.loadMarks();
	}

	/** Opens the instructions file with the desktop's default application, if it exists */
	public void openInstructions() {
		Desktop desktop = Desktop.getDesktop();
		String path = registry.getInstructionsFile(workspaceId);
		File pdf = new File(path);
		try {
			// A missing file is silently ignored, and an IOException is printed rather than
			// rethrown.
			if (pdf.exists()) {
				desktop.open(pdf);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Opens the resources folder */
	public void openResources() {
		Desktop desktop = Desktop.getDesktop();
		// Uses the instructions path (a folder) rather than the instructions file used above.
		String path = registry.getInstructionsPath(workspaceId);
		File directory = new File(path);
		try {
			if (directory.exists()) {
				desktop.open(directory);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onLanguageChanged() {
		menuPanel.onLanguageChanged();

		// The menu always exists; the other two are checked because they are created lazily.
		if (null != markingPanel) {
			markingPanel.onLanguageChanged();
		}

		if (null != exerciseView) {
			exerciseView.onLanguageChanged();
		}
	}

}
