/*
 * Base Swing panel for one instruction entry. The static factory chooses a concrete subclass from
 * the instruction tokens. Each panel has an always-shown header with the signature inputs and a
 * details area that can be collapsed, holding a selector and Modify/Accept and Remove buttons.
 * Input components listed in fieldComponents are checked by isComplete and serialized to and from
 * maps keyed by field position. Subclasses must call initLayout and then buildPanels once their
 * own fields exist. Clicks go through listener classes to the shared InstructionContext, which
 * decides what selecting, modifying, applying or removing does.
 */
package app.ui.params;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import app.core.LanguageListener;
import app.core.TranslationBinder;
import app.ui.elements.InstructionContext;
import exercise.logic.InstructionType;

public abstract class InstructionPanel extends JPanel implements LanguageListener {
	
	private static final long serialVersionUID = 1L;
	/**
	 * Input components in signature order. A component's position here is the key ("0", "1", …)
	 * that getValues writes and setValues reads.
	 */
	final protected List fieldComponents;
	final protected int index;
	final protected IterableInstructionPanel parent;
	final protected InstructionContext context;
	/**
	 * Package-private so ModifyToggleListener can read it. When true, the fields are disabled and
	 * the button offers Modify; when false, it offers Accept.
	 */
	boolean modifying;
	private final TranslationBinder disposables;

	/**
	 * Language bindings for components created during buildPanels. clearPanels empties it, so a
	 * rebuilt panel binds only its new components.
	 */
	protected final TranslationBinder translator = new TranslationBinder();

	/**
	 * Chooses the subclass from tokens[0]. For example, "Array" gives an ArrayParameterPanel and
	 * "ManualTest" gives a BooleanInstructionPanel. Any other leading token throws a
	 * RuntimeException.
	 */
	public static InstructionPanel createInstruction(int index, IterableInstructionPanel parent, String[] tokens, InstructionContext context) {
		if(tokens[0].equals("Method"))
			return createMethodInstruction(index, parent, tokens, context);
		if(tokens[0].equals("Array"))
			return createArrayInstruction(index, parent, context);
		if(tokens[0].equals("ManualTest"))
			return createManualTestInstruction(index, parent, tokens, context);
		if(tokens[0].equals("GenerationTest"))
			return createGenerationTestInstruction(index, parent, tokens, context);
		throw new RuntimeException("Instruction type not contemplated: "+tokens[0]);
	}
	
	private static InstructionPanel createMethodInstruction(int index, IterableInstructionPanel parent, String[] tokens, InstructionContext context) {
		// For method instructions, tokens[3] holds the value type. A parsed type with no case here
		// falls through to the exception below.
		InstructionType type = InstructionContext.parseType(tokens[3]);
		switch(type) {
		case Void:
			return new VoidInstructionPanel(index, parent, tokens, context);
			
		case Primitive:
			return new PrimitiveInstructionPanel(index, parent, tokens, context);
			
		case Object:
			return new ObjectInstructionPanel(index, parent, tokens, context);
			
		case List:
			return new IterableInstructionPanel(index, parent, tokens, context);
			
		}
		throw new RuntimeException("Unkown instruction type");
	}
	
	/**
	 * The tokens are not passed on; the array panel gets only its index, parent and context.
	 */
	private static InstructionPanel createArrayInstruction(int index, IterableInstructionPanel parent, InstructionContext context) {
		return new ArrayParameterPanel(index, parent, context);
	}
	
	private static InstructionPanel createManualTestInstruction(int index, IterableInstructionPanel parent, String[] tokens, InstructionContext context) {
		return new BooleanInstructionPanel(index, parent, tokens, context);
	}
	
	private static InstructionPanel createGenerationTestInstruction(int index, IterableInstructionPanel parent, String[] tokens, InstructionContext context) {
		return new ClassMethodParameterPanel(index, parent, tokens, context);
	}
	
	private boolean detailsVisible;
	private JPanel headerPanel;
	private JPanel detailsPanel;
	private JButton modifyButton;

	private GridBagConstraints detailsConstraints;
	
