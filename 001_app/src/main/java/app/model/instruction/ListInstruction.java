/*
 * Instruction that holds nested instructions in an InstructionList owned by itself, so each item
 * added through it gets this instance as parent. The list methods here forward to that list
 * unchanged. The constructor is protected, so code outside the package obtains instances through
 * Instruction.create with the List type.
 */
package app.model.instruction;

import java.util.List;

public class ListInstruction extends Instruction {
	
	private final InstructionList items;
	
	protected ListInstruction(int id, String[] args) {
		
		super(id, args);
		
		items = new InstructionList(this);
	}
	
	public List getItems() {
		
		return items.getItems();
	}
	
	public Instruction getItem(int index) {
		
		return items.getItem(index);
	}
	
	public void addItem(Instruction instruction) {
		
		items.addItem(instruction);
	}
	
	public void insertItem(int index, Instruction instruction) {
		
		items.insertItem(index, instruction);
	}
	
	public void removeItem(int index) {
		
		items.removeItem(index);
	}
	
	public void removeItem(Instruction instruction) {
		
		items.removeItem(instruction);
	}
}
