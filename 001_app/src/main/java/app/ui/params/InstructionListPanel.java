/*
 * Holds an ordered list of instruction panels and lays them out as a single column, one panel per
 * row. Each add or remove changes the list and then rebuilds the whole layout from it. The
 * optional parent is handed to every panel created here, so a list nested in an iterable
 * instruction produces children of that instruction. A top-level list has a null parent. Language
 * changes are passed on to every panel in the list.
 */
package app.ui.params;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JPanel;

import app.core.LanguageListener;
import app.ui.elements.InstructionContext;

public class InstructionListPanel extends JPanel implements LanguageListener {

	private static final long serialVersionUID = 1L;
	
	private final InstructionContext context;
	private final IterableInstructionPanel parent;
	/**
	 * Raw list of InstructionPanel. Its order is the on-screen row order that addInstructionPanels
	 * uses.
	 */
	private final List instructions;
	
	public InstructionListPanel(InstructionContext context) {
		this(null, context);
	}
	
	public InstructionListPanel(IterableInstructionPanel parent, InstructionContext context) {
		// Must be created before initInstructions iterates it. At construction the list is empty,
		// so no rows are added yet.
		instructions = new LinkedList();
		this.parent = parent;
		this.context = context;
		initLayout();
		initInstructions();
	}
	
	private void initLayout() {
		setLayout(new GridBagLayout());
	}
	
	private void initInstructions() {
		addInstructionPanels();
	}

	/**
	 * Panel i goes in grid row i with equal weights, so all rows share extra vertical space
	 * evenly. An empty list leaves the panel empty.
	 */
	private void addInstructionPanels() {
		GridBagConstraints c = new GridBagConstraints();
		final int size = instructions.size();
		for(int i=0; i<size; i++) {
			InstructionPanel instruction = (InstructionPanel) instructions.get(i);
			c.gridy = i;
			c.gridx = 0;
			c.gridheight = 1;
			c.gridwidth = 1;
			c.weighty = 1;
			c.weightx = 1;
			c.anchor = GridBagConstraints.CENTER;
			c.fill = GridBagConstraints.BOTH;
			c.insets = new Insets(5, 10, 5, 10);
			add(instruction, c);
		}
	}
	
	/**
	 * The layout is rebuilt from scratch instead of patched. Revalidate and repaint are needed so
	 * Swing lays out and redraws the changed children.
	 */
	private void rebuild() {
		removeAllComponents();
		initInstructions();
		revalidateAll();
	}
	
	private void removeAllComponents() {
		removeAll();
	}
	
	private void revalidateAll() {
		revalidate();
		repaint();
	}

	public IterableInstructionPanel getParentInstruction() {
		return parent;
	}

	/**
	 * Returns a new list, so callers can't add or remove entries in the internal list. The panels
	 * themselves are the same objects.
	 */
	public List getInstructions() {
		List copy = new LinkedList();
		Iterator instructionIt = instructions.iterator();
		while (instructionIt.hasNext()) {
			InstructionPanel instr = (InstructionPanel) instructionIt.next();
			copy.add(instr);
		}
		return copy;
	}
	
	/**
	 * The index is only given to the new panel. The panel is always appended at the end of the
	 * list, not inserted at that position. Unknown tokens[0] values make createInstruction throw
	 * before anything is added.
	 */
	public InstructionPanel addInstruction(int index, String[] tokens) {
		InstructionPanel instruction = InstructionPanel.createInstruction(index, parent, tokens, context);
		instructions.add(instruction);
		rebuild();
		return instruction;
	}
	
	/**
	 * Removal goes by equals. A panel that isn't in the list leaves it unchanged, but the layout
	 * is still rebuilt.
	 */
	public void removeInstruction(InstructionPanel instruction) {
		instructions.remove(instruction);
		rebuild();
	}

	@Override
	public void onLanguageChanged() {
		Iterator instructionIt = instructions.iterator();
		while (instructionIt.hasNext()) {
			InstructionPanel instr = (InstructionPanel) instructionIt.next();
			instr.onLanguageChanged();
		}
	}
}
