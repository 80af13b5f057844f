/*
 * The base panel for a method call: its constructor runs the superclass constructor, then
 * initLayout and buildPanels. The content panel holds the signature components in their order, and
 * the selector panel is empty. The null label text marks a call that names no variable. setValue
 * and onValuesSet do nothing here; subclasses override them for the fields they add.
 */
package app.ui.params;

import java.awt.Component;
import java.util.Iterator;

import javax.swing.JPanel;

import app.core.LanguageListener;
import app.ui.elements.InstructionContext;

/** A call of a method whose result is not used: its arguments are the values "0".."n-1". */
public class VoidInstructionPanel extends ParameterInstructionPanel implements LanguageListener {

	private static final long serialVersionUID = 1L;

	public VoidInstructionPanel(int index, IterableInstructionPanel parent, String[] tokens, InstructionContext context) {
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
		return panel;
	}

	@Override
	protected JPanel createSelectorPanel() {
		return new JPanel();
	}

	@Override
	public String getLabelText() {
		// No variable name: the result of the call is not kept.
		return null;
	}

	@Override
	protected void setValue(String key, Object value) {
	}

	@Override
	protected void onValuesSet() {
	}
}
