package app.errors;

/**
 * Error thrown when the tests of an assessment fail
 */
public class TestError extends AssessError 
{
	/**
	 * Initialise this error
	 * 
	 * @param message [String] Error message
	 */
	public TestError(String message)
	{
		// Only a message is kept; phase and details belong to PhaseError.
		super(message);
	}
}
