package app.metrics;

/**
 * Representation of metrics for a criterion
 */
public class Metric 
{
	
	// Current metric index
	private static int nextIndex = 0;
	
	// Index of the metric
	private final int index;
	// Value of the metric
	private final double value;
	// Returned message of the metric
	private final String message;
	
	/**
	 * Initialise the metric with the provided information
	 * 
	 * @param value [double] Value of the metric
	 * @param message [String] Returned message of the metric
	 */
	public Metric(double value, String message)
	{
		// Indices come from one static counter shared by every metric, so they rise in creation
		// order (0, 1, 2, ...). MetricStore.reset does not restart the counter.
		this.index = nextIndex++;
		this.value = value;
		this.message = message;
	}
	
	/**
	 * Get the index of the metric
	 * 
	 * @return [int] Index of the metric
	 */
	public int getIndex()
	{
		return index;
	}
	
	/**
	 * Get the value of the metric
	 * 
	 * @return [double] Value of the metric
	 */
	public double getValue()
	{
		return value;
	}
	
	/**
	 * Get the returned message of the metric
	 * 
	 * @return [String] Returned message of the metric
	 */
	public String getMessage()
	{
		return message;
	}
}
