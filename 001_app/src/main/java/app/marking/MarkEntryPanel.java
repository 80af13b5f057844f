/*
 * A one-row form where the user types a mark and a comment for the current exercise and property,
 * then submits them to the shared source registry. reloadOptions fills the editable comment box
 * with the property's existing metric and finding entries, formatted as "value - message". Picking
 * an entry splits it back into the mark field and the comment text through applySelectedItem. The
 * Add button runs submitMark, which negates the typed number, warns when the running total would
 * pass the property's limit, stores the result and hands the new id to the marking model. Labels
 * are bound to translation keys so onLanguageChanged can relabel them.
 */
package app.marking;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import app.core.LanguageListener;
import app.core.TranslationBinder;
import app.core.Translator;
import misc.FileUtils;
import registry.SourceRegistry;

public class MarkEntryPanel extends JPanel implements LanguageListener {
	private static final long serialVersionUID = 1L;
	
	private final MarkingPanel model;
	private final SourceRegistry registry = SourceRegistry.getInstance();
	
	private final JLabel markLabel = new JLabel("Mark: -");
	private final JTextField markField = new JTextField("0.0");
	private final JLabel commentLabel = new JLabel("Comment:");
	/**
	 * Package-visible so CommentItemListener can read the selected index.
	 */
	final JComboBox commentBox = new JComboBox();
	private final JButton addButton = new JButton("Add");
	
	private final TranslationBinder translator = new TranslationBinder();
	
	public MarkEntryPanel(final MarkingPanel model) {
		this.model = model;
		initUi();
		layoutComponents();
	}
	
	
	
	// Initialise UI
	////////////////////////////////////////////////////////////
	
