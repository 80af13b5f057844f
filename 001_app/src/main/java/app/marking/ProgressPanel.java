/*
 * Shows a status column for the marking view: a clickable project label that can swap to a project
 * selector, plus optional error and status lines. The flags withSelector, hasError and hasStatus
 * decide which rows exist and how vertical weight is shared. Every change goes through rebuild,
 * which removes and re-adds the components. Clicking the label fills the selector from the
 * registry and toggles to the combo box; choosing a project tells the model, puts the name on the
 * label and toggles back. The updating flag mutes SelectorItemListener while reloadOptions
 * repopulates the box.
 */
package app.marking;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.core.LanguageListener;
import app.core.TranslationBinder;
import registry.SourceRegistry;

public class ProgressPanel extends JPanel implements LanguageListener {
	private static final long serialVersionUID = 1L;
	
	private final SourceRegistry registry = SourceRegistry.getInstance();
	
	private final MarkingPanel model;
	private String currentSelection = null;
	/**
	 * Package-visible for SelectorItemListener; it is true only while reloadOptions refills the
	 * box.
	 */
	boolean updating = false;
	private final boolean withSelector;
	/**
	 * False shows the label in the selector slot, true shows the combo box.
	 */
	private boolean expanded = false;
	private boolean hasError = false;
	private boolean hasStatus = false;
	
	private final JLabel loadingLabel = new JLabel("Loading...");
	private final JComboBox selectorBox = new JComboBox();
	private final JLabel errorLabel = new JLabel("Loading...");
	private final JLabel statusLabel = new JLabel("Loading...");


	private final TranslationBinder translator = new TranslationBinder();
	
	
	public ProgressPanel(final MarkingPanel model, final boolean withSelector) {
		this.model = model;
		this.withSelector = withSelector;
		initUi();
		layoutComponents();
	}
	
	
	
	// Initialise UI
	////////////////////////////////////////////////////////////
	
	private void initUi() {
		setLayout(new GridBagLayout());
		
		// The box is filled before the item listener is attached on the next lines.
		reloadOptions();
		loadingLabel.addMouseListener(new LabelClickListener(this));
		selectorBox.addItemListener(new SelectorItemListener(this));
		
		translator.bind(loadingLabel, "@0651", "Loading...");
		translator.bind(errorLabel, "@0651", "Loading...");
		translator.bind(statusLabel, "@0651", "Loading: ");
	}
	
	
	
	// Layout message
	////////////////////////////////////////////////////////////
	
	private void layoutComponents() {
		// Message
    	GridBagConstraints constraints = new GridBagConstraints();
    	
    	// Selector
    	if(withSelector) {
    		constraints.gridy = 0;
        	constraints.gridx = 0;
        	constraints.gridheight = 1;
        	constraints.gridwidth = 1;
        	// Weight is split evenly over the visible rows: 0.33 each for three rows, 0.5 for two
        	// and 1 for one.
        	constraints.weighty = hasError && hasStatus ? 0.33 : !hasError && !hasStatus ? 1 : 0.5;
        	constraints.weightx = 0;
        	constraints.anchor = GridBagConstraints.CENTER;
        	constraints.fill = GridBagConstraints.NONE;
        	constraints.insets = new Insets(0, 0, 0, 0);
    		add(expanded ? selectorBox : loadingLabel, constraints);
    	}
    	
    	// Error
    	if(hasError) {
    		// The error row sits under the selector when there is one, otherwise at the top.
    		constraints.gridy = withSelector ? 1 : 0;
        	constraints.gridx = 0;
        	constraints.gridheight = 1;
        	constraints.gridwidth = 1;
        	constraints.weighty = withSelector && hasStatus ? 0.33 : !withSelector && !hasStatus ? 1 : 0.5;
        	constraints.weightx = 0;
        	constraints.anchor = GridBagConstraints.CENTER;
        	constraints.fill = GridBagConstraints.NONE;
        	constraints.insets = new Insets(0, 0, 0, 0);
    		add(errorLabel, constraints);
    	}
    	
    	// Status
    	if(hasStatus) {
    		// The status row goes to row 2 below both others, row 0 when neither is shown, and row
    		// 1 otherwise.
    		constraints.gridy = withSelector && hasError ? 2 : !withSelector && !hasError ? 0 : 1;
        	constraints.gridx = 0;
        	constraints.gridheight = 1;
        	constraints.gridwidth = 1;
        	constraints.weighty = withSelector && hasError ? 0.33 : !withSelector && !hasError ? 1 : 0.5;
        	constraints.weightx = 0;
        	constraints.anchor = GridBagConstraints.CENTER;
        	constraints.fill = GridBagConstraints.NONE;
        	constraints.insets = new Insets(0, 0, 0, 0);
    		add(statusLabel, constraints);
    	}
	}
	
	
	
