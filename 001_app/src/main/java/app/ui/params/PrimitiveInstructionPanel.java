/*
 * Extends the void call panel so the result of the call is compared with a value. An operator
 * combo and a value input follow the signature components, and the input comes from
 * context.createComponent for the value type. getValues adds "sign" and "value" to the superclass
 * map, and setValue restores them by key.
 */
package app.ui.params;

import java.awt.Component;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import app.core.LanguageListener;
import app.ui.elements.InstructionContext;

/** A call of a method whose result is compared with a value: "sign" and "value". */
public class PrimitiveInstructionPanel extends VoidInstructionPanel implements LanguageListener {

	private static final long serialVersionUID = 1L;

	private JComboBox signCombo;
	private Component valueComponent;

	public PrimitiveInstructionPanel(int index, IterableInstructionPanel parent, String[] tokens, InstructionContext context) {
		super(index, parent, tokens, context);
	}

	@Override
	protected JPanel createContentPanel() {
		JPanel panel = super.createContentPanel();
		signCombo = createOperatorCombo();
		panel.add(signCombo);
		valueComponent = context.createComponent(getValueType(), this);
		panel.add(valueComponent);
		return panel;
	}

	@Override
	public boolean isComplete() {
		// Both the superclass check and a valid value input are needed, so an invalid comparison
		// value keeps the instruction incomplete.
		return super.isComplete() && isComponentValid(valueComponent);
	}

	@Override
	public Map getValues() {
		Map fieldMap = super.getValues();
		// String concatenation stores the selected operator as text; with nothing selected it
		// gives "null".
		fieldMap.put("sign", "" + signCombo.getSelectedItem());
		fieldMap.put("value", getComponentValue(valueComponent));
		return fieldMap;
	}

	@Override
	protected void setValue(String key, Object value) {
		// Keys other than "sign" and "value" are ignored.
		if(key.equals("sign"))
			setComponentValue(signCombo, value);
		else
		if(key.equals("value"))
			setComponentValue(valueComponent, value);
	}
}
