package app.errors;

/**
 * Error thrown when attempted to run an assessment without the necessary setup
 */
public class SetupError extends AssessError
{
	/**
	 * Initialise this error
	 * 
	 * @param message [String] Error message
	 */
	public SetupError(String message)
	{
		// Only a message is kept; no phase or details are attached.
		super(message);
	}
}
