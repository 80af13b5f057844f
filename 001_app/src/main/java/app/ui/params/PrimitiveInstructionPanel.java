package app.ui.params;

import java.awt.Component;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import app.core.LanguageListener;
import app.ui.elements.InstructionContext;

/** A call of a method whose result is compared with a value: "sign" and "value". */
public class PrimitiveInstructionPanel extends ParameterInstructionPanel implements LanguageListener {

	private static final long serialVersionUID = 1L;

	private JComboBox signCombo;
	private Component valueComponent;

	public PrimitiveInstructionPanel(int index, IterableInstructionPanel parent, String[] tokens, InstructionContext context) {
		super(index, parent, tokens, context);
		initLayout();
		buildPanels();
	}

	@Override
	protected JPanel createContentPanel() {
		JPanel panel = new JPanel();
		Iterator it = createSignatureComponents().iterator();
		while(it.hasNext())
			panel.add((Component) it.next());
		signCombo = createOperatorCombo();
		panel.add(signCombo);
		valueComponent = context.createComponent(getValueType(), this);
		panel.add(valueComponent);
		return panel;
	}

	@Override
	protected JPanel createSelectorPanel() {
		return new JPanel();
	}

	@Override
	public String getLabelText() {
		return null;
	}

	@Override
	public boolean isComplete() {
		return super.isComplete() && isComponentValid(valueComponent);
	}

	@Override
	public Map getValues() {
		Map fieldMap = super.getValues();
		fieldMap.put("sign", "" + signCombo.getSelectedItem());
		fieldMap.put("value", getComponentValue(valueComponent));
		return fieldMap;
	}

	@Override
	protected void setValue(String key, Object value) {
		if(key.equals("sign"))
			setComponentValue(signCombo, value);
		else
		if(key.equals("value"))
			setComponentValue(valueComponent, value);
	}

	@Override
	protected void onValuesSet() {
	}
}
