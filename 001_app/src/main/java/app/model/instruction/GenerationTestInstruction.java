package app.model.instruction;

/**
 * GenerationTest-type instruction from Instruction.create; all behaviour comes from Instruction.
 */
public class GenerationTestInstruction extends Instruction {
	
	public GenerationTestInstruction(int id, String[] args) {
		
		super(id, args);
	}
}
