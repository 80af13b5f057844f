/*
 * Ordered instructions for one exercise phase; every call forwards to an InstructionList built
 * with no owner, so instructions added here get a null parent.
 */
package app.model;

import app.model.instruction.Instruction;
import app.model.instruction.InstructionList;

import java.util.List;

public class InstructionSequence {
	
	private final InstructionList list;
	
	public InstructionSequence() {
		list = new InstructionList();
	}
	
	public List getItems() {
		// InstructionList returns a new list, so changing it does not change the sequence.
		return list.getItems();
	}
	
	public Instruction getItem(int index) {
		return list.getItem(index);
	}
	
	public void addItem(Instruction instruction) {
		list.addItem(instruction);
	}
	
	public void insertItem(int index, Instruction instruction) {
		list.insertItem(index, instruction);
	}
	
	public void removeItem(int index) {
		list.removeItem(index);
	}
	
	public void removeItem(Instruction instruction) {
		list.removeItem(instruction);
	}
}
