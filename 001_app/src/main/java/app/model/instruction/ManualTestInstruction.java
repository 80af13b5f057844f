package app.model.instruction;

/**
 * ManualTest-type instruction from Instruction.create; all behaviour comes from Instruction.
 */
public class ManualTestInstruction extends Instruction {
	
	public ManualTestInstruction(int id, String[] args) {
		
		super(id, args);
	}
}
