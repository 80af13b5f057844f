/*
 * Ordered instruction list that sets each added item's parent to its owner and sets it to null on
 * removal. The owner is null when the no-argument constructor is used. getItems returns a new
 * LinkedList, so order can only change through the insert and remove methods.
 */
package app.model.instruction;

import java.util.LinkedList;
import java.util.List;

public class InstructionList {
	
	private final ListInstruction owner;
	
	private final List items;
	
	public InstructionList() {
		
		this(null);
	}
	
	public InstructionList(ListInstruction owner) {
		
		items = new LinkedList();
		
		this.owner = owner;
	}
	
	public List getItems() {
		
		return new LinkedList(items);
	}
	
	public Instruction getItem(int index) {
		
		return (Instruction) items.get(index);
	}
	
	public void addItem(Instruction instruction) {
		
		insertItem(items.size(), instruction);
	}
	
	public void insertItem(int index, Instruction instruction) {
		
		items.add(index, instruction);
		
		// With a null owner this sets the parent to null, as for top-level phase sequences.
		instruction.setParent(owner);
	}
	
	public void removeItem(int index) {
		
		removeItem(getItem(index));
	}
	
	public void removeItem(Instruction instruction) {
		
		// Matching is by equals, which Instruction leaves as identity; the parent is set to null
		// even when the instruction was not in this list.
		items.remove(instruction);
		
		instruction.setParent(null);
	}
}
