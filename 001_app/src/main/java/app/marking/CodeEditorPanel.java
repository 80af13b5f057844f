package app.marking;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.io.File;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Element;
import javax.swing.text.Highlighter;

import jsyntaxpane.SyntaxDocument;
import jsyntaxpane.syntaxkits.JavaSyntaxKit;

import app.config.SettingsListener;
import app.config.UserRole;
import app.config.Workspace;
import app.core.LanguageListener;
import app.core.TranslationBinder;
import app.core.Translator;
import misc.FileUtils;

/**
 * Shows the editable project source tabs, a narrow toggle strip and, in teacher mode only, the
 * read-only reference tabs for project, solution and test code.
 */
public class CodeEditorPanel extends JPanel implements SettingsListener, LanguageListener {

	/** The serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/** The editable source tabs and the reference code tabs. */
	final JTabbedPane sourceTabs = new JTabbedPane();
	/**
	 * The reference tabs are always in the order 0 project, 1 solution, 2 test, as setContents
	 * adds them; updateTabTitles and showTestFile depend on these indices.
	 */
	final JTabbedPane subTabs = new JTabbedPane();

	/** The main components. */
	private JScrollPane projectScroll = new JScrollPane();
	private JScrollPane solutionScroll = new JScrollPane();
	private JScrollPane testScroll = new JScrollPane();
	private final JPanel navPanel = new JPanel();

	/** The internal variables. */
	private String currentFile = null;
	/**
	 * Defaults to the solution tab. SubTabListener keeps this in step with the user's choice.
	 */
	int selectedSubTab = 1;
	boolean teacherMode = Workspace
			.getUserRole() == UserRole.Teacher;
	/**
	 * A non-numeric "Font Size" setting throws NumberFormatException here, during construction.
	 */
	private int fontSize = Integer
			.parseInt(Workspace
					.getSetting("Font Size"));

	private final TranslationBinder resources = new TranslationBinder();

	/**
	 * Class Constructor.
	 */
	public CodeEditorPanel() {
		// The tabs and the toggle label must exist before layoutPanels adds them to the grid.
		buildUi();
		layoutPanels();
	}

	/**
	 * Builds the initial UI.
	 */
	private void buildUi() {
		setLayout(new GridBagLayout());

		sourceTabs.setBorder(BorderFactory.createLineBorder(Color.black));
		subTabs.setBorder(BorderFactory.createLineBorder(Color.black));
		sourceTabs.addChangeListener(new ProjectTabListener(this));
		subTabs.addChangeListener(new SubTabListener(this));

		navPanel.addMouseListener(new EditorToggleListener(this));
		navPanel.setMaximumSize(new Dimension(10, 10000));
		navPanel.setLayout(new GridLayout());
		// The single label must stay child 0, because updateToggleLabel reads it back by index.
		navPanel.add(new JLabel());
		updateToggleLabel();

		// Creates the three reference editors once with empty text. Later loads replace their text
		// rather than adding tabs.
		setContents(null, "", "", "");
	}

	/**
	 * Sets the panel contents.
	 */
	private void setContents(String fileName,
			String projectCode, String solutionCode,
			String testCases) {
		addProjectTab(projectCode);
		addSolutionTab(solutionCode);
		addTestTab(testCases);
		// Titles are set only after all three tabs exist, since setTitleAt on a missing index
		// throws.
		updateTabTitles();

		currentFile = fileName;
		selectedSubTab = 1;
		subTabs.setSelectedIndex(selectedSubTab);
	}

	/**
	 * Creates a content tab for the project code.
	 */
	private void addProjectTab(String code) {
		JEditorPane projectEditor = new JEditorPane();
		JScrollPane pane = new JScrollPane(projectEditor);
		// Reference editors are read-only; only the project file tabs opened by addProjectFile are
		// editable.
		configureEditor(projectEditor, code, false);

		pane.setBorder(BorderFactory.createLineBorder(Color.black));
		subTabs.addTab("", pane);
		// Kept so that setCodePair and setEditorFonts can reach the editor through the viewport.
		projectScroll = pane;
	}

