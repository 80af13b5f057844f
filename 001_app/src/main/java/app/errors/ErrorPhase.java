package app.errors;

/**
 * The phase during which an assessment error occurred
 */
public enum ErrorPhase
{
	
	// Codebase was being compiled 
	Compilation,
	// Codebase was being checked
	Checks,
	// Codebase was being tested against the test cases
	Tests
	
}