	// Refresh interface
	////////////////////////////////////////////////////////////
	
	private void rebuild() {
		clearComponents();
		layoutComponents();
		revalidateAndRepaint();
	}
	
	
	private void clearComponents() {
		removeAll();
	}
	
	
	private void revalidateAndRepaint() {
		revalidate();
		repaint();
	}
	
	
	
	// Mutators
	////////////////////////////////////////////////////////////
	
	public void setLoadingText(String message) {
		// Binds no key and a bare "%s" format, so the label shows the given text.
		translator.bind(loadingLabel, null, "%s", message);
	}
	
	
	public void setProgress(int count, int total) {
		
		// Counts are passed as strings into the placeholders; 3 and 10 give "Project 3 out of 10"
		// with the default text.
		translator.bind(loadingLabel, "@0650", "Project %s out of %s", "" + count, "" + total);
	}
	
	
	public void showError(String key, String defaultText, String message, Color errorColor) {
		int lineBreak = message.indexOf(System.lineSeparator());
		int brokenIndex = lineBreak != -1 ? lineBreak : message.length();
		
		String mainMessage = message.substring(0, brokenIndex);
		// The <pre> wrapper keeps the line breaks of the remaining text; a one-line message sets a
		// null tooltip and clears any old one.
		String tooltip = lineBreak != -1 ? "<html><pre>" + message.substring(brokenIndex) + "</pre></html>" : null;
		
		translator.bind(errorLabel, key, defaultText, mainMessage);
		errorLabel.setForeground(errorColor);
		errorLabel.setToolTipText(tooltip);
		
		hasError = true;
		rebuild();
	}
	
	
	public void showStatus(String key, String status, String argument) {
		// A null status hides the row on rebuild, but the label is still bound.
		hasStatus = status != null;
		if(argument == null)
			translator.bind(statusLabel, key, status);
		else 
			translator.bind(statusLabel, key, status, argument);
		rebuild();
	}
	
	
	
	// On selection changed
	////////////////////////////////////////////////////////////
	
	final void onSelectionChanged() {
		
		// Retrieve
		String selected = (String)selectorBox.getSelectedItem();
		// Repeated events for the current project stop here, so choosing the already current
		// project leaves the selector open.
		if(selected.equals(currentSelection)) return;
		
		// Update
		currentSelection = selected; 
		model.setSelected(selected);
		
		// Apply
		applySelection();
	}
	
	
	private void applySelection() {
		// The label shows the chosen project name, and the toggle closes the selector again.
		setLoadingText(currentSelection);
		toggleExpanded();
	}
	
	
	
	// Refresh selector
	////////////////////////////////////////////////////////////
	
	final void refreshSelector() {
		
		// Populate
		reloadOptions();
		
		// Switch between label and selector
		toggleExpanded();
	}
	
	
	/**
	 * Refilling the box fires item events; updating keeps SelectorItemListener from treating them
	 * as user choices.
	 */
	private void reloadOptions() {
		int index = model.getExerciseIndex();
		List<String> projects = registry.getProjectNames(index);
		String currentProject = registry.getCurrentProject(index);
		
		updating = true;
		
		// Refresh list
		selectorBox.removeAllItems();
		for(String project : projects)
			selectorBox.addItem(project);
		// Preselects the registry's current project so the box opens on it.
		selectorBox.setSelectedItem(currentProject);
		
		updating = false;
	}
	
	
	/**
	 * refreshSelector opens the selector with this and applySelection closes it, and each call
	 * rebuilds the panel.
	 */
	private void toggleExpanded() {
		expanded = !expanded;
		rebuild();
	}
	
	
	// On language changed
	////////////////////////////////////////////////////////////
	
	@Override
	public void onLanguageChanged() {
		translator.refresh();
	}
}