	/**
	 * Creates a content tab for the solution code.
	 */
	private void addSolutionTab(String code) {
		JEditorPane solutionEditor = new JEditorPane();
		JScrollPane pane = new JScrollPane(solutionEditor);
		configureEditor(solutionEditor, code, false);

		pane.setBorder(BorderFactory.createLineBorder(Color.black));
		subTabs.addTab("", pane);
		solutionScroll = pane;
	}

	/**
	 * Creates a content tab for the test cases.
	 */
	private void addTestTab(String testCases) {
		JEditorPane testEditor = new JEditorPane();
		JScrollPane pane = new JScrollPane(testEditor);
		configureEditor(testEditor, testCases, false);

		pane.setBorder(BorderFactory.createLineBorder(Color.black));
		subTabs.addTab("", pane);
		testScroll = pane;
	}

	/**
	 * Creates and adds the panels.
	 */
	private void layoutPanels() {
		// Calculate panel weights.
		double weight = teacherMode ? 0.5 : 1.0;

		// Teacher mode splits spare width evenly between the source and reference tabs; otherwise
		// the source tabs take all of it.
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = 0;
		c.gridx = 0;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.weighty = 1.0;
		c.weightx = weight;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.BOTH;
		c.insets = new Insets(0, 0, 0, 0);
		add(sourceTabs, c);

		c.gridy = 0;
		c.gridx = 1;
		c.gridheight = 1;
		c.gridwidth = 1;
		c.weighty = 1.0;
		// Zero weight keeps the toggle strip at its preferred width, while vertical fill stretches
		// it to full height.
		c.weightx = 0;
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.VERTICAL;
		c.insets = new Insets(0, 0, 0, 0);
		add(navPanel, c);

		// In student mode subTabs is not added, so the reference pane is hidden but its editors
		// still receive content.
		if (teacherMode) {
			c.gridy = 0;
			c.gridx = 2;
			c.gridheight = 1;
			c.gridwidth = 1;
			c.weighty = 1.0;
			c.weightx = weight;
			c.anchor = GridBagConstraints.CENTER;
			c.fill = GridBagConstraints.BOTH;
			c.insets = new Insets(0, 0, 0, 0);
			add(subTabs, c);
		}
	}

	/**
	 * Configures a given editor.
	 */
	private void configureEditor(JEditorPane editorPane,
			String text, boolean editable) {
		// The kit is set before the text, so the document is a SyntaxDocument; addProjectFile
		// casts to that type.
		editorPane.setEditorKit(new JavaSyntaxKit());
		editorPane.setEditable(editable);
		editorPane.setMargin(new Insets(10, 10, 10, 10));
		editorPane.setFont(new Font("Monaco", Font.PLAIN, fontSize));
		editorPane.setText(text);
		editorPane.setCaretPosition(0);
	}

	final void updateToggleLabel() {
		// Shows ">" while the reference pane is visible and "<" while it is hidden.
		JLabel label = (JLabel) navPanel.getComponent(0);
		label.setText(teacherMode ? " > " : " < ");
	}

	/**
	 * Sets the student and model code.
	 */
	private void setCodePair(String fileName, String student, String model) {
		// Update the content.
		JEditorPane studentEditor =
				(JEditorPane) projectScroll.getViewport().getView();
		JEditorPane modelEditor =
				(JEditorPane) solutionScroll.getViewport().getView();

		// Both casts expect the views to be the editors created in addProjectTab and
		// addSolutionTab.
		studentEditor.setText(student);
		modelEditor.setText(model);

		studentEditor.setCaretPosition(0);
		modelEditor.setCaretPosition(0);

		// loadFileSet compares against this to skip reloading the same entry.
		currentFile = fileName;
	}

	/**
	 * Sets the test code.
	 */
	private void setTestText(String text) {
		JEditorPane editorPane = (JEditorPane) testScroll.getViewport().getView();
		editorPane.setText(text);
		editorPane.setCaretPosition(0);
	}

