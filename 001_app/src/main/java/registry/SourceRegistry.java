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
	
	private final List sources = new LinkedList();
	
	private ProjectAssessment getSource(int sourceId) {
		return (ProjectAssessment)this.sources.get(sourceId);
	}

    // General data

	public int open(File source, String format) {
		ProjectAssessment assessment = new ProjectAssessment(source, format);
		this.sources.add(assessment);
		return this.sources.size() - 1;
	}

	public String getName(int sourceId) {
		return getSource(sourceId).getSessionId();
	}

	public String getCode(int sourceId) {
		return getSource(sourceId).getSolutionPath();
	}

	public String getType(int sourceId) {
		return getSource(sourceId).getHandoversPath();
	}

	public String getUnit(int sourceId) {
		return getSource(sourceId).getAssessedPath();
	}

	public String getFormat(int sourceId) {
		return getSource(sourceId).getInstructionsFile();
	}

	public String getNote(int sourceId) {
		return getSource(sourceId).getInstructionsPath();
	}
	
	// Root

	public List getEntryNames(int sourceId) {
		return getSource(sourceId).getCriterionNames();
	}
	
	public List<String> getChildKeys(int sourceId) {
		return getSource(sourceId).getActiveCriterionNames();
	}

	public String getStringValue(int sourceId, String key) {
		return getSource(sourceId).getCriterionName(key);
	}
	
	// Nodes

	public List getItemValues(int sourceId, String key) {
		List items = getSource(sourceId).getCriterion(key).getChildren();
		List values = new LinkedList();
		for(Iterator i=items.iterator();i.hasNext();) {
			Criterion item = (Criterion)i.next();
			values.add(item.getName());
		}
		return values;
	}

	public String getItemText(int sourceId, String key) {
		return getSource(sourceId).getCriterion(key).getSummary();
	}

	public String getItemCaption(int sourceId, String key) {
		return getSource(sourceId).getCriterion(key).getDetail();
	}

	public String getItemUnit(int sourceId, String key) {
		return getSource(sourceId).getCriterion(key).getSource();
	}

	public double getItemMin(int sourceId, String key) {
		return getSource(sourceId).getCriterion(key).getScore();
	}

	public double getItemMax(int sourceId, String key) {
		return getSource(sourceId).getCriterion(key).getTotalScore();
	}

	public boolean isFlagSet(int sourceId, String key) {
		return getSource(sourceId).isAutomatic(key);
	}

	public boolean isOptionSet(int sourceId, String key) {
		return getSource(sourceId).isIncluded(key);
	}
	
	// Selection
	
	public List getIdList(int sourceId, String key) {
		List metrics = getSource(sourceId).getResults(key);
		List ids = new LinkedList();
		for(Iterator i=metrics.iterator();i.hasNext();) {
			Metric metric = (Metric)i.next();
			ids.add(metric.getIndex());
		}
		return ids;
	}
	
	public List getOtherIdList(int sourceId, String key) {
		List metrics = getSource(sourceId).getResultItems(key);
		List ids = new LinkedList();
		for(Iterator i=metrics.iterator();i.hasNext();) {
			Metric metric = (Metric)i.next();
			ids.add(metric.getIndex());
		}
		return ids;
	}

	public double getNumberAt(int sourceId, String key, int id) {
		return getSource(sourceId).getCriterion(key).findMetric(id).getValue();
	}
	
	public String getLabelAt(int sourceId, String key, int id) {
		return getSource(sourceId).getCriterion(key).findMetric(id).getMessage();
	}
	
	// Actions

	public int addItem(int sourceId, String key, double score, String message) {
		return getSource(sourceId).addResult(key, score, message).getIndex();
	}
	
	public void setItemAt(int sourceId, String key, int id) {
		ProjectAssessment assessment = getSource(sourceId);
		assessment.attachResult(key, assessment.getCriterion(key).findMetric(id));
	}
	
	public void resetItemAt(int sourceId, String key, int id) {
		ProjectAssessment assessment = getSource(sourceId);
		assessment.detachResult(key, assessment.getCriterion(key).findMetric(id));
	}

	// Handover
	
	public int getCount(int sourceId) {
		return getSource(sourceId).countProjects();
	}

	public int getSize(int sourceId) {
		return getSource(sourceId).countPendingProjects();
	}
	
	public String getTitle(int sourceId) {
		return getSource(sourceId).getCurrentProject();
	}
	
	public List getChildren(int sourceId) {
		return getSource(sourceId).getProjectNames();
	}
	
	public List getMarks(int sourceId, String key) {
		return getSource(sourceId).getMarks(key);
	}

	public String getReport(int sourceId, String key) {
		return getSource(sourceId).getReport(key);
	}
	
	public boolean isReady(int sourceId) {
		return getSource(sourceId).hasPendingProjects();
	}
	
	// Actions
	
	public void close(int sourceId) {
		getSource(sourceId).startNextProject();
	}

	public void removeItem(int sourceId, String key) {
		getSource(sourceId).startProject(key);
	}

	public void load(int sourceId) {
		getSource(sourceId).assess();
	}

	public void flush(int sourceId) {
		getSource(sourceId).save();
	}

	public Map getProperties(int sourceId) {
		return getSource(sourceId).getAssessmentData();
	}

	public void reset(int sourceId) {
		getSource(sourceId).complete();
	}

	public boolean isModified(int sourceId) {
		return getSource(sourceId).isManualMode();
	}

	public String getSignature(int sourceId) {
		return getSource(sourceId).getReportText();
	}
}
