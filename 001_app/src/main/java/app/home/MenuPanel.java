/*
 * Builds a workspace's home menu: a status label above a two-by-three grid of icon buttons. Each
 * button's listener forwards the click to the owning ExerciseContainer. Button and label texts are
 * bound to translation keys with English defaults, so onLanguageChanged can reapply them. The role
 * decides which buttons appear. updateButtons reads project counts from the source registry to
 * enable buttons and pick the status and mark texts, and the container calls it each time the menu
 * is shown.
 */
package app.home;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.io.File;
import java.util.LinkedList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import app.config.UserRole;
import app.config.Workspace;
import app.core.LanguageListener;
import app.core.TranslationBinder;
import registry.SourceRegistry;

public class MenuPanel extends JPanel implements LanguageListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Package-private so the listener classes in this package reach the container through the
	 * menu.
	 */
	final ExerciseContainer mainPanel;

	/** The index of the source of this workspace */
	private final int workspaceId;

	private final SourceRegistry registry = SourceRegistry.getInstance();

	/**
	 * Stays empty until updateButtons binds a text to it.
	 */
	private final JLabel statusLabel = new JLabel();

	/**
	 * These constructor texts are replaced by the translator bindings in initButtons.
	 */
	private final JButton instructionsButton = new JButton("Open instructions");

	private final JButton markButton = new JButton("Mark exercises");

	private final JButton resourcesButton = new JButton("Open resources");

	private final JButton reportButton = new JButton("View report");

	private final JButton testsButton = new JButton("Generate test cases");

	private final JButton exitButton = new JButton("Exit exercise");

	private final TranslationBinder translator = new TranslationBinder();

	public MenuPanel(ExerciseContainer mainPanel, int workspaceId) {
		this.mainPanel = mainPanel;
		this.workspaceId = workspaceId;

		initButtons();
		buildLayout();
	}

	private void initButtons() {
		// Initialise the buttons and their texts
		setLayout(new GridBagLayout());
		translator.bind(instructionsButton, "@0050", "Open instructions");
		translator.bind(markButton, "@0051", "Mark exercises");
		translator.bind(resourcesButton, "@0052", "Open resources");
		translator.bind(reportButton, "@0053", "View report");
		translator.bind(testsButton, "@0054", "Generate test cases");
		translator.bind(exitButton, "@0055", "Exit exercise");

		// Linking listeners to the buttons
		instructionsButton.addActionListener(new OpenInstructionsListener(this));
		// The tests button gets no listener, and updateButtons keeps it disabled.
		markButton.addActionListener(new MarkListener(this));
		resourcesButton.addActionListener(new OpenResourcesListener(this));
		reportButton.addActionListener(new ViewReportListener(this));
		exitButton.addActionListener(new ExitListener(this));

		// Setting button icons
		String miscDir = Workspace.getMiscDir();

		// miscDir is joined directly to "Icons" with no separator added. Instructions and
		// resources icons are scaled to 250 by 200, the others to 200 by 200, and the exit icon to
		// 150 by 150.
		Image instructionsImage = new ImageIcon(miscDir + "Icons" + File.separator + "Instructions.png").getImage()
				.getScaledInstance(250, 200, Image.SCALE_SMOOTH);
		ImageIcon instructionsIcon = new ImageIcon(instructionsImage);
		// A zero margin lets the icon fill the button, and the text sits centred below it.
		instructionsButton.setMargin(new Insets(0, 0, 0, 0));
		instructionsButton.setVerticalAlignment(SwingConstants.CENTER);
		instructionsButton.setAlignmentX(0.5f);
		instructionsButton.setAlignmentY(0.5f);
		instructionsButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		instructionsButton.setHorizontalTextPosition(SwingConstants.CENTER);
		instructionsButton.setIcon(instructionsIcon);

		Image markImage = new ImageIcon(miscDir + "Icons" + File.separator + "Mark.png").getImage()
				.getScaledInstance(200, 200, Image.SCALE_SMOOTH);
		ImageIcon markIcon = new ImageIcon(markImage);
		markButton.setMargin(new Insets(0, 0, 0, 0));
		markButton.setVerticalAlignment(SwingConstants.CENTER);
		markButton.setAlignmentX(0.5f);
		markButton.setAlignmentY(0.5f);
		markButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		markButton.setHorizontalTextPosition(SwingConstants.CENTER);
		markButton.setIcon(markIcon);

		Image resourcesImage = new ImageIcon(miscDir + "Icons" + File.separator + "Resources.png").getImage()
				.getScaledInstance(250, 200, Image.SCALE_SMOOTH);
		ImageIcon resourcesIcon = new ImageIcon(resourcesImage);
		resourcesButton.setMargin(new Insets(0, 0, 0, 0));
		resourcesButton.setVerticalAlignment(SwingConstants.CENTER);
		resourcesButton.setAlignmentX(0.5f);
		resourcesButton.setAlignmentY(0.5f);
		resourcesButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		resourcesButton.setHorizontalTextPosition(SwingConstants.CENTER);
		resourcesButton.setIcon(resourcesIcon);

		Image reportImage = new ImageIcon(miscDir + "Icons" + File.separator + "Report.png").getImage()
				.getScaledInstance(200, 200, Image.SCALE_SMOOTH);
		ImageIcon reportIcon = new ImageIcon(reportImage);
		reportButton.setMargin(new Insets(0, 0, 0, 0));
		reportButton.setVerticalAlignment(SwingConstants.CENTER);
		reportButton.setAlignmentX(0.5f);
		reportButton.setAlignmentY(0.5f);
		reportButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		reportButton.setHorizontalTextPosition(SwingConstants.CENTER);
		reportButton.setIcon(reportIcon);

		Image generateTestsImage = new ImageIcon(miscDir + "Icons" + File.separator + "Tests.png").getImage()
				.getScaledInstance(200, 200, Image.SCALE_SMOOTH);
		ImageIcon generateTestsIcon = new ImageIcon(generateTestsImage);
		testsButton.setMargin(new Insets(0, 0, 0, 0));
		testsButton.setVerticalAlignment(SwingConstants.CENTER);
		testsButton.setAlignmentX(0.5f);
		testsButton.setAlignmentY(0.5f);
		testsButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		testsButton.setHorizontalTextPosition(SwingConstants.CENTER);
		testsButton.setIcon(generateTestsIcon);

		Image exitImage = new ImageIcon(miscDir + "Icons" + File.separator + "Exit.png").getImage()
				.getScaledInstance(150, 150, Image.SCALE_SMOOTH);
		ImageIcon exitIcon = new ImageIcon(exitImage);
		exitButton.setMargin(new Insets(0, 0, 0, 0));
		exitButton.setVerticalAlignment(SwingConstants.CENTER);
		exitButton.setAlignmentX(0.5f);
		exitButton.setAlignmentY(0.5f);
		exitButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		exitButton.setHorizontalTextPosition(SwingConstants.CENTER);
		exitButton.setIcon(exitIcon);
	}

	private void buildLayout() {
		UserRole role = Workspace.getUserRole();

		GridBagConstraints c = new GridBagConstraints();
		JPanel statusPanel = new JPanel();
		c.gridy = 0;
		c.gridx = 0;
		c.gridheight = 1;
		// The status row spans three grid columns with zero weight, so it keeps its preferred
		// height while the button panel below takes the extra space.
		c.gridwidth = 3;
		c.weighty = 0;
		c.weightx = 0;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.BOTH;
		// Leaves 10 pixels above and below the status row.
		c.insets = new Insets(10, 0, 10, 0);

		add(statusPanel, c);

		statusPanel.add(statusLabel); // Adding the status label to the status panel

		JPanel buttonPanel = new JPanel();
		c.gridy = 1;
		c.gridx = 0;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.weighty = 1;
		c.weightx = 1;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(0, 0, 0, 0);

		add(buttonPanel, c);
		// Six cells filled row by row: a teacher gets instructions, mark, resources, then report,
		// tests, exit.
		buttonPanel.setLayout(new GridLayout(2, 3));

		// Adding buttons to the menu are role-dependent
		List<JComponent> components = new LinkedList<JComponent>();
		components.add(instructionsButton);
		components.add(markButton);
		components.add(resourcesButton);

		// A student's list is instructions, mark, resources and exit, so exit starts the second
		// row.
		if (role == UserRole.Teacher) {
			components.add(reportButton);
		}

		if (role == UserRole.Teacher) {
			components.add(testsButton);
		}

		components.add(exitButton);

		for (JComponent c1 : components) {
			buttonPanel.add(c1);
		}

		// Pads with blank panels up to six components. A student's list of 4 gets 2 blanks, and a
		// teacher's list of 6 gets none, so the grid keeps two rows of three.
		for (int i = components.size(); i < 6; i++) {
			buttonPanel.add(new JPanel());
		}
	}

	public void updateButtons() {
		UserRole role = Workspace.getUserRole();
		// Counts and file checks are read from the registry on each call and are not cached.
		String instructionsPath = registry.getInstructionsFile(workspaceId);
		File pdfPath = new File(instructionsPath);
		int totalMarks = registry.countProjects(workspaceId);
		int unmarked = registry.countPendingProjects(workspaceId);

		// This is the same existence check openInstructions makes, so the button is only clickable
		// when opening can succeed.
		instructionsButton.setEnabled(pdfPath.exists());
		markButton.setEnabled(unmarked > 0);
		reportButton.setEnabled(totalMarks > 0);
		// The tests button is disabled on every update, whatever the role.
		testsButton.setEnabled(false);

		// With zero projects, the session id fills the %s in the folder hint. Otherwise, 3 pending
		// of 10 shows "Pending projects: 3 / 10".
		if (totalMarks == 0) {
			translator.bind(statusLabel, "@0056",
					"No projects found. Please place the projects you want to assess into the %s/Projects/Handovers/ folder",
					new String[] { registry.getSessionId(workspaceId) });
		} else {
			translator.bind(statusLabel, "@0057", "Pending projects: %s / %s",
					new String[] { String.valueOf(unmarked), String.valueOf(totalMarks) });
		}

		if (unmarked == 0) {
			translator.bind(markButton, "@0058", "Finished");
		} else {
			if (role == UserRole.Student) {
				translator.bind(markButton, "@0059", "Correct exercise");
			} else if (totalMarks == unmarked) {
				translator.bind(markButton, "@0060", "Mark exercises");
			} else {
				translator.bind(markButton, "@0061", "Continue marking");
			}
		}
	}

	@Override
	public void onLanguageChanged() {
		// Reapplies every text bound through the translator, including the latest status and mark
		// texts.
		translator.refresh();
	}

}
