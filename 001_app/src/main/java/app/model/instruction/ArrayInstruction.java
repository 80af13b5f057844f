package app.model.instruction;

/**
 * Array-type instruction from Instruction.create; all behaviour comes from Instruction.
 */
public class ArrayInstruction extends Instruction {
	
	public ArrayInstruction(int id, String[] args) {
		
		super(id, args);
	}
}