	/**
	 * Re-creates the panel.
	 */
	final void refresh() {
		// All components are removed and re-added because teacherMode may have changed which ones
		// belong in the grid.
		clearPanel();
		layoutPanels();
		revalidateUi();
	}

	/**
	 * Removes all components from the panel.
	 */
	private void clearPanel() {
		removeAll();
	}

	/**
	 * Updates the panel component arrangement.
	 */
	private void revalidateUi() {
		revalidate();
		repaint();
	}

	/**
	 * Shows a file in the user view.
	 */
	public void showFile(String entryName) {
		// Add a new tab if one does not exist.
		if (!hasTab(entryName))
			addProjectFile(entryName);

		// Select the file.
		selectTab(entryName);

		// Update the view.
		refresh();
	}

	/**
	 * Determines whether a tab exists for the given entry.
	 */
	private boolean hasTab(String entryName) {
		return findTab(entryName) != null;
	}

	/**
	 * Adds a new tab to the user view.
	 */
	private void addProjectFile(String entry) {
		String srcDir = Workspace.getProjectDir();
		// Entries use '/' and are converted to the platform separator. The directory is joined
		// without adding a separator, so it must end with one, e.g. "/w/proj/" + "a/B.java".
		String localEntry = entry.replace('/', File.separatorChar);
		String filePath = srcDir + localEntry;
		File file = new File(filePath);

		// Get the file contents.
		String code = file.exists()
				? FileUtils.readText(file, "utf-8")
				: "";

		// Configure the editor.
		JEditorPane editor = new JEditorPane();
		JScrollPane pane = new JScrollPane(editor);

		configureEditor(editor, code, true);
		pane.setBorder(BorderFactory.createLineBorder(Color.black));
		// The component name keeps the '/' form that findTab and saveFile match on; the tab title
		// shows the local form.
		pane.setName(entry);

		// Clear the undo history.
		SyntaxDocument doc = (SyntaxDocument) editor.getDocument();
		// Undoing and redoing, then clearing, drops the initial setText from the history, so undo
		// cannot blank out the loaded file.
		doc.doUndo();
		doc.doRedo();
		doc.clearUndos();
		editor.setCaretPosition(0);

		// Add listeners.
		editor.addMouseListener(new WordLinkListener(this, editor));

		// Add the tab.
		sourceTabs.addTab(localEntry, pane);
	}

	/**
	 * Selects the tab corresponding to the given file.
	 */
	private void selectTab(String entryName) {
		JScrollPane scrollPane = findTab(entryName);
		// findTab must not return null here; showFile adds the tab first.
		sourceTabs.setSelectedComponent(scrollPane);
	}

	/**
	 * Shows a solution and project program file.
	 */
	final void loadFileSet(String entryName) {
		// Reselecting the entry already shown leaves the reference panes, and their caret and
		// scroll, untouched.
		if (currentFile != null && currentFile.equals(entryName))
			return;

		// Project code is read from the original directory, not the editable one, so the reference
		// shows the unedited file.
		String projDir = Workspace.getOriginalDir();
		String solDir = Workspace.getSolutionDir();
		String localEntry = entryName.replace('/', File.separatorChar);
		String projectFilePath = projDir + localEntry;
		String solutionFilePath = solDir + localEntry;

		File projectFile = new File(projectFilePath);
		File solutionFile = new File(solutionFilePath);

		// Get the file contents.
		Translator translator = Translator.getInstance();
		// These messages remain when a file is missing, so the pane explains the absence instead
		// of going blank.
		String projectCode = translator.translate("@0403", "File not found");
		String solutionCode = translator.translate("@0405", "This file does not exist in the solution code");

		if (projectFile.exists())
			projectCode = FileUtils.readText(projectFile, "utf-8");
		if (solutionFile.exists())
			solutionCode = FileUtils.readText(solutionFile, "utf-8");

		setCodePair(entryName, projectCode, solutionCode);
	}

