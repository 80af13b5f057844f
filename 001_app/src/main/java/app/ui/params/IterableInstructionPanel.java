/*
 * Instruction panel for a method that returns a list or array. Its header reads as "<element type
 * label> in <method>(<params>)". Its details add a policy combo, a nested InstructionListPanel and
 * an ArrayElementsPanel. The nested list has this panel as its parent, so instructions added to it
 * nest under this one and collapse or expand through it. Saved values add the label text and the
 * policy to the base field map.
 */
package app.ui.params;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import app.core.LanguageListener;
import app.ui.elements.ArrayElementsPanel;
import app.ui.elements.InstructionContext;

public class IterableInstructionPanel extends ParameterInstructionPanel implements LanguageListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Created in the constructor before buildPanels and kept across refreshes. Each rebuilt
	 * details panel adds this same list again, so nested instructions survive a refresh.
	 */
	private final InstructionListPanel instructionList;
	private JLabel label;
	private JComboBox policyCombo;

	protected IterableInstructionPanel(int index, IterableInstructionPanel parent, String[] tokens, InstructionContext context) {
		super(index, parent, tokens, context);
		// Must be assigned before buildPanels runs, because createDetailsPanel adds it to the
		// details panel.
		instructionList = new InstructionListPanel(this, context);
		initLayout();
		buildPanels();
	}
	
	@Override
	protected JPanel createContentPanel() {
		JPanel panel = new JPanel();
		// Strips array brackets so the label names the element type. For example, "int[]" becomes
		// "int".
		String type = getValueType().replace("[]", "");
		String labelStr = context.getTypeLabel(type, this);
		label = new JLabel(labelStr);
		panel.add(label);
		JLabel inLabel = new JLabel(" in ");
		panel.add(inLabel);
		translator.bind(inLabel, "@1050", " in ");
		List signatureComps = createSignatureComponents();
		Iterator it = signatureComps.iterator();
		while(it.hasNext()) {
			Component comp = (Component) it.next();
			panel.add(comp);
		}
		return panel;
	}

	@Override
	protected JPanel createSelectorPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		// The combo starts on the first policy. Its strings are also the values that getValues
		// stores and setValue selects again.
		Vector policies = new Vector();
		policies.add("For one element");
		policies.add("For all elements");
		policies.add("For none element");
		policyCombo = new JComboBox(policies);
		constraints.gridy = 0;
		constraints.gridx = 0;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.weighty = 0;
		constraints.weightx = 0;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(0, 0, 0, 0);
		panel.add(policyCombo, constraints);
		
		return panel;
	}
	
	@Override
	protected JPanel createDetailsPanel() {
		JPanel panel = super.createDetailsPanel();
		GridBagConstraints constraints = new GridBagConstraints();
		// Rows 0 to 2 are taken by the separator, selector and buttons from the base details
		// panel, so the nested list goes in row 3 and the elements panel in row 4.
		constraints.gridy = 3;
		constraints.gridx = 0;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.weighty = 0;
		constraints.weightx = 1;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(2, 0, 5, 0);
		panel.add(instructionList, constraints);
		
		// A new elements panel is created on every rebuild, given this instruction's index.
		ArrayElementsPanel arrayPanel = new ArrayElementsPanel(context, index);
		
		constraints.gridy = 4;
		constraints.gridx = 0;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.weighty = 0;
		constraints.weightx = 1;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(2, 0, 5, 0);
		panel.add(arrayPanel, constraints);
		
		return panel;
	}
	
	public InstructionListPanel getInstructionList() {
		return instructionList;
	}
	
	@Override
	public String getLabelText() {
		// Reads the label made in createContentPanel, so it is valid only after buildPanels has
		// run.
		return label.getText();
	}
	
	@Override
	public Map getValues(){
		Map fieldMap = super.getValues();
		// These keys are longer than one character, so setValues passes them to setValue instead
		// of treating them as field indexes.
		fieldMap.put("objectName", getLabelText());
		fieldMap.put("iterablePolicy", "" + policyCombo.getSelectedItem());
		return fieldMap;
	}
	
	@Override
	protected void setValue(String key, Object value){
		if(key.equals("objectName"))
			setComponentValue(label, value);
		else
		if(key.equals("iterablePolicy"))
			policyCombo.setSelectedItem(value);
	}

	@Override
	protected void onValuesSet() {
	}
}
