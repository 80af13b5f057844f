/*
 * Top-level window. Its content panel shows one screen at a time: the logo, an exercise container
 * or an exercise editor. It also holds a menu bar rebuilt from the user role and the workspace
 * exercise lists, and a TranslationBinder holding its texts. The listener classes in this package
 * call back into openExercise, openEditor, openGuide and createMenuBar. Switching screens means
 * setting currentPanel and calling refreshContent, and language changes reach the binder and every
 * live screen through onLanguageChanged.
 */
package app.launch;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import app.config.UserRole;
import app.config.Workspace;
import app.core.LanguageListener;
import app.core.TranslationBinder;
import app.core.Translator;
import app.editor.ExercisePanel;
import app.home.ExerciseContainer;

public class MainFrame extends JFrame
	implements LanguageListener {
	
	private static final long serialVersionUID = 1L;
	
	/**
	 * Both sizes are 1000 by 675, so the window opens at its minimum size and can only grow.
	 */
	private static final Dimension MIN_SIZE = new Dimension(1000, 675);
	private static final Dimension WINDOW_SIZE = new Dimension(1000, 675);
	
	private final JPanel contentPanel;
	
	private final LogoPanel logoPanel;
	/**
	 * Each stays set until exit() clears it; opening one kind of screen does not reset the other,
	 * so both may receive language changes.
	 */
	private ExerciseContainer exerciseContainer;
	private ExercisePanel exercisePanel;
	
	/**
	 * The screen that layoutCurrentPanel places in contentPanel; assign it and then call
	 * refreshContent to switch screens.
	 */
	private JPanel currentPanel;
	
	/**
	 * Collects the title and menu bindings made in initWindow and createMenuBar; onLanguageChanged
	 * calls its refresh.
	 */
	private final TranslationBinder binder;
	
	public MainFrame() {
		
		contentPanel = new JPanel();
		
		logoPanel = new LogoPanel();
		
		currentPanel = logoPanel;
		
		binder = new TranslationBinder();
		
		// The binder and logo panel are created first because onLanguageChanged uses both, and the
		// frame registers before setLanguage so it is listening when the saved language is
		// applied.
		Translator.getInstance().addListener(this);
		Translator.getInstance().setLanguage(Workspace.getSetting("Language"));
		
		initWindow();
		
		// Adds the logo as the first screen; setVisible comes last so the frame appears fully
		// built.
		layoutCurrentPanel();
		
		this.setVisible(true);
	}
	
	private void initWindow() {
		
		this.setMinimumSize(MIN_SIZE);
		
		this.setSize(WINDOW_SIZE);
		
		this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		
		this.setLocationRelativeTo(null); //Center on the screen
		
		// The title is bound with a key and English fallback text, like every menu text below.
		binder.bind(this, "@0000", "ASys - Assessment System");
		
		createMenuBar();
		
		this.add(contentPanel);
		
		contentPanel.setLayout(new GridBagLayout());
	}
	
	/**
	 * Builds a whole new JMenuBar on every call and installs it in place of the old one, binding a
	 * new set of components each time. Callers run it again after recording an exercise so the
	 * recent lists are re-read.
	 */
	final void createMenuBar() {
		
		final UserRole userRole;
		
		JMenuBar barMenu;
		
		JMenu mainMenu;
		JMenuItem aboutItem;
		
		JMenu helpMenu;
		JMenuItem helpEnglishItem;
		JMenuItem helpSpanishItem;
		
		JMenu configMenu;
		
		JMenu languageMenu;
		JMenuItem languageEnglishItem;
		JMenuItem languageSpanishItem;
		JMenuItem languageFrenchItem;
		
		JMenu fontSizeMenu;
		JMenuItem fontSize10Item;
		JMenuItem fontSize12Item;
		JMenuItem fontSize14Item;
		JMenuItem fontSize16Item;
		JMenuItem fontSize18Item;
		
		JMenuItem exitItem;
		
		JMenu createExerciseMenu;
		JMenu createExerciseRecent;
		JMenuItem createExerciseItem;
		
		String firstExerciseFolder;
		
		JMenu openExerciseMenu;
		JMenu openExerciseRecent;
		JMenuItem openExerciseItem;
		
		JMenuItem recentItem;
		
		List tExercises;
		List sExercises;
		
		String exerciseNameParam;
		
		userRole = Workspace.getUserRole();
		
		barMenu = new JMenuBar();
		
		mainMenu = new JMenu("ASys");
		aboutItem = new JMenuItem("About", 'B');
		
		helpMenu = new JMenu("Help");
		helpEnglishItem = new JMenuItem("English", 'E');
        helpSpanishItem = new JMenuItem("Espa\u00f1ol", 'S');
		
		configMenu = new JMenu("Config");
		
		languageMenu = new JMenu("Language");
		languageEnglishItem = new JMenuItem("English", 'E');
        languageSpanishItem = new JMenuItem("Espa\u00f1ol", 'S');
        languageFrenchItem = new JMenuItem("Fran\u00e7ais", 'F');
		
		fontSizeMenu = new JMenu("Font size");
		fontSize10Item = new JMenuItem("10px", '0');
		fontSize12Item = new JMenuItem("12px", '2');
		fontSize14Item = new JMenuItem("14px", '4');
		fontSize16Item = new JMenuItem("16px", '6');
		fontSize18Item = new JMenuItem("18px", '8');
        
        exitItem = new JMenuItem("Exit", 'E');
		
		createExerciseMenu = new JMenu("Create exercise");
		createExerciseRecent = new JMenu("Recent exercises");
		createExerciseItem = new JMenuItem("Create exercise...", 'R');
		
		// A Student gets the open title; every other role gets the marking title, and the binder
		// key below follows the same test.
		openExerciseMenu = new JMenu(userRole == UserRole.Student ?
				"Open exercise" :
				"Mark exercises");
		
		openExerciseRecent = new JMenu("Recent exercises");
		openExerciseItem = new JMenuItem("Load exercise...", 'N');
		
		binder.bind(mainMenu, "@0001", "ASys");
		binder.bind(aboutItem, "@0002", "About");
		
		binder.bind(helpMenu, "@0003", "Help");
        binder.bind(helpEnglishItem, "@0004", "English");
        binder.bind(helpSpanishItem, "@0005", "Espa\u00f1ol");
		
		binder.bind(configMenu, "@0006", "Config");
		
		binder.bind(languageMenu, "@0007", "Language");
        binder.bind(languageEnglishItem, "@0008", "English");
        binder.bind(languageSpanishItem, "@0009", "Espa\u00f1ol");
        binder.bind(languageFrenchItem, "@0010", "Fran\u00e7ais");
		
		binder.bind(fontSizeMenu, "@0011", "Font size");
		binder.bind(fontSize10Item, "@0012", "10px");
		binder.bind(fontSize12Item, "@0013", "12px");
		binder.bind(fontSize14Item, "@0014", "14px");
		binder.bind(fontSize16Item, "@0015", "16px");
		binder.bind(fontSize18Item, "@0016", "18px");
		
        binder.bind(exitItem, "@0017", "Exit");
		
		binder.bind(createExerciseMenu, "@0018", "Create exercise");
		binder.bind(createExerciseRecent, "@0022", "Recent exercises");
		binder.bind(createExerciseItem, "@0019", "Create exercise...");
		
		binder.bind(openExerciseMenu,
				userRole == UserRole.Student ? "@0020" : "@0021",
				userRole == UserRole.Student ? "Open exercise" : "Mark exercises");
		
		binder.bind(openExerciseRecent, "@0022", "Recent exercises");
		binder.bind(openExerciseItem, "@0023", "Load exercise...");
		
		//Menu: ASys
		barMenu.add(mainMenu);
		mainMenu.setMnemonic('A');
		
		//Menu: ASys -> About
		mainMenu.add(aboutItem);
		aboutItem.addActionListener(new AboutListener(this));
		
		//Menu: ASys -> Help ...
		mainMenu.add(helpMenu);
		helpMenu.setMnemonic('H');
		
		helpMenu.add(helpEnglishItem);
		helpMenu.add(helpSpanishItem);
		
		helpEnglishItem.addActionListener(new EnglishListener(this));
		helpSpanishItem.addActionListener(new SpanishListener(this));
		
		//Menu: ASys -> Config ...
		mainMenu.add(configMenu);
		
		//Menu: Language ...
		configMenu.add(languageMenu);
		languageMenu.setMnemonic('L');
		
		languageMenu.add(languageEnglishItem);
		languageMenu.add(languageSpanishItem);
		languageMenu.add(languageFrenchItem);
		
		languageEnglishItem.addActionListener(new EnglishLanguageListener(this));
		languageSpanishItem.addActionListener(new SpanishLanguageListener(this));
		languageFrenchItem.addActionListener(new FrenchLanguageListener(this));
		
		//Menu: Font size
		configMenu.add(fontSizeMenu);
		
		fontSizeMenu.add(fontSize10Item);
		fontSizeMenu.add(fontSize12Item);
		fontSizeMenu.add(fontSize14Item);
		fontSizeMenu.add(fontSize16Item);
		fontSizeMenu.add(fontSize18Item);
		
		fontSize10Item.addActionListener(new FontSize10Listener(this));
		fontSize12Item.addActionListener(new FontSize12Listener(this));
		fontSize14Item.addActionListener(new FontSize14Listener(this));
		fontSize16Item.addActionListener(new FontSize16Listener(this));
		fontSize18Item.addActionListener(new FontSize18Listener(this));
		
        mainMenu.addSeparator();
        
		//Menu: ASys -> Exit
		mainMenu.add(exitItem);
		exitItem.addActionListener(new ExitListener(this));
		
		// The same start folder is handed to both the create and the load dialog.
		firstExerciseFolder = Workspace.getFirstExerciseFolder();
		
		// Only the Teacher role gets the create menu and its recent list built from
		// listExercisesWithTemplate.
		if(userRole == UserRole.Teacher) {
			
			//Menu: Create exercise
			barMenu.add(createExerciseMenu);
			
			tExercises = Workspace.listExercisesWithTemplate();
			
			//Submenu: Recent exercises
			createExerciseMenu.add(createExerciseRecent);
			createExerciseRecent.setMnemonic('L');
			
			// The raw list is cast to String[] tuples: element 0 becomes the item label and the
			// whole tuple goes to the listener, which opens element 1 as a directory.
			for(String[] tuple : (List<String[]>) tExercises) {
				
				exerciseNameParam = tuple[0];
				
                recentItem = new JMenuItem(exerciseNameParam);
				
				createExerciseRecent.add(recentItem);
                
				recentItem.addActionListener(new OpenRecentTeacherListener(this, tuple));
			}
			
			//If there are no recent exercises, disable
			if(tExercises.isEmpty()) {
				
				createExerciseRecent.setEnabled(false);
			}
			
			//Submenu: Create exercise
			createExerciseMenu.setMnemonic('C');
			createExerciseMenu.add(createExerciseItem);
			createExerciseItem.addActionListener(new CreateExerciseListener(this, firstExerciseFolder));
		}
		
		//Menu: Open exercise
		barMenu.add(openExerciseMenu);
		openExerciseMenu.setMnemonic('M');
		
		// The open menu and its recent list are built for every role.
		sExercises = Workspace.listExistingExercises();
		
		//Submenu: Recent exercises
		openExerciseMenu.add(openExerciseRecent);
		openExerciseRecent.setMnemonic('L');
		
		for(String[] tuple : (List<String[]>) sExercises) {
			
			exerciseNameParam = tuple[0];
			
			recentItem = new JMenuItem(exerciseNameParam);
			
			openExerciseRecent.add(recentItem);
			
			recentItem.addActionListener(new OpenRecentStudentListener(this, tuple));
		}
		
		//If there are no recent exercises, disable
		if(sExercises.isEmpty()) {
			
			openExerciseRecent.setEnabled(false);
		}
		
		openExerciseMenu.add(openExerciseItem);
		openExerciseItem.addActionListener(new LoadExerciseListener(this, firstExerciseFolder));
		
        // revalidate is needed because this method also runs after the frame is visible, replacing
        // a bar already on screen.
        this.setJMenuBar(barMenu);
        this.revalidate();
	}
	
	/**
	 * One cell with weight 1 and fill BOTH, so the current screen takes the whole content panel
	 * with no margin.
	 */
	private void layoutCurrentPanel() {
		
		final GridBagConstraints gbc;
		
		gbc = new GridBagConstraints();
		
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.gridheight = 1;
		gbc.gridwidth = 1;
		gbc.weighty = 1;
		gbc.weightx = 1;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 0, 0, 0);
		
		contentPanel.add(currentPanel, gbc);
	}
	
	/**
	 * removeAll must come first; without it the old screen would stay in the same grid cell next
	 * to the new one.
	 */
	private void refreshContent() {
		
		clearContent();
		
		layoutCurrentPanel();
        
        revalidateContent();
	}
	
	private void clearContent() {
		
		contentPanel.removeAll();
	}
	
	private void revalidateContent() {
		
        contentPanel.revalidate();
        // repaint clears whatever the removed screen had drawn, which revalidate alone does not
        // redraw.
        contentPanel.repaint();
	}
	
	public void showLogo() {
		
		currentPanel = logoPanel;
		
		refreshContent();
	}
	
	/** Leaves the open exercise or editor and shows the start screen */
	public void exit() {
		
		// Marking is released while the container is still reachable, before the reference is
		// dropped.
		if(exerciseContainer != null) {
			exerciseContainer.releaseMarking();
		}
		
		exerciseContainer = null;
		exercisePanel = null;
		
		showLogo();
	}
	
	final void openGuide(String language) {
		
		final Desktop desktop;
		
		final String title;
		
		final String absolutePath;
		
		final File pdf;
		
		desktop = Desktop.getDesktop();
		
		// The value "English" gives the English title; any other value, such as "Spanish", gives
		// the other title.
		title = language.equals("English") ? "Starting Guide" : "Guia de Iniciacion";
		
		// No separator is added, so the PDFs directory string must already end with one; for
		// example "docs/" gives "docs/Starting Guide.pdf".
		absolutePath = Workspace.getPdfsDir() + title + ".pdf";
		
		pdf = new File(absolutePath);
		
		try {
			
			desktop.open(pdf);
		}
		catch(IOException e) {
			
			// An IOException from open is printed and shown in an error dialog titled with the
			// translated Help text.
			e.printStackTrace();
			JOptionPane.showMessageDialog(this, e.getMessage(),
					Translator.getInstance().translate("@0003", "Help"), JOptionPane.ERROR_MESSAGE);
		}
	}
	
	final void openExercise(File exerciseDir, String exerciseName) {
		
		if(exerciseDir == null) {
			return;
		}
		
		// Marking on the current container is released before the new one is built.
		if(exerciseContainer != null) {
			exerciseContainer.releaseMarking();
		}
		
		try {
			exerciseContainer = new ExerciseContainer(this, exerciseDir, exerciseName);
		}
		catch(RuntimeException e) {
			
			// The message from a RuntimeException during construction is shown and the method
			// returns, leaving currentPanel and the screen as they were.
			JOptionPane.showMessageDialog(this, e.getMessage(),
					Translator.getInstance().translate("@0024", "The exercise cannot be opened"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		currentPanel = exerciseContainer;
		
		refreshContent();
		
		// Called only after the container has been placed in the content panel and laid out.
		exerciseContainer.showMenu();
	}
	
	final void openEditor(File exerciseDir, String exerciseName) {
		
		// Unlike openExercise, a null name is also rejected here, and construction errors are not
		// caught.
		if(exerciseDir == null || exerciseName == null)
			return;
		
		exercisePanel = new ExercisePanel(this, exerciseDir, exerciseName);
		currentPanel = exercisePanel;
		
		refreshContent();
	}
	
	@Override
	public void onLanguageChanged() {
		
		// The binder re-texts the title and menus; each screen is told only if it exists.
		binder.refresh();
		
		logoPanel.onLanguageChanged();
		
		if(exerciseContainer != null) {
			
			exerciseContainer.onLanguageChanged();
		}
		
		if(exercisePanel != null) {
			
			exercisePanel.onLanguageChanged();
		}
	}
}