	/**
	 * Shows the test cases for a given file.
	 */
	public void showTestFile(String entry) {
		String testDir = Workspace.getTestCasesDir();
		// ".java" is appended to the entry as given, then joined to the test directory without a
		// separator.
		String localEntry = entry.replace('/', File.separatorChar) + ".java";
		String filePath = testDir + localEntry;
		File file = new File(filePath);

		Translator translator = Translator.getInstance();
		String code;
		code = file.exists()
				? FileUtils.readText(file, "utf-8")
				: translator.translate("@0406", "This test file does not exist");

		setTestText(code);
		// Index 2 is the test tab.
		subTabs.setSelectedIndex(2);
	}

	/**
	 * Shows a given workspace file and highlights a line in it.
	 *
	 * @param fileName the workspace file.
	 * @param lineIndex the line index, starting from 1.
	 */
	public void highlightLine(String fileName, int lineIndex) {
		try {
			showFile(fileName);

			// Determine the line range.
			JScrollPane scrollPane = findTab(fileName);
			JEditorPane editorPane = getEditor(scrollPane);
			// Converts the 1-based line number to a 0-based element index. The end offset includes
			// the newline, so 1 is subtracted: "ab\n" starting at 10 gives the range 10..12, which
			// is just "ab".
			int startOffset = getLineStart(editorPane, lineIndex - 1);
			int endOffset = getLineEnd(editorPane, lineIndex - 1) - 1;

			Highlighter hl = editorPane.getHighlighter();
			DefaultHighlighter.DefaultHighlightPainter painter = new DefaultHighlighter
					.DefaultHighlightPainter(new Color(125, 0, 0, 75));

			// Update the highlight.
			hl.removeAllHighlights();
			// A missing line gives -1 offsets and an empty line gives end equal to start; both
			// leave no highlight.
			if (startOffset >= 0 && endOffset > startOffset)
				hl.addHighlight(startOffset, endOffset, painter);
		} catch (Exception ex) {
			// Failures are only printed, and the caller gets no signal.
			ex.printStackTrace();
		}
	}

	/**
	 * Returns the character offset of the start of the given line.
	 */
	public int getLineStart(JEditorPane editor, int line) {
		Element root = editor.getDocument().getDefaultRootElement();
		Element e = root.getElement(line);
		if (e == null) {
			return -1;
		}
		return e.getStartOffset();
	}

	/**
	 * Returns the character offset of the end of the given line.
	 */
	public int getLineEnd(JEditorPane editor, int line) {
		Element root = editor.getDocument().getDefaultRootElement();
		Element e = root.getElement(line);
		if (e == null) {
			return -1;
		}
		return e.getEndOffset();
	}

	/**
	 * Saves all tabs.
	 */
	public void saveAll() {
		// Every tab is saved before any is removed, because saveFile looks up each tab's editor
		// through findTab.
		for (int i = sourceTabs.getTabCount() - 1; i >= 0; i--)
			saveFile(sourceTabs.getComponentAt(i).getName());

		// Remove the tabs.
		sourceTabs.removeAll();
		// Clearing currentFile makes the next loadFileSet reload, even for the same entry. The
		// test pane is left as it was.
		setCodePair(null, "", "");
	}

	/**
	 * Saves a single tab.
	 */
	private void saveFile(String fileName) {
		String srcDir = Workspace.getProjectDir();
		String entryName = fileName.replace('/', File.separatorChar);
		// Same path rule as addProjectFile: the '/' entry is converted and appended directly to
		// the project directory.
		String filePath = srcDir + entryName;
		String content = getEditor(findTab(fileName)).getText();

		FileUtils.writeText(filePath, content, false, "utf-8");
	}