	private void initUi() {
		setLayout(new GridBagLayout());
		
		// Translator
		translator.bind(markLabel, "@0450", "Mark: -");
		translator.bind(commentLabel, "@0451", "Comment:");
		translator.bind(addButton, "@0452", "Add");
		
		// Editable so a free-text comment that is not in the list can be submitted; such text
		// gives a selected index of -1.
		commentBox.setEditable(true);
		commentBox.addItemListener(new CommentItemListener(this));
		addButton.addActionListener(new AddButtonListener(this));
	}
	
	
	/**
	 * Places all five components on row 0; the comment box takes 0.95 of the spare width and the
	 * mark field 0.05.
	 */
	private void layoutComponents() {
		// Row
		GridBagConstraints constraints = new GridBagConstraints();
		
		// Mark Label
    	constraints.gridy = 0;
    	constraints.gridx = 0;
    	constraints.gridheight = 1;
    	constraints.gridwidth = 1;
    	constraints.weightx = 0;
    	constraints.weighty = 0;
    	constraints.anchor = GridBagConstraints.EAST;
    	constraints.fill = GridBagConstraints.BOTH;
    	constraints.insets = new Insets(0, 10, 0, 0);
    	add(markLabel, constraints);
		
    	// Mark Field
    	constraints.gridy = 0;
    	constraints.gridx = 1;
    	constraints.gridheight = 1;
    	constraints.gridwidth = 1;
    	constraints.weightx = 0.05;
    	constraints.weighty = 0;
    	constraints.anchor = GridBagConstraints.CENTER;
    	constraints.fill = GridBagConstraints.BOTH;
    	constraints.insets = new Insets(0, 0, 0, 0);
    	add(markField, constraints);
	
    	// Comment Label
    	constraints.gridy = 0;
    	constraints.gridx = 2;
    	constraints.gridheight = 1;
    	constraints.gridwidth = 1;
    	constraints.weightx = 0;
    	constraints.weighty = 0;
    	constraints.anchor = GridBagConstraints.EAST;
    	constraints.fill = GridBagConstraints.BOTH;
    	constraints.insets = new Insets(0, 10, 0, 0);
    	add(commentLabel, constraints);
	
    	// Comment Box
    	constraints.gridy = 0;
    	constraints.gridx = 3;
    	constraints.gridheight = 1;
    	constraints.gridwidth = 1;
    	constraints.weightx = 0.95;
    	constraints.weighty = 0;
    	constraints.anchor = GridBagConstraints.CENTER;
    	constraints.fill = GridBagConstraints.BOTH;
    	constraints.insets = new Insets(0, 0, 0, 0);
    	add(commentBox, constraints);
    	
    	// Add Button
    	constraints.gridy = 0;
    	constraints.gridx = 4;
    	constraints.gridheight = 1;
    	constraints.gridwidth = 1;
    	constraints.weightx = 0;
    	constraints.weighty = 0;
    	constraints.anchor = GridBagConstraints.CENTER;
    	constraints.fill = GridBagConstraints.BOTH;
    	constraints.insets = new Insets(0, 0, 0, 0);
    	add(addButton, constraints);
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
	
	
	
	// Accessors
	////////////////////////////////////////////////////////////
	
	private String getMarkText() { return markField.getText(); }
	/**
	 * With an editable box this may be typed text, and it is null after reloadOptions clears the
	 * selection.
	 */
	private String getCommentText() { return (String)commentBox.getSelectedItem(); }
	

	
	// Mutators
	////////////////////////////////////////////////////////////
	
	public void reloadOptions() {
		// Exercise
		int index = model.getExerciseIndex();
		// Joins the metric and finding ids of the selected property into one list, and each id
		// becomes one comment entry.
		String property = model.getSelectedProperty();
		
		// List
		List<Integer> metricIds = FileUtils.combine(registry.getMetricIds(index, property), registry.getFindingIds(index, property));
		
		// Items
		commentBox.removeAllItems();
		
		for(int id : metricIds) {
			double number = registry.getMetricValue(index, property, id);
			String message = registry.getMetricMessage(index, property, id);
			// The "value - message" shape is what applySelectedItem splits apart again.
			commentBox.addItem(number + " - " + message);
		}
		
		// Leaves no entry preselected and resets the mark to "0.0", the text hasInput treats as
		// empty.
		commentBox.setSelectedIndex(-1);
		markField.setText("0.0");
	}
	
	
	/**
	 * Example: "2.0 - Uses a well-known pattern" tokenizes to "2.0 ", " Uses a well" and "known
	 * pattern". The mark becomes "2.0" and the comment becomes "Uses a well-known pattern".
	 */
	final void applySelectedItem() {
		String combinedComment = getCommentText();
		StringTokenizer tokens = new StringTokenizer(combinedComment, "-");
		String markComment = tokens.nextToken().trim();
		// substring(1) drops the space that follows the " - " separator.
		String comment = tokens.nextToken().substring(1);
		// Rejoins the remaining tokens with "-" so hyphens inside the message survive the split.
		while(tokens.hasMoreTokens())
			comment += "-" + tokens.nextToken();
		setMarkText(markComment);
		// Replaces the box text with the bare message; that is not a list entry, so the index is
		// -1 and the listener does not rerun.
		setCommentText(comment);
	}
	
	
	private void setMarkText(final String markText) { markField.setText(markText); }
	private void setCommentText(final String commentText) { commentBox.setSelectedItem(commentText); }
	
	
	final void submitMark() {
		try {
			// Input
			double inputNumber = - Double.parseDouble(getMarkText());
			String inputComment = getCommentText();
			
			// Check
			if(inputComment == null || inputComment.equals("")) return;
			
			// Exercise
			int index = model.getExerciseIndex();
			String property = model.getSelectedProperty();
			
			// Limits
			double score = registry.getScore(index, property);
			double total = registry.getTotalScore(index, property);
			
			// Requested Value
			double requestedValue = total + inputNumber;
			// For a positive score it warns when the total would drop below 0, and for a negative
			// score when it would drop below the score. Example: score 10, total 1.0, typed 2.5
			// gives -1.5 and a warning.
			if((
					score > 0 && inputNumber != 0 && requestedValue < 0 ||
					score < 0 && inputNumber != 0 && requestedValue < score
			)) {
				Translator t = Translator.getInstance();
				String title = t.translate("@0453", "Mark readjusted");
				String message = t.translate("@0454", "The mark exceeds the limit");
				JOptionPane.showMessageDialog(null, message, title, JOptionPane.WARNING_MESSAGE);
			}
			
			// The result is still passed to addResult after the warning, and the id it returns is
			// handed to the model.
			int metricId = registry.addResult(index, property, inputNumber, inputComment);
			model.addMark(metricId);
		} catch(Exception e) {
			// Reached by any exception, whether from Double.parseDouble on text such as "abc" or
			// from the registry calls, and all of them show the mark-format message.
			Translator t = Translator.getInstance();
			String message1 = t.translate("@0455", "The introduced mark is wrong");
			String message2 = t.translate("@0456", "The accepted format is (-)X.X");
			String title = t.translate("@0457", "Wrong mark");
			JOptionPane.showMessageDialog(null, message1 + "." + System.lineSeparator() + message2, title, JOptionPane.ERROR_MESSAGE);
		}
	}
	
	
	
	// Getters
	////////////////////////////////////////////////////////////
	
	public boolean hasInput() {
		String inputMark = getMarkText();
		String inputComment = getCommentText();
		
		// The check is textual, so a typed "0" or "0.00" counts as input because it differs from
		// "0.0".
		if((inputMark != null && !inputMark.equals("0.0")) ||
				(inputComment != null && !inputComment.equals(""))) return true;
		
		return false;
	}
	
	
	
	// On language changed
	////////////////////////////////////////////////////////////
	
	@Override
	public void onLanguageChanged() {
		translator.refresh();
	}
}
