package app.model.instruction;

/**
 * Primitive-type instruction from Instruction.create; all behaviour comes from Instruction.
 */
public class PrimitiveInstruction extends Instruction {
	
	public PrimitiveInstruction(int id, String[] args) {
		
		super(id, args);
	}
}
