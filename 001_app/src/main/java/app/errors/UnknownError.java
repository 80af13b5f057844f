package app.errors;

/**
 * Error thrown when an unexpected (internal system) error occurs during an assessment
 */
public class UnknownError extends AssessError 
{
	/**
	 * Initialise this error
	 */
	public UnknownError()
	{
		// No message is given, so getMessage on this error always returns null.
		super(null);
	}
}
