/*
 * Lists the findings attached to the selected exercise property, one row per finding with its
 * value, message and a Remove button. buildRows reads the exercise and property from the marking
 * model and the finding ids from the registry. More than three findings are placed inside a
 * vertically scrolling inner panel. attachMark and removeMark change the registry and then reload,
 * which clears every row and translation binding before building them again. Remove buttons go
 * through the model rather than calling removeMark directly.
 */
package app.marking;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import app.core.LanguageListener;
import app.core.TranslationBinder;
import registry.SourceRegistry;

public class MarkListPanel extends JPanel implements LanguageListener {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Package-visible so RemoveButtonListener can reach model.removeMark.
	 */
	final MarkingPanel model;
	private final SourceRegistry registry = SourceRegistry.getInstance();
	
	private final TranslationBinder translator = new TranslationBinder();
	
	public MarkListPanel(final MarkingPanel model) {
		this.model = model;
		
		initLayout();
		
		buildRows();
	}
	
	
	
	// Initialise layout
	////////////////////////////////////////////////////////////
	
	private void initLayout() {
		setLayout(new GridBagLayout());
	}
	
	
	
	// Layout row(s)
	////////////////////////////////////////////////////////////
	
	private void buildRows() {
		// With no properties the panel stays empty and no registry lookup is made.
		if(model.getPropertyCount() == 0) return;
		
		// Exercise
		int exerciseIndex = model.getExerciseIndex();
		String property = model.getSelectedProperty();
		List<Integer> findingIds = registry.getFindingIds(exerciseIndex, property);
		// Four or more findings switch to the scrolling layout; up to three are placed directly on
		// this panel.
		boolean scrollPane = findingIds.size() > 3;
		
		// Panel
		JPanel panel = scrollPane ? new JPanel() : this;
		GridBagConstraints constraints = new GridBagConstraints();
		
		// Scroll panel
		if(scrollPane) {
			JScrollPane scroll = new JScrollPane(panel, 
					ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			constraints.gridy = 0;
	    	constraints.gridx = 0;
	    	constraints.gridheight = 1;
	    	constraints.gridwidth = 1;
	    	constraints.weightx = 1;
	    	constraints.weighty = 1;
	    	constraints.anchor = GridBagConstraints.CENTER;
	    	constraints.fill = GridBagConstraints.BOTH;
	    	constraints.insets = new Insets(0, 0, 0, 0);
	    	add(scroll, constraints);
    		
	    	// The inner panel needs its own GridBagLayout because rows are added to it with
	    	// GridBag constraints.
	    	panel.setLayout(new GridBagLayout());
	    	// GridBagLayout falls back to minimum sizes when space is short, so this keeps roughly
	    	// 110 pixels of list visible.
	    	scroll.setMinimumSize(new Dimension(10, 110));
		}
		
    	// List items
		final int TOP_PADDING = 0;
		for(int i = 0; i < findingIds.size(); i++) {
			int id = findingIds.get(i);
			double mark = registry.getMetricValue(exerciseIndex, property, id);
			String message = registry.getMetricMessage(exerciseIndex, property, id);
			
			JPanel row = new JPanel();
			// Shows the double's default text, for example 2.0.
			JLabel markLabel = new JLabel(mark + ""); 
			JLabel commentLabel = new JLabel(message);
			JButton deleteMarkButton = new JButton("Remove");
			
			row.setLayout(new GridBagLayout());
			// Each new button gets its own binding so a language change relabels it, and clearRows
			// drops these bindings before the next build.
			translator.bind(deleteMarkButton, "@0500", "Remove");
			
			// Row(s)
			constraints.gridy = TOP_PADDING + i;
	    	constraints.gridx = 0;
	    	constraints.gridheight = 1;
	    	constraints.gridwidth = 1;
	    	constraints.weightx = 1;
	    	constraints.weighty = 0;
	    	constraints.anchor = GridBagConstraints.CENTER;
	    	constraints.fill = GridBagConstraints.BOTH;
	    	constraints.insets = new Insets(2, 10, 2, 10);
	    	panel.add(row, constraints);
			
	    	// Mark Label
			constraints.gridy = 0;
	    	constraints.gridx = 0;
	    	constraints.gridheight = 1;
	    	constraints.gridwidth = 1;
	    	constraints.weightx = 0;
	    	constraints.weighty = 0;
	    	constraints.anchor = GridBagConstraints.EAST;
	    	constraints.fill = GridBagConstraints.NONE;
	    	constraints.insets = new Insets(0, 49, 0, 10);
	    	row.add(markLabel, constraints);
			
	    	// Comment Label
	    	constraints.gridy = 0;
	    	constraints.gridx = 1;
	    	constraints.gridheight = 1;
	    	constraints.gridwidth = 1;
	    	constraints.weightx = 1;
	    	constraints.weighty = 0;
	    	constraints.anchor = GridBagConstraints.WEST;
	    	constraints.fill = GridBagConstraints.NONE;
	    	constraints.insets = new Insets(0, 10, 0, 0);
	    	row.add(commentLabel, constraints);
	    	
	    	// Remove Button
	    	constraints.gridy = 0;
	    	constraints.gridx = 2;
	    	constraints.gridheight = 1;
	    	constraints.gridwidth = 1;
	    	constraints.weightx = 0;
	    	constraints.weighty = 0;
	    	constraints.anchor = GridBagConstraints.WEST;
	    	constraints.fill = GridBagConstraints.NONE;
	    	constraints.insets = new Insets(0, 10, 0, 0);
	    	row.add(deleteMarkButton, constraints);
	    	
			// Each listener captures the id of its own finding.
			deleteMarkButton.addActionListener(new RemoveButtonListener(this, id));
		}
	}
	
	
	
	// Reload interface
	////////////////////////////////////////////////////////////
	
	private void reload() {
		clearRows();
		buildRows();
		revalidateAndRepaint();
	}
	
	
	/**
	 * Removing the components alone would leave bindings to the discarded buttons, so the
	 * translator is cleared too.
	 */
	private void clearRows() {
		removeAll();
		translator.clear();
	}
	
	
	private void revalidateAndRepaint() {
		revalidate();
		repaint();
	}
	
	
	
	// Mutators
	////////////////////////////////////////////////////////////
	
	public void refresh() { reload(); }
	
	
	/**
	 * Attaches an existing result to the selected property in the registry, then rebuilds the rows
	 * so the new finding appears.
	 */
	public void attachMark(int id) {
		// Exercise
		int exerciseIndex = model.getExerciseIndex();
		String property = model.getSelectedProperty();
		
		// Mutators
		registry.attachResult(exerciseIndex, property, id);
		
		// Reload
		reload();
	}
	
	
	/**
	 * Detaches the result from the selected property and rebuilds, so its row disappears.
	 */
	public void removeMark(int id) {
		// Exercise
		int exerciseIndex = model.getExerciseIndex();
		String property = model.getSelectedProperty();
		
		// Mutators
		registry.detachResult(exerciseIndex, property, id);
		
		// Reload
		reload();
	}
	
	
	
	// On language changed
	////////////////////////////////////////////////////////////
	
	@Override
	public void onLanguageChanged() {
		translator.refresh();
	}
}
