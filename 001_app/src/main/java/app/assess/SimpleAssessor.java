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
	protected PhaseError buildCompilationError(Criterion bugsProp, 
			String fileName, int lineNumber, String reason) {
		Translator tr = Translator.getInstance();
		bugsProp.addFinding(bugsProp.getOrCreateMetric(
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
			boolean ok = super.checkPasses(stat);
			if (!ok) {
				super.solveAndVerify(stat);
				super.applyPenalty(ErrorPhase.Checks, stat);
			} else {
				String[] test = super.runTests(stat);
				if (test != null) {
					super.solveAndVerify(stat);
					super.applyPenalty(ErrorPhase.Tests, stat);
				} 
			}
			results.put(stat.getName(), super.passResult(stat));
		}
		return results;
	}
	
	@Override
	protected Map executionCheck(CriterionList props) {
		Map results = new HashMap();
		Iterator iter = props.iterator();
		while (iter.hasNext()) {
			Criterion stat = (Criterion) iter.next();
			results.put(stat.getName(), super.passResult(stat));
		}
		return results;
	}

}
