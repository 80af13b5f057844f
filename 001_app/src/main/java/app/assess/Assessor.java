/*
 * Runs an assessment as a sequence of phases: compile, then code style, code analysis,
 * functionality and execution time. Each phase builds a map from criterion name to an AssessError
 * result. Inside a phase, criteria run in batches, and a criterion is picked only after all its
 * linked criteria have passed. Subclasses supply the checks. When a result map holds the key
 * "restart", run starts again from compilation and keeps the done flags of phases it already
 * finished.
 */
package app.assess;

import brirara.BriraRa;

import app.config.Workspace;
import app.core.Translator;
import app.criteria.Criterion;
import app.criteria.CriterionCategory;
import app.criteria.CriterionList;
import app.errors.AssessError;
import app.errors.ErrorPhase;
import app.errors.PhaseError;
import app.errors.SetupError;
import app.errors.TestError;
import misc.FileUtils;

import java.io.File;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Creates a report by running the different stages of the assessment process
 * using the methods provided in BriraRa. Where assessed, the types of 
 * phases and their order are as follows:
 * <ol>
 * <li>Compilation
 * <li>Code style
 * <li>Code analysis
 * <li>Functionality
 * <li>Execution time
 * </ol>
 */

public abstract class Assessor {

	// Properties
	private final BriraRa briraRa;
	/**
	 * Holds the full criterion set. Each phase takes its own slice by category, and compile looks
	 * up "CompilationErrors" here.
	 */
	protected final CriterionList properties;
	private boolean ok;
	/**
	 * These done flags survive restarts, so a phase finished before a restart is skipped on later
	 * passes. Functionality has no flag and runs on every pass.
	 */
	private boolean styleDone;
	private boolean analysisDone;
	private boolean executionDone;
	private final Language language;
	
	/**
	 * The name must match exactly, including case; any other value, such as "java", throws.
	 */
	private static Language createLanguage(BriraRa briraRa, String language) {
		if (language.equals("Java")) {
			return new JavaLanguage(briraRa);
		} else if (language.equals("Haskell")) {
			return new HaskellLanguage(briraRa);
		} else {
			throw new RuntimeException("Language not contemplated: " + language);
		}
	}
	
	public Assessor(BriraRa briraRa, CriterionList properties, String language) {
		this.briraRa = briraRa;
		this.properties = properties;
		this.language = createLanguage(briraRa, language);
	}
	
	/**
	 * Call this before reusing the assessor; otherwise phases finished by an earlier run are
	 * skipped.
	 */
	public void reset() {
		this.ok = false;
		this.styleDone = false;
		this.analysisDone = false;
		this.executionDone = false;
	}
	
	/**
	 * Returns the report of the first pass that ends without a restart. A pass stops early at a
	 * compilation error or at the first phase whose results contain a PhaseError.
	 */
	public Map run() {
		while (true) {
			// A new map is made for each pass, so results from a pass cut short by a restart are
			// dropped.
			Map report = new HashMap();
			
			this.ok = false;
			// A null result means carry on, and that includes a subclass's buildCompilationError
			// returning null after a failed compile.
			PhaseError compError = this.compile();
			if (compError != null) {
				report.put("CompilationErrors", compError);
				return report;
			} 
			this.ok = true;
			this.briraRa.refresh();
			if (this.ok && !this.styleDone) {
				Map sResult = this.runStyle();
				// The restart check comes before merging, so a restarting phase adds nothing to
				// the report.
				if (sResult.containsKey("restart")) {
					continue;
				}
				report.putAll(sResult);
				if (this.containsError(sResult)) {
					return report;
				} 
				this.styleDone = true;
			}
			if (this.ok && !this.analysisDone) {
				Map aResult = this.runAnalysis();
				if (aResult.containsKey("restart")) {
					continue;
				}
				report.putAll(aResult);
				if (this.containsError(aResult)) {
					return report;
				} 
				this.analysisDone = true;
			} 
			if (this.ok) {
				Map fResult = this.runFunctionality();
				if (fResult.containsKey("restart")) {
					continue;
				}
				report.putAll(fResult);
				if (this.containsError(fResult)) {
					return report;
				}
			}
			if (this.ok && !this.executionDone) {
				Map eResult = this.runExecution();
				if (eResult.containsKey("restart")) {
					continue;
				}
				report.putAll(eResult);
				if (this.containsError(eResult)) {
					return report;
				}
				this.executionDone = true;
			}
			return report;
		}
	}
	
