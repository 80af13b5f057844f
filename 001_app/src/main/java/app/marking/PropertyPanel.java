/*
 * Offers the active criteria of the current exercise in a non-editable combo box, each entry shown
 * as "score - source". reloadItems fills the box from the registry, and choosing an entry runs
 * applySelection, which asks the marking model to reload its marks. getSelectedProperty works back
 * from the display text: it parses out the source part and asks the registry for the matching
 * criterion name.
 */
package app.marking;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.StringTokenizer;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.core.LanguageListener;
import app.core.TranslationBinder;
import registry.SourceRegistry;

public class PropertyPanel extends JPanel implements LanguageListener {
	private static final long serialVersionUID = 1L;
	
	private final MarkingPanel model;
	private final SourceRegistry registry = SourceRegistry.getInstance();
	
	private final JLabel propertyLabel = new JLabel("Property: ");
	/**
	 * Package-visible so PropertyItemListener can read the selected index.
	 */
	final JComboBox box = new JComboBox(); 
	
	
	private final TranslationBinder translator = new TranslationBinder();
	
	public PropertyPanel(final MarkingPanel model) {
		this.model = model;
		initUi();
		layoutComponents();
	}
	
	
	
	//  Initialise UI
	////////////////////////////////////////////////////////////
	
	private void initUi() {
		setLayout(new GridBagLayout());
		
		// Translator
		translator.bind(propertyLabel, "@0550", "Property: ");
		
		// Non-editable, so every selected text comes from addItem and keeps the " - " separator
		// the parsers rely on.
		box.setEditable(false);
		box.addItemListener(new PropertyItemListener(this));
	}
	
	
	private void layoutComponents() {
		GridBagConstraints constraints = new GridBagConstraints();
				
		// Property Label
    	constraints.gridy = 0;
    	constraints.gridx = 0;
    	constraints.gridheight = 1;
    	constraints.gridwidth = 1;
    	constraints.weightx = 0;
    	constraints.weighty = 0;
    	constraints.anchor = GridBagConstraints.EAST;
    	constraints.fill = GridBagConstraints.NONE;
    	constraints.insets = new Insets(0, 10, 0, 10);
    	add(propertyLabel, constraints);
		
    	// Property Box
    	constraints.gridy = 0;
    	constraints.gridx = 1;
    	constraints.gridheight = 1;
    	constraints.gridwidth = 1;
    	constraints.weightx = 1;
    	constraints.weighty = 0;
    	constraints.anchor = GridBagConstraints.WEST;
    	constraints.fill = GridBagConstraints.NONE;
    	constraints.insets = new Insets(0, 10, 0, 0);
    	add(box, constraints);
	}
	
	
	
	// Refresh interface
	////////////////////////////////////////////////////////////
	
	private void refresh() {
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
	
	
	

	// Accessors
	////////////////////////////////////////////////////////////
	
	public int getItemCount() { return box.getItemCount(); }
	
	/**
	 * Needs an entry to be selected, because the name is looked up from the parsed source.
	 */
	public String getSelectedProperty() {
		int exerciseIndex = model.getExerciseIndex();
		String source = getSelectedSource();
		return registry.getCriterionName(exerciseIndex, source);
	}
	
	private String getSelectedText() { return (String)box.getSelectedItem(); }
	/**
	 * Reads the text before the first " - ", so "5.0 - Main.java" gives 5.0.
	 */
	private double getSelectedScore() { 
		String selectedText = getSelectedText();
		return Double.parseDouble(selectedText.substring(0, selectedText.indexOf(" - ")).trim());
	}
	/**
	 * Example: "2.5 - my-file.java" tokenizes to "2.5 ", " my" and "file.java". The first token is
	 * dropped, and the rest rejoin as "my-file.java".
	 */
	private String getSelectedSource() {
		String selectedText = getSelectedText();
		StringTokenizer tokens = new StringTokenizer(selectedText, "-");
		tokens.nextToken().trim();
		String source = tokens.nextToken().substring(1);
		while(tokens.hasMoreTokens())
			source += "-" + tokens.nextToken();
		return source;
	}
	
	

	// Mutators
	////////////////////////////////////////////////////////////
	
	public void reloadItems() {
		box.removeAllItems();
		int exerciseIndex = model.getExerciseIndex();
		for(String property : registry.getActiveCriterionNames(exerciseIndex))
			addItem(registry.getScore(exerciseIndex, property),
					registry.getSource(exerciseIndex, property));
	}
	
	
	/**
	 * selectItem and applySelection must build exactly this text, because the combo box matches
	 * selections by equality; a score of 5 appears as "5.0".
	 */
	private void addItem(double score, String source) { box.addItem(score + " - " + source); }
	
	public void selectItem(double score, String source) { box.setSelectedItem(score + " - " + source); }
	
	
	
	// On item selected
	////////////////////////////////////////////////////////////
	
	final void applySelection() {
		double score = getSelectedScore();
		String source = getSelectedSource();
		box.setSelectedItem(score + " - " + source);
		// After a property change the model reloads the marks shown for the new property.
		model.reloadMarks();
	}
	
	
	
	// On language changed
	////////////////////////////////////////////////////////////
	
	@Override
	public void onLanguageChanged() {
		translator.refresh();
	}
}
