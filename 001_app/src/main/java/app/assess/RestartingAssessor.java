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
 * Applies corrections. When a correction is applied, 
 * it restarts the assessment from scratch. 
 */

public class RestartingAssessor extends Assessor {
	
	public RestartingAssessor(BriraRa briraRa, CriterionList properties, String language) {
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
				if (!super.solveAndVerify(stat)) {
					result = super.buildResult(ErrorPhase.Checks, stat, null);
				} else {
					super.applyPenalty(ErrorPhase.Checks, stat);
					results.put("restart", null);
					result = super.passResult(stat);
				}
			} else if (test != null) {
				if (!super.solveAndVerify(stat)) {
					Map content = new Hashtable();
					content.put("Test", test);
					result = super.buildResult(ErrorPhase.Tests, stat, content);
				} else {
					super.applyPenalty(ErrorPhase.Tests, stat);
					results.put("restart", null);
					result = super.passResult(stat);
				}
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
			results.put(stat.getName(), null);
		}
		return results;
	}

}