	/**
	 * Resolves the project source file of a class name selected in the given code,
	 * using its package and import statements.
	 */
	String resolveSourcePath(String content, String selection) {
		String srcDir = Workspace.getProjectDir();
		String packagePath = "";

		// Check if there is a package statement.
		StringTokenizer st = new StringTokenizer(content, ";");
		while (st.hasMoreTokens()) {
			// Read the statement.
			String statement = " " + st.nextToken().replace("\n", " ");
			if (!statement.contains(" package "))
				continue;

			// Determine the current package.
			int from = statement
					.indexOf(" package ") + " package ".length();
			String packageRoot = statement.substring(from).trim();
			packagePath = packageRoot + ".";
			break;
		}

		// For package "a.b" and selection "Foo", this gives "a/b/Foo.java", relative to the
		// project directory.
		String className = packagePath + selection;
		String entryName = className.replace('.', File.separatorChar) + ".java";
		String fileName = srcDir + entryName;

		File javaFile = new File(fileName);
		if (FileUtils.fileExists(javaFile))
			return entryName;

		// Search import statements.
		st = new StringTokenizer(content, ";");

		while (st.hasMoreTokens()) {
			// Read the statement.
			String statement = " " + st.nextToken().replace("\n", " ");
			if (!statement.contains(" import "))
				continue;

			// Determine the import root.
			int from = statement
					.indexOf(" import ") + " import ".length();

			String importRoot = statement.substring(from).trim();
			// A single import "c.Foo" is used as is; a wildcard "c.*" becomes "c.Foo". The first
			// import whose file exists wins.
			if (!importRoot.endsWith(selection) && !importRoot.endsWith("*"))
				continue;

			if (importRoot.endsWith("*"))
				importRoot = importRoot
						.substring(0, importRoot.length() - "*".length()) + selection;

			String importPath = importRoot.replace('.', File.separatorChar) + ".java";
			String importFile = srcDir + importPath;
			File studentFile = new File(importFile);
			if (FileUtils.fileExists(studentFile))
				return importPath;
		}

		// null when neither the package nor any import leads to an existing file, and the caller
		// then does nothing.
		return null;
	}

	/**
	 * Finds the tab for the given entry, or null if there is none.
	 */
	private JScrollPane findTab(String entry) {
		Component[] children = sourceTabs.getComponents();

		// Every source tab is named with its entry in addProjectFile.
		for (Component c : children)
			if (c.getName().equals(entry))
				return (JScrollPane) c;

		return null;
	}

	/**
	 * Get the editor in the given scrollframe.
	 */
	private JEditorPane getEditor(JScrollPane scrollPane) {
		// The viewport's only child is the editor.
		return (JEditorPane) scrollPane.getViewport().getComponent(0);
	}

	/**
	 * Configures the font size.
	 */
	public void setFontSize(int size) {
		// Unlike applyFontSize, this also re-lays out the panel.
		fontSize = size;
		setEditorFonts();
		refresh();
	}

	/**
	 * Gives every editor the font of the current size.
	 */
	private void setEditorFonts() {
		for (Component c : sourceTabs.getComponents())
			getEditor((JScrollPane) c).setFont(new Font("Monaco", Font.PLAIN, fontSize));
		// The reference editors get the new font too, even while hidden.
		for (JScrollPane scroll : new JScrollPane[] { projectScroll, solutionScroll, testScroll })
			getEditor(scroll).setFont(new Font("Monaco", Font.PLAIN, fontSize));
	}

	/**
	 * Refreshes all fixed language strings.
	 */
	@Override
	public void onLanguageChanged() {
		resources.refresh();
		// The reference tab titles are translated here, separately from the bound resources.
		updateTabTitles();
	}

	private void updateTabTitles() {
		Translator translator = Translator.getInstance();
		String projectTitle = translator.translate("@0400", "Project code");
		String solutionTitle = translator.translate("@0401", "Solution code");
		String testTitle = translator.translate("@0402", "Test code");

		subTabs.setTitleAt(0, projectTitle);
		subTabs.setTitleAt(1, solutionTitle);
		subTabs.setTitleAt(2, testTitle);
	}

	/**
	 * Notifies the font-size changes.
	 */
	@Override
	public void onSettingsChanged() {
		applyFontSize();
	}

	/**
	 * Applies the configured font size to all editors if it has changed.
	 */
	private void applyFontSize() {
		// A non-numeric setting throws NumberFormatException.
		int newSize = Integer.parseInt(Workspace
				.getSetting("Font Size"));

		// An unrelated settings change returns early, so fonts are not recreated.
		if (newSize == fontSize)
			return;
		fontSize = newSize;

		setEditorFonts();
	}
}
