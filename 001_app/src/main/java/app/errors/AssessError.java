package app.errors;

/**
 * Parent class for all the errors thrown during assessments
 */
public class AssessError 
{	
	
	// Error message
	private final String message;
	
	/**
	 * Initialise this error
	 * 
	 * @param message [String] Error message
	 */
	public AssessError(String message)
	{
		// The message may be null, since UnknownError passes none.
		this.message = message;
	}
	
	/**
	 * Get error message
	 * 
	 * @return [String] Message
	 */
	public String getMessage()
	{
		return message;
	}

}