	/**
	 * Builds no UI. buildPanels calls abstract factories such as createContentPanel, which may
	 * need subclass fields, so subclasses call initLayout and buildPanels at the end of their own
	 * constructors.
	 */
	protected InstructionPanel(int index, IterableInstructionPanel parent, InstructionContext context) {
		this.fieldComponents = new LinkedList();
		this.disposables = new TranslationBinder();
		this.index = index;
		this.parent = parent;
		this.context = context;
	}

	protected void initLayout() {
		Border border = BorderFactory.createLineBorder(Color.BLACK, 1, true);		
		setLayout(new GridBagLayout());
		setBorder(border);
	}

	/**
	 * Places the header in row 0 and the details panel in row 1. The details panel is re-created
	 * on every call, so each refresh replaces the previous one.
	 */
	protected void buildPanels() {
		GridBagConstraints constraints = new GridBagConstraints();
		headerPanel = createHeaderPanel();
		// Clicking anywhere on the header asks the context to select this instruction.
		headerPanel.addMouseListener(new SelectListener(this));
		constraints.gridy = 0;
		constraints.gridx = 0;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.weighty = 0;
		constraints.weightx = 1;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(0, 10, 0, 10);
		add(headerPanel, constraints);
		
		detailsPanel = createDetailsPanel();
		constraints.gridy = 1;
		constraints.gridx = 0;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.weighty = 0;
		constraints.weightx = 1;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(0, 10, 0, 10);
		// Cloned so showDetails can add the details panel back into the same cell later without
		// rebuilding the constraints.
		detailsConstraints = (GridBagConstraints) constraints.clone();
		// The details panel is added only if it was already shown, so a refresh keeps the current
		// expanded or collapsed state.
		if(detailsVisible)
			add(detailsPanel, detailsConstraints);
	}