	/**
	 * A null value is not an error here, because instanceof is false for null.
	 */
	private boolean containsError(Map results) {
		Iterator iter = results.values().iterator();
		while (iter.hasNext()) {
			AssessError result = (AssessError) iter.next();
			if (result instanceof PhaseError) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Every criterion starts with a TestError entry, and that entry stays if the criterion is
	 * never selected. Example: A has no links, B links A, and C links B. The first batch is {A}.
	 * If A passes, the next batch is {B}. If B fails, C is never selected.
	 */
	private Map runPhase(CriterionCategory phase) {
		Map results = new HashMap();
		CriterionList props = this.properties.filterByCategory(phase);
		CriterionList done = new CriterionList(); 
		CriterionList passed = new CriterionList();
		Iterator iter = props.iterator();
		while (iter.hasNext()) {
			Criterion criterion = (Criterion) iter.next();
			results.put(criterion.getName(), new TestError(criterion.getName()));
		}
		CriterionList ready;
		while (!(ready = this.selectReady(props, done, passed)).isEmpty()) {
			Map pResult = this.evaluate(ready, phase);
			// Only this batch's map is returned, but run discards the whole pass anyway.
			if (pResult.containsKey("restart")) {
				return pResult;
			}
			this.collectPassed(passed, ready, pResult);
			done.addAll(ready);
			results.putAll(pResult);
		}
		return results;
	}
	
	private Map evaluate(CriterionList props, CriterionCategory phase) {
		switch (phase) {
			case Functionality: return this.functionalityCheck(props);
			case CodeAnalysis: return this.analysisCheck(props);
			case ExecutionTime: return this.executionCheck(props);
			case CodeStyle: return this.styleCheck(props);
			default: throw new RuntimeException("Property type not contemplated: " + phase);
		}
	}
	
	/**
	 * Picks criteria that are not done and whose every link is in passed. Since passed holds only
	 * criteria of this phase, a link to a criterion in another category keeps the criterion
	 * blocked.
	 */
	private CriterionList selectReady(CriterionList props, CriterionList done, CriterionList passed) {
		CriterionList selected = new CriterionList();
		Iterator iter = props.iterator();
		while (iter.hasNext()) {
			Criterion criterion = (Criterion) iter.next();
			if (done.contains(criterion)) {
				continue;
			}
			Iterator iter2 = criterion.getLinks().iterator();
			boolean blocked = false;
			while (iter2.hasNext()) {
				Criterion dependency = (Criterion) iter2.next();
				if (!passed.contains(dependency)) {
					blocked = true;
					break;
				}
			}
			if (!blocked) {
				selected.add(criterion);
			}
		}
		return selected;
	}
	
	/**
	 * Only SetupError results count as passed. Each name is looked up in the current batch.
	 */
	private void collectPassed(CriterionList passed, CriterionList props, Map results) {
		Iterator iter = results.keySet().iterator();
		while (iter.hasNext()) {
			String criterionName = (String) iter.next();
			if (!(results.get(criterionName) instanceof SetupError)) {
				continue;
			}
			passed.add(props.findByName(criterionName));
		}
	}
	
	/////////////////////////
	
	protected PhaseError compile() {
		StringWriter out = new StringWriter();
		if (this.language.compile(out)) {
			return null;
		}
		Criterion errorsCriterion = this.properties.findByName("CompilationErrors");
		// The entries are read in the order file name, line number, reason, which matches the
		// casts below.
		Object[] contents = this.language.parseOutput(out);
		return this.buildCompilationError(
				errorsCriterion, (String) contents[0], (int) contents[1], (String) contents[2]);
	}
	
	protected abstract PhaseError buildCompilationError(
			Criterion errorsCriterion, String fileName, int lineNum, String reason);
	
	/////////////////////////
	
	protected Map runStyle() {
		return this.runPhase(CriterionCategory.CodeStyle);
	}
	
	protected abstract Map styleCheck(CriterionList props);
	
	/////////////////////////
	
	protected Map runAnalysis() {
		return this.runPhase(CriterionCategory.CodeAnalysis);
	}
	
	protected abstract Map analysisCheck(CriterionList props);
	
	/////////////////////////
	
	protected Map runFunctionality() {
		return runPhase(CriterionCategory.Functionality);
	}
	
	protected abstract Map functionalityCheck(CriterionList props);
	
	/**
	 * Runs the task named "check" plus the criterion name; a null result counts as failing.
	 */
	protected boolean checkPasses(Criterion criterion) {
		Object result = invoke("check", criterion.getName());
		return result == null ? false : (boolean) result;
	}
	
	/**
	 * A null result means no failing tests; callers treat any non-null array as a failure.
	 */
	protected String[] runTests(Criterion criterion) {
		Object result = invoke("test", criterion.getName());
		return (result == null ? null : (String[]) result);
	}
	
	/**
	 * Copies the project into the solver directory as a snapshot, runs the solve task, then checks
	 * and tests again. If either still fails, the snapshot is copied back over the project. The
	 * solver directory is emptied in both cases.
	 */
	protected boolean solveAndVerify(Criterion criterion) {
		File projectFile = Workspace.getProjectFile();
		File solverFile = Workspace.getSolverFile();
		FileUtils.clearDir(solverFile, true);
		FileUtils.copyDir(projectFile, solverFile, false);
		this.invoke("solve", criterion.getName());
		this.briraRa.refresh();
		boolean ok = this.checkPasses(criterion);
		String[] test = this.runTests(criterion);
		boolean solved = ok && test == null;
		if (!solved) {
			FileUtils.copyDir(solverFile, projectFile, false);
		}
		FileUtils.clearDir(solverFile, true);
		return solved;
	}
	
	protected void applyPenalty(ErrorPhase phase, Criterion criterion) {
		// Subtracts the full criterion score: a criterion worth 2.5 gets a metric of -2.5.
		double amount = criterion.getScore();
		Translator tr = Translator.getInstance();
		String text;
		switch (phase) {
			case Checks: text = tr.translate("@1801", "The code does not fullfil the property"); break;
			case Tests: text = tr.translate("@1802", "The code does not pass the tests"); break;
			default: throw new RuntimeException("Phase not contemplated: " + phase);
		}
		criterion.addFinding(criterion.getOrCreateMetric(-amount, text));
	}
	
	protected PhaseError buildResult(ErrorPhase type, Criterion criterion, Map content) {
		return new PhaseError(criterion.getName(), type, content);
	}
	
	protected SetupError passResult(Criterion criterion) {
		return new SetupError(criterion.getName());
	}
	
	/////////////////////////
	
	protected Map runExecution() {
		return this.runPhase(CriterionCategory.ExecutionTime);
	}
	
	protected abstract Map executionCheck(CriterionList props);
	
	/////////////////////////
	
	protected Object invoke(String task, String criterionName) {
		// Joins the prefix and the criterion name directly: "check" and "Sorting" become
		// "checkSorting", called with no arguments.
		return this.briraRa.execute(task + criterionName, new Object[0]);
	}
	

}
