package app.model.instruction;

/**
 * Void-type instruction from Instruction.create; all behaviour comes from Instruction.
 */
public class VoidInstruction extends Instruction {
	
	public VoidInstruction(int id, String[] args) {
		
		super(id, args);
	}
}
