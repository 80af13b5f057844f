/*
 * Shows and edits the instructions of one phase of a property, using ExerciseLogic as the record.
 * The constructor adds the add-button row, whose buttons come from the subclass's
 * createAddButtons, and loads the instruction panels recursively. Instruction panels call back
 * through InstructionContext for variable names, input components, applying values and removal.
 * Each change is written to ExerciseLogic first, then the panels are updated, or rebuilt by reload
 * after a removal. addInstruction picks a method when no tokens are given, and findList places the
 * new panel under its list instruction.
 */
package app.ui.context;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import app.core.LanguageListener;
import app.core.TranslationBinder;
import app.core.Translator;
import app.ui.TabbedTestPanel;
import app.ui.elements.ArrayElementsPanel;
import app.ui.elements.InstructionContext;
import app.ui.params.InstructionListPanel;
import app.ui.params.InstructionPanel;
import app.ui.params.IterableInstructionPanel;
import editor.picker.MethodPickerDialog;
import exercise.logic.ExerciseLogic;
import exercise.logic.InstructionType;
import exercise.logic.PhaseType;

/**
 * The instructions of one phase of a property, kept in ExerciseLogic, and the context of their panels.
 */
abstract class PhasePanel extends JPanel implements LanguageListener, InstructionContext {

	private static final long serialVersionUID = 1L;

	/**
	 * Shared logic singleton, read and changed by every panel of the phase.
	 */
	private final ExerciseLogic logic = ExerciseLogic.getInstance();
	private final PhaseType phase;
	private final int propertyId;
	/**
	 * Created even for property 0, where it is never shown.
	 */
	private final InstructionListPanel instructions = new InstructionListPanel(this);

	/**
	 * Binds the texts of the add buttons so onLanguageChanged can retranslate them.
	 */
	protected final TranslationBinder translator = new TranslationBinder();

	protected PhasePanel(TabbedTestPanel owner, PhaseType phase) {
		this.phase = phase;
		// The property is fixed for the panel's life.
		this.propertyId = owner.getPropertyId();
		setLayout(new BorderLayout());
		// The root of the properties has no instructions
		if (propertyId == 0)
			return;
		// Parent 0 makes the subclass's buttons add top-level instructions.
		add(new ArrayElementsPanel(this, 0), BorderLayout.NORTH);
		add(new JScrollPane(instructions), BorderLayout.CENTER);
		loadInstructions(instructions, logic.getRootInstructionIds(propertyId, phase),
				logic.getActiveInstructionIds(propertyId, phase));
	}

	// Shows the instructions of ExerciseLogic, the accepted ones with their values and locked
	private void loadInstructions(InstructionListPanel list, List ids, List activeIds) {
		for (Iterator it = ids.iterator(); it.hasNext();) {
			int id = ((Integer) it.next()).intValue();
			Map info = logic.getInstructionInfo(propertyId, phase, id);
			// The panel is built from the tokens stored with the instruction.
			InstructionPanel panel = list.addInstruction(id, (String[]) info.get("instructionInfo"));
			// Nested instructions are loaded into the list panel's own list before its values are
			// set.
			if (panel instanceof IterableInstructionPanel)
				loadInstructions(((IterableInstructionPanel) panel).getInstructionList(),
						logic.getChildInstructionIds(propertyId, phase, id),
						logic.getActiveChildInstructionIds(propertyId, phase, id));
			// Instructions that are not active are shown without their values and stay editable.
			if (activeIds.contains(Integer.valueOf(id))) {
				panel.setValues(info);
				panel.enterModifyMode();
			}
		}
	}

	private void reload() {
		// Every panel is removed and rebuilt, since a removal can also drop instructions inside
		// other lists.
		for (Iterator it = instructions.getInstructions().iterator(); it.hasNext();)
			instructions.removeInstruction((InstructionPanel) it.next());
		loadInstructions(instructions, logic.getRootInstructionIds(propertyId, phase),
				logic.getActiveInstructionIds(propertyId, phase));
	}

	/** @return a button which adds the instruction (a method of target, picked, if tokens is null) under the list instruction */
	protected JButton createAddButton(String key, String text, int parentInstructionId, String[] tokens, Class target) {
		JButton button = new JButton(text);
		translator.bind(button, key, text);
		// Tokens and target are passed on to addInstruction when the button is pressed.
		button.addActionListener(new AddInstructionListener(this, parentInstructionId, tokens, target));
		return button;
	}

	/** @return the buttons which add a method of the target class, or an array */
	protected List createMethodButtons(int parentInstructionId) {
		List buttons = new LinkedList();
		buttons.add(createAddButton("@0750", "Add method", parentInstructionId, null, getTargetClass()));
		// Fixed tokens, so no method picker is shown.
		buttons.add(createAddButton("@0751", "Add array", parentInstructionId, new String[] {"Array"}, null));
		return buttons;
	}

	/** @return the class whose methods the method picker offers */
	protected abstract Class getTargetClass();

	final void addInstruction(int parentInstructionId, String[] tokens, Class target) {
		// A null result from the picker means it was closed without a choice, and nothing is
		// added.
		if (tokens == null)
			tokens = pickMethod(target);
		if (tokens == null)
			return;
		// Method tokens take their kind from the return type in tokens[3], for example int[] gives
		// List; others name the type, for example GenerationTest.
		InstructionType type = tokens[0].equals("Method") ? InstructionContext.parseType(tokens[3])
				: InstructionType.valueOf(tokens[0]);
		// Stored in ExerciseLogic first; the id it returns then names the new panel.
		int id = logic.addInstruction(propertyId, phase, type, parentInstructionId, tokens);
		findList(instructions, parentInstructionId).addInstruction(id, tokens).expand();
	}

