/*
 * The kinds of instruction; their names are written to and read back from the exercise data file.
 */
package exercise.logic;

public enum InstructionType {
	
	Void,
	Primitive,
	Object,
	List,
	Array,
	ManualTest,
	GenerationTest

}