	protected JPanel createHeaderPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints constraints = new GridBagConstraints();
		JPanel contentPanel = createContentPanel();
		constraints.gridy = 0;
		constraints.gridx = 0;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.weighty = 1;
		constraints.weightx = 1;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(0, 0, 0, 0);
		panel.add(contentPanel, constraints);
		return panel;
	}
	
	protected abstract JPanel createContentPanel();
	
	protected JPanel createDetailsPanel() {
		GridBagConstraints constraints = new GridBagConstraints();
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		
		JSeparator separator = new JSeparator(SwingConstants.HORIZONTAL);
		separator.setBackground(Color.BLACK);
		constraints.gridy = 0;
		constraints.gridx = 0;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.weighty = 0;
		constraints.weightx = 1;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(0, 40, 0, 40);
		panel.add(separator, constraints);
		
		JPanel selectorPanel = createSelectorPanel();
		constraints.gridy = 1;
		constraints.gridx = 0;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.weighty = 0;
		constraints.weightx = 1;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(5, 0, 2, 0);
		panel.add(selectorPanel, constraints);
		JPanel buttonPanel = createButtonPanel();
		constraints.gridy = 2;
		constraints.gridx = 0;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.weighty = 0;
		constraints.weightx = 1;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(2, 0, 5, 0);
		panel.add(buttonPanel, constraints);
		return panel;
	}

	protected abstract JPanel createSelectorPanel();
	
	protected JPanel createButtonPanel() {
		GridBagConstraints constraints = new GridBagConstraints();
		JPanel panel = new JPanel();
		panel.setLayout(new GridBagLayout());
		// The first label depends on the current mode. The binding below sets the matching key, so
		// a language change keeps the label in step with the mode.
		modifyButton = new JButton(modifying ? "Modify" : "Accept");
		modifyButton.addMouseListener(new ModifyToggleListener(this));
		
		if(modifying)
			translator.bind(modifyButton, "@0950", "Modify");
		else
			translator.bind(modifyButton, "@0951", "Accept");
		constraints.gridy = 0;
		constraints.gridx = 0;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.weighty = 0;
		constraints.weightx = 0;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(0, 0, 0, 5);
		panel.add(modifyButton, constraints);
		
		JButton removeButton = new JButton("Remove");
		removeButton.addMouseListener(new RemoveListener(this));
		translator.bind(removeButton, "@0952", "Remove");
		constraints.gridy = 0;
		constraints.gridx = 1;
		constraints.gridheight = 1;
		constraints.gridwidth = 1;
		constraints.weighty = 0;
		constraints.weightx = 0;
		constraints.anchor = GridBagConstraints.CENTER;
		constraints.fill = GridBagConstraints.BOTH;
		constraints.insets = new Insets(0, 5, 0, 0);
		panel.add(removeButton, constraints);
		
		return panel;
	}

	public abstract String getLabelText();

	/**
	 * Every field component must pass its type check. An empty field list counts as complete. A
	 * component type other than combo, text field or label throws a RuntimeException.
	 */
	public boolean isComplete() {
		Iterator fieldIt = fieldComponents.iterator();
		while(fieldIt.hasNext()) {
			Component component = (Component) fieldIt.next();
			if(!isComponentValid(component))
				return false;
		}
		return true;
	}

	protected boolean isComponentValid(Component component) {
		if(component instanceof JComboBox)
			return isComboValid((JComboBox) component);
		if(component instanceof JTextField)
			return isTextValid((JTextField) component);
		if(component instanceof JLabel)
			return isLabelValid((JLabel) component);
		throw new RuntimeException("Input type not contemplated");
	}

	protected boolean isComboValid(JComboBox combo) {
		if(combo.getSelectedIndex() >= 0)
			return true;
		return false;
	}

	protected boolean isTextValid(JTextField text) {
		// The component's name serves as the type key. createSignatureComponents sets this name
		// for each signature field.
		return isValueValid(text.getName(), text.getText());
	}

	protected boolean isLabelValid(JLabel label) {
		if(label.getText().length() > 0)
			return true;
		return false;
	}

	/**
	 * Numeric types count as valid only if the matching parse succeeds. For example, type "byte"
	 * with value "300" throws NumberFormatException and returns false. Boolean needs exactly
	 * "true" or "false", char needs exactly one character, and any other type only needs non-empty
	 * text.
	 */
	protected boolean isValueValid(String type, String value) {
		try {
			// Kept inside the try, so a null value or null type ends in the catch and returns
			// false instead of escaping.
			if(value.isEmpty())
				return false;
			if(type.equals("byte"))
				Byte.parseByte(value);
			else
			if(type.equals("short"))
				Short.parseShort(value);
			else
			if(type.equals("int"))
				Integer.parseInt(value);
			else
			if(type.equals("long"))
				Long.parseLong(value);
			else
			if(type.equals("float"))
				Float.parseFloat(value);
			else
			if(type.equals("double"))
				Double.parseDouble(value);
			else
			if(type.equals("boolean")) {
				if(!value.equals("true") && !value.equals("false"))
					return false;
			}
			else
			if(type.equals("char") && value.length()!=1)
				return false;
			return true;
		}
		catch (Exception e) {
			return false;
		}
	}

	/**
	 * Fully rebuilds the panel's contents. Components created earlier, including modifyButton and
	 * subclass fields made in the factories, are replaced by new ones.
	 */
	protected void refresh() {
		clearPanels();
		buildPanels();
		revalidateAll();
	}

	protected void clearPanels() {
		removeAll();
		// Without clearing, the binder would keep the components that were just removed alongside
		// the rebuilt ones.
		translator.clear();
	}

	protected void revalidateAll() {
		revalidate();
		repaint();
	}

	public IterableInstructionPanel getParentInstruction() {
		return parent;
	}

	public int getIndex() {
		return index;
	}

	/**
	 * Produces keys "0", "1", … in field order, each holding that component's current text or
	 * selected item. Subclasses add named keys on top of these.
	 */
	public Map getValues() {
		Map fieldMap = new Hashtable();
		final int fieldCount = fieldComponents.size();
		for(int i=0; i<fieldCount;i++){
			Component component = (Component) fieldComponents.get(i);
			String value = getComponentValue(component);
			fieldMap.put("" + i, value);
		}
		return fieldMap;
	}

	protected String getComponentValue(Component component) {
		if(component instanceof JComboBox)
			return (String) ((JComboBox) component).getSelectedItem();
		if(component instanceof JTextField)
			return ((JTextField) component).getText();
		if(component instanceof JLabel)
			return ((JLabel) component).getText();
		throw new RuntimeException("Input type not contemplated");
	}
	
	public void setValues(Map map) {
		// Named entries (keys longer than one character) first, then single-digit field indexes
		Set pairSet = map.keySet();
		Iterator pairIt = pairSet.iterator();
		while(pairIt.hasNext()){
			String key = (String) pairIt.next();
			Object value = map.get(key);
			if(key.length()>1)
				setValue(key, value);
		}
		pairIt = pairSet.iterator();
		while(pairIt.hasNext()){
			String key = (String) pairIt.next();
			Object value = map.get(key);
			if(key.length()==1){
				// Only single-character keys get here, so only field indexes 0 to 9. A non-digit
				// key throws NumberFormatException, and an index beyond the field list throws
				// IndexOutOfBoundsException.
				int index = Integer.parseInt(key);
				Component component = (Component) fieldComponents.get(index);
				if(component!=null)
					setComponentValue(component, (String) value);
			}
		}
		// Runs only after both passes, so subclasses see every value already applied.
		onValuesSet();
	}
	
	protected abstract void setValue(String key, Object value);

	/**
	 * Text fields and labels get "" + value, so a null value appears as the text "null".
	 */
	protected void setComponentValue(Component component, Object value) {
		if(component instanceof JComboBox)
			((JComboBox) component).setSelectedItem(value);
		else
		if(component instanceof JTextField)
			((JTextField) component).setText("" + value);
		else
		if(component instanceof JLabel)
			((JLabel) component).setText("" + value);
		else
			throw new RuntimeException("Type not contemplated");
	}

	protected abstract void onValuesSet();

	public boolean isModifying() {
		return modifying;
	}

	/**
	 * Requires buildPanels to have run, since modifyButton and the panels are created there.
	 * Entering modify mode also collapses the details.
	 */
	public void enterModifyMode() {
		modifying = true;
		modifyButton.setText("Modify");
		translator.bind(modifyButton, "@0950", "Modify");
		setFieldsEnabled(false);
		hideDetails();
	}

	public void exitModifyMode() {
		modifying = false;
		modifyButton.setText("Accept");
		translator.bind(modifyButton, "@0951", "Accept");
		setFieldsEnabled(true);
	}

	/**
	 * Looks one level into each JPanel child of the header and details panels. Labels and buttons
	 * are skipped, so Remove and Modify/Accept stay clickable.
	 */
	private void setFieldsEnabled(boolean enabled) {
		Component[] components = headerPanel.getComponents();
		for(Component comp : components)
			if(comp instanceof JPanel) {
				Component[] comps = ((JPanel) comp).getComponents();
				for(Component c : comps)
					if(!(c instanceof JLabel) && !(c instanceof JButton))
					c.setEnabled(enabled);
			}
		components = detailsPanel.getComponents();
		for(Component comp : components)
			if(comp instanceof JPanel) {
				Component[] comps = ((JPanel) comp).getComponents();
				for(Component c : comps)
					if(!(c instanceof JLabel) && !(c instanceof JButton))
						c.setEnabled(enabled);
			}
	}
	
	/**
	 * Hides this panel's details, then those of each ancestor in turn up to the top-level
	 * instruction.
	 */
	public void collapse(){
		hideDetails();
		if(parent!=null)
			parent.collapse();
	}
	
	/**
	 * Opens the ancestors before this panel, so the chain unfolds from the outermost instruction
	 * inward.
	 */
	public void expand(){
		if(parent!=null)
			parent.expand();
		showDetails();
	}
	
	/**
	 * The only caller shown that checks the flag. showDetails and hideDetails themselves add or
	 * remove the panel without checking.
	 */
	public void toggleDetails(){
		if(detailsVisible)
			hideDetails();
		else
			showDetails();
	}
	
	/**
	 * Uses the constraints saved in buildPanels, so the details return to row 1 under the header.
	 */
	private void showDetails(){
		detailsVisible = true;
		add(detailsPanel, detailsConstraints);
		revalidateAll();
	}
	
	private void hideDetails(){
		detailsVisible = false;
		remove(detailsPanel);
		revalidateAll();
	}
	
	@Override
	public void onLanguageChanged() {
		disposables.refresh();
		translator.refresh();
	}
}
