/*
 * The phases of a property, each with its own instruction sequence; their names are stored in the
 * data file.
 */
package exercise.logic;

public enum PhaseType {
	
	Check,
	Solve,
	Test
	
}
