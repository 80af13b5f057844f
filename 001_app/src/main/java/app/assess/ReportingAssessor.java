package app.assess;

import brirara.BriraRa;

import app.criteria.Criterion;
import app.criteria.CriterionList;
import app.errors.AssessError;
import app.errors.ErrorPhase;
import app.errors.PhaseError;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/** 
 * Does not apply corrections and does not restart the assessment.
 * The assessment stops at the earliest error.
 */

public class ReportingAssessor extends Assessor {
	
	public ReportingAssessor(BriraRa briraRa, CriterionList properties, String language) {
		super(briraRa, properties, language);
	}
	
	//////////
	
	@Override
	protected PhaseError buildCompilationError(Criterion bugsProp, 
			String fileName, int lineNumber, String reason) {
		Map content = new HashMap();
		content.put("File name", fileName);
		content.put("Line number", lineNumber);
		content.put("Reason", reason);
		return new PhaseError(bugsProp.getName(), ErrorPhase.Compilation, content);
	}
	
	//////////

	@Override
	protected Map styleCheck(CriterionList props) {
		Map results = new HashMap();
		Iterator iter = props.iterator();
		while (iter.hasNext()) {
			Criterion stat = (Criterion) iter.next();
			// Leave corrections aside
			results.put(stat.getName(), super.passResult(stat));
		}
		return results;
	}
	
	@Override
	protected Map analysisCheck(CriterionList props) {
		Map results = new HashMap();
		Iterator iter = props.iterator();
		while (iter.hasNext()) {
			Criterion stat = (Criterion) iter.next();
			// Leave corrections aside
			results.put(stat.getName(), super.passResult(stat));
		}
		return results;
	}
	
	@Override
	protected Map functionalityCheck(CriterionList props) {
		Map results = new HashMap();
		Iterator iter = props.iterator();
		while (iter.hasNext()) {
			Criterion stat = (Criterion) iter.next();
			String statName = stat.getName();
			boolean ok = super.checkPasses(stat);
			String[] test = (ok ? super.runTests(stat) : null);
			AssessError result;
			if (!ok) {
				// Leave corrections aside
				result = super.buildResult(ErrorPhase.Checks, stat, null);
			} else if (test != null) {
				// Leave corrections aside
				Map content = new Hashtable();
				content.put("Test", test);
				result = super.buildResult(ErrorPhase.Tests, stat, content);
			} else {
				result = super.passResult(stat);
			}
			results.put(statName, result);
		}
		return results;
	}
	
	@Override
	protected Map executionCheck(CriterionList props) {
		Map results = new HashMap();
		Iterator iter = props.iterator();
		while (iter.hasNext()) {
			Criterion stat = (Criterion) iter.next();
			// Leave corrections aside
			results.put(stat.getName(), super.passResult(stat));
		}
		return results;
	}

}
