/*
 * Extends the void call panel so the result of the call is kept under a variable name. The row
 * starts with that name and " = " before the call's signature components, and the selector panel
 * holds a check box asking that the result exist. The name comes from context.getTypeLabel for the
 * value type. getValues adds "objectName" and "mustExist" to the map the superclass builds, and
 * setValue restores both by key.
 */
package app.ui.params;

import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.core.LanguageListener;
import app.ui.elements.InstructionContext;

/** A call of a method whose result is kept as a variable: "objectName", and "mustExist" for a null check. */
public class ObjectInstructionPanel extends VoidInstructionPanel implements LanguageListener {

	private static final long serialVersionUID = 1L;

	/**
	 * These fields have no initializers, so a value an override assigns while the superclass
	 * constructor runs is not overwritten afterwards.
	 */
	private JLabel label;
	private JCheckBox mustExistBox;

	public ObjectInstructionPanel(int index, IterableInstructionPanel parent, String[] tokens, InstructionContext context) {
		super(index, parent, tokens, context);
	}

	@Override
	protected JPanel createContentPanel() {
		JPanel panel = super.createContentPanel();
		label = new JLabel(context.getTypeLabel(getValueType(), this));
		// Indexes 0 and 1 put the name and " = " ahead of the signature components, so the row
		// reads as an assignment: name = call(...).
		panel.add(label, 0);
		panel.add(new JLabel(" = "), 1);
		return panel;
	}

	@Override
	protected JPanel createSelectorPanel() {
		JPanel panel = new JPanel();
		mustExistBox = new JCheckBox("The result must exist");
		translator.bind(mustExistBox, "@1100", "The result must exist");
		panel.add(mustExistBox);
		return panel;
	}

	@Override
	public String getLabelText() {
		return label.getText();
	}

	@Override
	public Map getValues() {
		Map fieldMap = super.getValues();
		fieldMap.put("objectName", getLabelText());
		// Concatenating with "" gives "true" or "false", which Boolean.parseBoolean in setValue
		// reads back.
		fieldMap.put("mustExist", "" + mustExistBox.isSelected());
		return fieldMap;
	}

	@Override
	protected void setValue(String key, Object value) {
		// Only these two keys are handled; any other key is ignored.
		if(key.equals("objectName"))
			setComponentValue(label, value);
		else
		if(key.equals("mustExist"))
			mustExistBox.setSelected(Boolean.parseBoolean((String) value));
	}
}
