/*
 * Instruction panel built from a method-description token array: tokens[2] is the owner, tokens[3]
 * the value type, tokens[4] the method name and tokens[5] a comma-separated parameter spec. From
 * these it builds the signature components, which also become the panel's input fields in order.
 * It also builds an operator combo suited to the value type.
 */
package app.ui.params;

import java.awt.Component;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;

import app.core.LanguageListener;
import app.ui.elements.InstructionContext;

public abstract class ParameterInstructionPanel extends InstructionPanel implements LanguageListener {

	private static final long serialVersionUID = 1L;
	final protected String[] tokens;
	
	protected ParameterInstructionPanel(int index, IterableInstructionPanel parent, String[] tokens, InstructionContext context) {
		super(index, parent, context);
		this.tokens = tokens;
	}

	/**
	 * Refills fieldComponents so that field positions match parameter order. For example, spec "x
	 * int,y double" yields label, "(", field x, ",", field y, ")". An empty spec yields just "("
	 * and ")".
	 */
	protected List createSignatureComponents() {
		List comps = new LinkedList();
		final String methodName = getMethodName();
		comps.add(new JLabel(methodName));
		List paramNames = getParameterNames();
		final int len = paramNames.size();
		fieldComponents.clear();
		comps.add(new JLabel("("));
		for(int i=0; i<len; i++) {
			String paramName = (String) paramNames.get(i);
			Component comp = context.createComponent(paramName, this);
			comps.add(comp);
			fieldComponents.add(comp);
			// The name is the type key that isTextValid passes to isValueValid.
			comp.setName(paramName);
			if(i!=len-1)
				comps.add(new JLabel(","));
		}
		comps.add(new JLabel(")"));
		return comps;
	}

	/**
	 * Numeric types get < <= == != >= > in that order. Every other type gets only == and !=.
	 */
	protected JComboBox createOperatorCombo() {
		Vector operators = new Vector();
		String paramType = getValueType();
		if(paramType.equals("byte")
		|| paramType.equals("short")
		|| paramType.equals("int")
		|| paramType.equals("long")
		|| paramType.equals("float")
		|| paramType.equals("double")) {
			operators.add("<");
			operators.add("<=");
		}
		operators.add("==");
		operators.add("!=");
		if(paramType.equals("byte")
				|| paramType.equals("short")
				|| paramType.equals("int")
				|| paramType.equals("long")
				|| paramType.equals("float")
				|| paramType.equals("double")) {
			operators.add(">=");
			operators.add(">");
		}
		return new JComboBox(operators);
	}
	
	protected String getOwnerName() {
		return tokens[2];
	}

	protected String getValueType() {
		return tokens[3];
	}

	protected String getMethodName() {
		return tokens[4];
	}

	protected String getParameterSpec() {
		return tokens[5];
	}

	/**
	 * Each comma-separated part contributes its first space-separated word. A part made only of
	 * spaces makes nextToken throw NoSuchElementException.
	 */
	protected List getParameterNames() {
		List names = new LinkedList();
		String paramSpec = getParameterSpec();
		StringTokenizer strTok = new StringTokenizer(paramSpec, ",");
		while(strTok.hasMoreTokens()) {
			String param = strTok.nextToken();
			StringTokenizer paramSpecTok = new StringTokenizer(param, " ");
			String paramName = paramSpecTok.nextToken();
			names.add(paramName);
		}
		return names;
	}
}
