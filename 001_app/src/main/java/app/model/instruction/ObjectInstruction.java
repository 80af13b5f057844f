package app.model.instruction;

/**
 * Object-type instruction from Instruction.create; all behaviour comes from Instruction.
 */
public class ObjectInstruction extends Instruction {
	
	public ObjectInstruction(int id, String[] args) {
		
		super(id, args);
	}
}
