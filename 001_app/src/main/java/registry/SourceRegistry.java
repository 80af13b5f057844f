/*
 * Static facade that gives callers integer handles to opened ProjectAssessment objects instead of
 * the objects themselves. open creates an assessment for an exercise folder and session and
 * returns its handle; every other method takes that handle and forwards to the assessment, or to
 * one of its criteria found by name. Criteria, metrics and projects are addressed by name or
 * index, and lists of them are turned into lists of names or metric indexes before they are
 * returned.
 */
package registry;

import app.assessment.ProjectAssessment;
import app.criteria.Criterion;
import app.metrics.Metric;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SourceRegistry  {
	private static SourceRegistry instance = new SourceRegistry();
	
	public static SourceRegistry getInstance() {
		return instance;
	}
	
	/**
	 * Handles are positions in this list; nothing is ever removed, so a handle stays valid for the
	 * life of the registry.
	 */
	private final List sources = new LinkedList();
	
	/**
	 * An unknown handle makes LinkedList.get throw IndexOutOfBoundsException.
	 */
	private ProjectAssessment getSource(int sourceId) {
		return (ProjectAssessment)this.sources.get(sourceId);
	}

    // General data

	public int open(File exerciseDir, String sessionId) {
		ProjectAssessment assessment = new ProjectAssessment(exerciseDir, sessionId);
		this.sources.add(assessment);
		// The new handle is the index just appended, so the first open returns 0, the next 1.
		return this.sources.size() - 1;
	}

	public String getSessionId(int sourceId) {
		return getSource(sourceId).getSessionId();
	}

	public String getSolutionPath(int sourceId) {
		return getSource(sourceId).getSolutionPath();
	}

	public String getHandoversPath(int sourceId) {
		return getSource(sourceId).getHandoversPath();
	}

	public String getAssessedPath(int sourceId) {
		return getSource(sourceId).getAssessedPath();
	}

	public String getInstructionsFile(int sourceId) {
		return getSource(sourceId).getInstructionsFile();
	}

	public String getInstructionsPath(int sourceId) {
		return getSource(sourceId).getInstructionsPath();
	}
	
	// Root

	public List getCriterionNames(int sourceId) {
		return getSource(sourceId).getCriterionNames();
	}
	
	public List<String> getActiveCriterionNames(int sourceId) {
		return getSource(sourceId).getActiveCriterionNames();
	}

	public String getCriterionName(int sourceId, String source) {
		return getSource(sourceId).getCriterionName(source);
	}
	
	// Nodes

	public List getChildNames(int sourceId, String criterionName) {
		// Returns names rather than Criterion objects, in the order getChildren gives them.
		List items = getSource(sourceId).getCriterion(criterionName).getChildren();
		List values = new LinkedList();
		for(Iterator i=items.iterator();i.hasNext();) {
			Criterion item = (Criterion)i.next();
			values.add(item.getName());
		}
		return values;
	}

	public String getSummary(int sourceId, String criterionName) {
		return getSource(sourceId).getCriterion(criterionName).getSummary();
	}

	public String getDetail(int sourceId, String criterionName) {
		return getSource(sourceId).getCriterion(criterionName).getDetail();
	}

	/**
	 * Overloads the private getSource(int) but returns the criterion's source string rather than
	 * an assessment.
	 */
	public String getSource(int sourceId, String criterionName) {
		return getSource(sourceId).getCriterion(criterionName).getSource();
	}

	public double getScore(int sourceId, String criterionName) {
		return getSource(sourceId).getCriterion(criterionName).getScore();
	}

	public double getTotalScore(int sourceId, String criterionName) {
		return getSource(sourceId).getCriterion(criterionName).getTotalScore();
	}

	public boolean isAutomatic(int sourceId, String criterionName) {
		return getSource(sourceId).isAutomatic(criterionName);
	}

	public boolean isIncluded(int sourceId, String criterionName) {
		return getSource(sourceId).isIncluded(criterionName);
	}
	
	// Selection
	
	public List getMetricIds(int sourceId, String criterionName) {
		// getResults and getResultItems are both read as Metric objects, and each is reduced to
		// its getIndex value, which later calls pass back as metricId.
		List metrics = getSource(sourceId).getResults(criterionName);
		List ids = new LinkedList();
		for(Iterator i=metrics.iterator();i.hasNext();) {
			Metric metric = (Metric)i.next();
			ids.add(metric.getIndex());
		}
		return ids;
	}
	
	public List getFindingIds(int sourceId, String criterionName) {
		List metrics = getSource(sourceId).getResultItems(criterionName);
		List ids = new LinkedList();
		for(Iterator i=metrics.iterator();i.hasNext();) {
			Metric metric = (Metric)i.next();
			ids.add(metric.getIndex());
		}
		return ids;
	}

	/**
	 * The metricId is resolved within the named criterion through findMetric, so an index from
	 * another criterion may not match.
	 */
	public double getMetricValue(int sourceId, String criterionName, int metricId) {
		return getSource(sourceId).getCriterion(criterionName).findMetric(metricId).getValue();
	}
	
	public String getMetricMessage(int sourceId, String criterionName, int metricId) {
		return getSource(sourceId).getCriterion(criterionName).findMetric(metricId).getMessage();
	}
	
	// Actions

	public int addResult(int sourceId, String criterionName, double score, String message) {
		// Returns the index of the newly added metric, usable with attachResult, detachResult and
		// the metric getters.
		return getSource(sourceId).addResult(criterionName, score, message).getIndex();
	}
	
	public void attachResult(int sourceId, String criterionName, int metricId) {
		ProjectAssessment assessment = getSource(sourceId);
		// The metric is looked up by index on the criterion first and then handed as an object to
		// the assessment.
		assessment.attachResult(criterionName, assessment.getCriterion(criterionName).findMetric(metricId));
	}
	
	public void detachResult(int sourceId, String criterionName, int metricId) {
		ProjectAssessment assessment = getSource(sourceId);
		assessment.detachResult(criterionName, assessment.getCriterion(criterionName).findMetric(metricId));
	}

	// Handover
	
	public int countProjects(int sourceId) {
		return getSource(sourceId).countProjects();
	}

	public int countPendingProjects(int sourceId) {
		return getSource(sourceId).countPendingProjects();
	}
	
	public String getCurrentProject(int sourceId) {
		return getSource(sourceId).getCurrentProject();
	}
	
	public List getProjectNames(int sourceId) {
		return getSource(sourceId).getProjectNames();
	}
	
	public List getMarks(int sourceId, String projectName) {
		return getSource(sourceId).getMarks(projectName);
	}

	public String getReport(int sourceId, String projectName) {
		return getSource(sourceId).getReport(projectName);
	}
	
	public boolean hasPendingProjects(int sourceId) {
		return getSource(sourceId).hasPendingProjects();
	}
	
	// Actions
	
	public void startNextProject(int sourceId) {
		// These project actions only forward to the assessment; any order they need is kept by
		// ProjectAssessment.
		getSource(sourceId).startNextProject();
	}

	public void startProject(int sourceId, String projectName) {
		getSource(sourceId).startProject(projectName);
	}

	public void assess(int sourceId) {
		getSource(sourceId).assess();
	}

	public void save(int sourceId) {
		getSource(sourceId).save();
	}

	/**
	 * The map comes straight from the assessment, without conversion.
	 */
	public Map getAssessmentData(int sourceId) {
		return getSource(sourceId).getAssessmentData();
	}

	public void complete(int sourceId) {
		getSource(sourceId).complete();
	}

	public boolean isManualMode(int sourceId) {
		return getSource(sourceId).isManualMode();
	}

	public String getReportText(int sourceId) {
		return getSource(sourceId).getReportText();
	}
}
