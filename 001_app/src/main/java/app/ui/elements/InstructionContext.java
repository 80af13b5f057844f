package app.ui.elements;

import java.awt.Component;
import java.util.List;

import app.ui.params.InstructionPanel;
import exercise.logic.InstructionType;

/** The phase (check, solve or test) which holds instruction panels, and acts on them. */
public interface InstructionContext {

	/**
	 * @param returnType the return type of a method, as the method picker gives it
	 * @return the kind of instruction which calls the method
	 */
	public static InstructionType parseType(String returnType) {
		if (returnType.equals("void"))
			return InstructionType.Void;
		if (returnType.endsWith("[]"))
			return InstructionType.List;
		switch (returnType) {
		case "byte": case "short": case "int": case "long": case "float": case "double":
		case "boolean": case "char": case "String":
			return InstructionType.Primitive;
		default:
			return InstructionType.Object;
		}
	}

	/** @return a valid variable name for a value of the type, unique in the phase and stable for the panel */
	public String getTypeLabel(String type, InstructionPanel panel);

	/** @return the input for a value of the type, named after the type */
	public Component createComponent(String type, InstructionPanel panel);

	/** @return the buttons which add instructions under the list instruction (0: the phase itself) */
	public List createAddButtons(int parentInstructionId);

	public void select(InstructionPanel panel);

	public void applyChanges(InstructionPanel panel);

	public void startModifying(InstructionPanel panel);

	public void remove(InstructionPanel panel);
}
