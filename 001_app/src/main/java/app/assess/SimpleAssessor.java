/*
 * Assessor variant that never stops or restarts on a failure. Each failure becomes a negative
 * finding on its criterion, and every criterion is recorded as passed. A failed compile scores
 * minus the total of all criteria and disables the functionality criteria.
 */
package app.assess;

import brirara.BriraRa;

import app.criteria.Criterion;
import app.criteria.CriterionCategory;
import app.criteria.CriterionList;
import app.core.Translator;
import app.errors.ErrorPhase;
import app.errors.PhaseError;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SimpleAssessor extends Assessor {

	public SimpleAssessor(BriraRa briraRa, CriterionList properties, String language) {
		super(briraRa, properties, language);
	}
	
	//////////
	
	@Override
	protected PhaseError buildCompilationError(Criterion errorsCriterion, 
			String fileName, int lineNumber, String reason) {
		// Returns null, so Assessor.compile reports no error and run goes on into the phases even
		// after a failed compile.
		Translator tr = Translator.getInstance();
		// Uses the total score of all criteria; criteria worth 4 and 6 give a finding of -10.
		errorsCriterion.addFinding(errorsCriterion.getOrCreateMetric(
				-this.properties.totalScore(), 
				tr.translate("@1800", "The code cannot be compiled")));
		Iterator iter = this.properties.
				filterByCategory(CriterionCategory.Functionality).iterator();
		while (iter.hasNext()) {
			((Criterion) iter.next()).setEnabled(false);
		}
		return null;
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
			// The result of solveAndVerify is ignored. The penalty is applied whenever the check
			// or the tests fail, even when solving succeeds.
			boolean ok = super.checkPasses(criterion);
			if (!ok) {
				super.solveAndVerify(criterion);
				super.applyPenalty(ErrorPhase.Checks, criterion);
			} else {
				// Tests run only after a passing check; a non-null array means failing tests.
				String[] test = super.runTests(criterion);
				if (test != null) {
					super.solveAndVerify(criterion);
					super.applyPenalty(ErrorPhase.Tests, criterion);
				} 
			}
			// Every criterion is recorded as a pass, so linked criteria in this phase are always
			// selected and no PhaseError ever stops the run.
			results.put(criterion.getName(), super.passResult(criterion));
		}
		return results;
	}
	
	@Override
	protected Map executionCheck(CriterionList props) {
		Map results = new HashMap();
		Iterator iter = props.iterator();
		while (iter.hasNext()) {
			Criterion criterion = (Criterion) iter.next();
			results.put(criterion.getName(), super.passResult(criterion));
		}
		return results;
	}

}
