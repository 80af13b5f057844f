/*
 * Assessor variant that tries to solve failing functionality criteria. When solveAndVerify
 * succeeds, it applies the penalty, records a pass and adds a "restart" key, so run recompiles and
 * goes through the phases again. Style and analysis criteria all pass. Execution criteria get null
 * results.
 */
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
	protected PhaseError buildCompilationError(Criterion errorsCriterion, 
			String fileName, int lineNumber, String reason) {
		Map content = new HashMap();
		content.put("File name", fileName);
		content.put("Line number", lineNumber);
		content.put("Reason", reason);
		return new PhaseError(errorsCriterion.getName(), ErrorPhase.Compilation, content);
	}
	
	//////////

	@Override
	protected Map styleCheck(CriterionList props) {
		Map results = new HashMap();
		Iterator iter = props.iterator();
		while (iter.hasNext()) {
			Criterion criterion = (Criterion) iter.next();
			results.put(criterion.getName(), super.passResult(criterion));
		}
		return results;
	}
	
	@Override
	protected Map analysisCheck(CriterionList props) {
		Map results = new HashMap();
		Iterator iter = props.iterator();
		while (iter.hasNext()) {
			Criterion criterion = (Criterion) iter.next();
			results.put(criterion.getName(), super.passResult(criterion));
		}
		return results;
	}
	
	@Override
	protected Map functionalityCheck(CriterionList props) {
		Map results = new HashMap();
		Iterator iter = props.iterator();
		while (iter.hasNext()) {
			Criterion criterion = (Criterion) iter.next();
			String criterionName = criterion.getName();
			boolean ok = super.checkPasses(criterion);
			// Tests run only after a passing check, so a failed check always takes the first
			// branch.
			String[] test = (ok ? super.runTests(criterion) : null);
			AssessError result;
			if (!ok) {
				// When solving fails, the project has been put back from its snapshot and a Checks
				// PhaseError is recorded.
				if (!super.solveAndVerify(criterion)) {
					result = super.buildResult(ErrorPhase.Checks, criterion, null);
				} else {
					super.applyPenalty(ErrorPhase.Checks, criterion);
					// The "restart" key holds null. The loop still finishes the remaining criteria
					// in this batch before runPhase sees the key.
					results.put("restart", null);
					result = super.passResult(criterion);
				}
			} else if (test != null) {
				// For failing tests the solve attempt is the same, but the error keeps the failing
				// test array under "Test".
				if (!super.solveAndVerify(criterion)) {
					Map content = new Hashtable();
					content.put("Test", test);
					result = super.buildResult(ErrorPhase.Tests, criterion, content);
				} else {
					super.applyPenalty(ErrorPhase.Tests, criterion);
					results.put("restart", null);
					result = super.passResult(criterion);
				}
			} else {
				result = super.passResult(criterion);
			}
			results.put(criterionName, result);
		}
		return results;
	}
	
	@Override
	protected Map executionCheck(CriterionList props) {
		Map results = new HashMap();
		Iterator iter = props.iterator();
		while (iter.hasNext()) {
			Criterion criterion = (Criterion) iter.next();
			// A null is neither a SetupError nor a PhaseError. These criteria never count as
			// passed for linked criteria, and they never stop the run.
			results.put(criterion.getName(), null);
		}
		return results;
	}

}
