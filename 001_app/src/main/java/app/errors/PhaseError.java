package app.errors;

import java.util.Map;

/**
 * Error thrown when an assessment encounters an error in a certain phase
 */
public class PhaseError extends AssessError
{
	
	// Phase of the error
	private final ErrorPhase phase;
	// Additional error details
	private final Map details;
	
	/**
	 * Initialise this error
	 * 
	 * @param message [String] Error message
	 * @param phase [ErrorPhase] Phase of the error
	 * @param details [Map] Properties of the error
	 */
	public PhaseError(String message, ErrorPhase phase, Map details)
	{
		super(message);
		// The details map is stored as given, neither copied nor checked for null. Later changes
		// made by the caller show through getDetails.
		this.phase = phase;
		this.details = details;
	}
	
	/**
	 * Get the phase of the error
	 * 
	 * @return [ErrorPhase] The phase of the error
	 */
	public ErrorPhase getPhase() 
	{
		return phase;
	}
	
	/**
	 * Get the details of the error
	 * 
	 * @return [Map] Details of the error
	 */
	public Map getDetails() 
	{
		return details;
	}
}
