package app.metrics;

import java.util.LinkedList;
import java.util.List;

/**
 * Class which stores metrics and findings
 */
public class MetricStore 
{
	
	// List of all the criterion's metrics
	private final List metrics = new LinkedList();
	// List of all the criterion's metrics which have been deemed as findings
	private final List findings = new LinkedList();
	
	/**
	 * Clear all metrics and findings
	 */
	public void reset()
	{
		metrics.clear();
		findings.clear();
	}
	
	/**
	 * Clear all the findings
	 */
	public void clearFindings()
	{
		// Metrics are kept, so getOrCreateMetric still reuses them after the findings are cleared.
		findings.clear();
	}
	
	/**
	 * Find a metric by its value and message
	 * 
	 * @param value [double] Value to look for
	 * @param message [String] Message to look for
	 * @return [Metric] The metric which has the same value and message, null if not found
	 */
	private Metric findMetric(double value, String message)
	{
		for (Metric metric : (List<Metric>)metrics)
		{
			double metricValue = metric.getValue();
			String metricMessage = metric.getMessage();
			// Doubles are compared exactly, so 0.1 + 0.2 and 0.3 make separate metrics. The
			// message must not be null, because equals is called on it.
			if (value == metricValue && message.equals(metricMessage))
				return metric;
		}
		
		return null;
	}
	
	/**
	 * Get the list of metrics
	 * @return [List] Metrics
	 */
	public List getMetrics()
	{
		// This is the live list, so changes made by callers alter the store.
		return metrics;
	}
	
	/**
	 * Get the list of metrics which have been deemed as a finding
	 * @return [List] Findings
	 */
	public List getFindings()
	{
		return findings;
	}
	
	/**
	 * Get the number of metrics
	 * 
	 * @return [int] Number of metrics
	 */
	public int getMetricCount()
	{
		return metrics.size();
	}
	
	/**
	 * Get the number of findings
	 * 
	 * @return [int] Number of findings
	 */
	public int getFindingCount()
	{
		return findings.size();
	}
	
	/**
	 * Get a metric which has the same value and message, or instantiate
	 * a new metric and add it to the list
	 * 
	 * @param value [double] Value of the metric
	 * @param message [String] Returned string of the metric message
	 * @return [Metric] The found or newly-added metric
	 */
	public Metric getOrCreateMetric(double value, String message)
	{
		// Check if a metric which exists with the same value and message
		Metric metric = findMetric(value, message);
		// A repeated value and message pair returns the existing instance, so the metric count and
		// indices stay unchanged.
		if (metric == null)
		{
			// Create new metric
			metric = new Metric(value, message);
			metrics.add(metric);
		}
		
		return metric;
	}
	
	/**
	 * Add a finding to the list
	 * 
	 * @param metric [Metric] A metric to be added as a finding
	 */
	public void addFinding(Metric metric)
	{
		// There is no duplicate check, so the same metric added twice counts twice in
		// getFindingCount.
		findings.add(metric);
	}
	
	/**
	 * Remove a finding from the list
	 * 
	 * @param metric [Metric] A metric that exists in the findings list
	 */
	public void removeFinding(Metric metric)
	{
		// Only the first occurrence is removed; a metric that isn't present is ignored.
		findings.remove(metric);
	}
	
}