	private String[] pickMethod(Class target) {
		Translator translator = Translator.getInstance();
		MethodPickerDialog dialog = new MethodPickerDialog("@1450", "Select a method", target);
		// The dialog follows language changes only while it is shown here; onLanguageChanged sets
		// its texts in the current language first.
		translator.addListener(dialog);
		dialog.onLanguageChanged();
		dialog.showDialog();
		translator.removeListener(dialog);
		return dialog.getResult();
	}

	private InstructionListPanel findList(InstructionListPanel list, int listInstructionId) {
		// Id 0 stands for the phase's own top-level list.
		if (listInstructionId == 0)
			return list;
		// A depth-first search over list instructions, matching the panel index against the
		// instruction id; null if none matches.
		for (Iterator it = list.getInstructions().iterator(); it.hasNext();) {
			Object panel = it.next();
			if (!(panel instanceof IterableInstructionPanel))
				continue;
			IterableInstructionPanel iterable = (IterableInstructionPanel) panel;
			if (iterable.getIndex() == listInstructionId)
				return iterable.getInstructionList();
			InstructionListPanel found = findList(iterable.getInstructionList(), listInstructionId);
			if (found != null)
				return found;
		}
		return null;
	}

	// The variables which the accepted instructions of the phase declare, with their types
	private void collectVariables(List ids, Map variables) {
		for (Iterator it = ids.iterator(); it.hasNext();) {
			int id = ((Integer) it.next()).intValue();
			Map info = logic.getInstructionInfo(propertyId, phase, id);
			String[] tokens = (String[]) info.get("instructionInfo");
			// Instructions without an object name declare no variable.
			String name = (String) info.get("objectName");
			boolean list = logic.getInstructionType(propertyId, phase, id) == InstructionType.List;
			// An array variable gets its element type with [] added, for example int gives int[].
			if (name != null && tokens[0].equals("Array"))
				variables.put(name, info.get("arrayType") + "[]");
			else if (name != null)
				variables.put(name, list ? tokens[3].replace("[]", "") : tokens[3]);
			// Variables declared inside a list count too, recursively.
			if (list)
				collectVariables(logic.getChildInstructionIds(propertyId, phase, id), variables);
		}
	}

	@Override
	public String getTypeLabel(String type, InstructionPanel panel) {
		// Non-word characters are removed and the first letter lowercased, then the panel index
		// added: int[] with index 7 gives int7, String with 3 gives string3.
		String name = type.replaceAll("\\W", "");
		return Character.toLowerCase(name.charAt(0)) + name.substring(1) + panel.getIndex();
	}

	@Override
	public Component createComponent(String type, InstructionPanel panel) {
		JComponent component;
		// Primitives and String are typed in; other types are chosen from the declared variables.
		if (InstructionContext.parseType(type) == InstructionType.Primitive) {
			component = new JTextField(6);
		} else {
			Map variables = new LinkedHashMap();
			// Starts from all root instructions, not only active ones; the LinkedHashMap keeps
			// declaration order.
			collectVariables(logic.getRootInstructionIds(propertyId, phase), variables);
			Vector names = new Vector();
			for (Iterator it = variables.keySet().iterator(); it.hasNext();) {
				Object name = it.next();
				// The declared type must equal the type exactly, so an int[] input lists only
				// int[] variables.
				if (type.equals(variables.get(name)))
					names.add(name);
			}
			component = new JComboBox(names);
		}
		// The component is named after its type, as InstructionContext requires.
		component.setName(type);
		return component;
	}

	@Override
	public void select(InstructionPanel panel) {
		panel.toggleDetails();
	}

	@Override
	public void applyChanges(InstructionPanel panel) {
		// Nothing is stored while a value is missing; the user gets a warning instead.
		if (!panel.isComplete()) {
			Translator t = Translator.getInstance();
			JOptionPane.showMessageDialog(null, t.translate("@0755", "Fill in every value of the instruction"),
					t.translate("@0754", "Incomplete instruction"), JOptionPane.WARNING_MESSAGE);
			return;
		}
		// Stored before locking, so the panel shows what ExerciseLogic holds.
		logic.setInstructionProperties(propertyId, phase, panel.getIndex(), panel.getValues());
		panel.enterModifyMode();
	}

	@Override
	public void startModifying(InstructionPanel panel) {
		panel.exitModifyMode();
	}

	/** Removes the instruction and the instructions which use its result */
	@Override
	public void remove(InstructionPanel panel) {
		// The ids are removed from last to first, so for 5, 8, 9 the order is 9, 8, 5.
		List ids = logic.getRelatedInstructionIds(propertyId, phase, panel.getIndex());
		for (int i = ids.size() - 1; i >= 0; i--)
			logic.removeInstruction(propertyId, phase, ((Integer) ids.get(i)).intValue());
		reload();
		// Needed because reload changes the components without laying them out again.
		revalidate();
		repaint();
	}

	@Override
	public void onLanguageChanged() {
		translator.refresh();
		// The list panel passes the change on to its own instruction panels.
		instructions.onLanguageChanged();
	}
}
