/*
 * Drives the assessment of student projects for one exercise and session. It builds the exercise's
 * folder paths, loads settings and the criterion tree from an AssessmentRunner, reloads saved
 * marks and picks an Assessor by the configured mode. Projects come from the handovers folder;
 * starting one copies its files into the Assessed folder and the shared workspace, and sets
 * currentProject, which assess, save and complete all need afterwards. Results live on the
 * criteria as metrics and findings and are stored in two text forms: a tab-separated marks file
 * per session and a per-project Report.txt that loadReport parses back. listPendingProjects treats
 * a project as done once its Corrected folder exists, and getMarks and getReport also need
 * Report.txt.
 */
package app.assessment;

import app.assess.Assessor;
import app.assess.ReportingAssessor;
import app.assess.RestartingAssessor;
import app.assess.SimpleAssessor;
import app.config.Workspace;
import app.core.Translator;
import app.criteria.Criterion;
import app.criteria.CriterionCategory;
import app.criteria.CriterionList;
import app.metrics.Metric;
import app.runner.AssessmentRunner;

import brirara.BriraRa;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import misc.FileUtils;

public class ProjectAssessment {

    private final String sessionId;
    private final String solutionPath;
    private final String extraPath;
    /**
     * Session-wide marks file; loadMarks reads it at start-up and saveMarks appends to it.
     */
    private final String marksFilePath;
    private final String handoversPath;
    private final String assessedPath;
    private final String instructionsPath;

    private final AssessmentRunner runner;
    /**
     * Raw config map from the runner, read for the keys AssessmentMode, Language and Extensions.
     */
    private Map settings;
    private final CriterionList criteria = new CriterionList();

    /**
     * Chosen once by createAssessor from the AssessmentMode setting.
     */
    private Assessor assessor;

    /**
     * Name of the handover folder last passed to prepareWorkspace; null until a project is
     * started, and used to build every per-project path under Assessed.
     */
    private String currentProject;

    /**
     * Every path is derived from exerciseDir; for example exerciseDir /ex gives the solution at
     * /ex/Exercise/Solution and handovers at /ex/Projects/Handovers.
     */
    public ProjectAssessment(File exerciseDir, String sessionId) {
        String exercisePath = exerciseDir.getAbsolutePath();

        File template = new File(
                exercisePath + File.separator +
                        "Exercise" + File.separator +
                        "Template.java"
        );
        File solutionDir = new File(
                exercisePath + File.separator +
                        "Exercise" + File.separator +
                        "Solution" + File.separator
        );
        File testsDir = new File(
                exercisePath + File.separator +
                        "Exercise" + File.separator +
                        "Tests" + File.separator
        );
        File librariesDir = new File(
                exercisePath + File.separator +
                        "Exercise" + File.separator +
                        "Libraries" + File.separator
        );
        File extraDir = new File(
                exercisePath + File.separator +
                        "Exercise" + File.separator +
                        "Extra" + File.separator
        );
        File handoversDir = new File(
                exercisePath + File.separator +
                        "Projects" + File.separator +
                        "Handovers" + File.separator
        );
        File assessedDir = new File(
                exercisePath + File.separator +
                        "Projects" + File.separator +
                        "Assessed" + File.separator
        );
        File instructionsDir = new File(
                exercisePath + File.separator +
                        "Instructions" + File.separator
        );

        String templatePath = template.getAbsolutePath();
        String solutionPath = solutionDir.getAbsolutePath();
        // Tests, Libraries and Extra are optional: an absent folder gives a null path, and
        // prepareWorkspace skips the extra copy on null.
        String testsPath = testsDir.exists()
                ? testsDir.getAbsolutePath()
                : null;
        String librariesPath = librariesDir.exists()
                ? librariesDir.getAbsolutePath()
                : null;
        String extraPath = extraDir.exists()
                ? extraDir.getAbsolutePath()
                : null;
        String handoversPath = handoversDir.getAbsolutePath();
        String assessedPath = assessedDir.getAbsolutePath();
        String instructionsPath = instructionsDir.getAbsolutePath();

        this.sessionId = sessionId;
        this.solutionPath = solutionPath;
        this.extraPath = extraPath;
        this.handoversPath = handoversPath;
        // The Assessed and Instructions paths keep a trailing separator because later code appends
        // project or file names straight onto them; handoversPath has none, so startProject adds
        // one.
        this.assessedPath = assessedPath + File.separator;
        this.instructionsPath = instructionsPath + File.separator;
        // Marks are kept per session, in a file named after the session id inside the workspace
        // criteria directory.
        this.marksFilePath = Workspace.getCriteriaDir() + this.sessionId + ".txt";

        this.runner = new AssessmentRunner(
                templatePath, solutionPath, librariesPath, testsPath, this.assessedPath
        );

        init();
    }

    /**
     * Order matters: loadMarks looks criteria up by name, so loadCriteria must run first, and
     * createAssessor reads the settings and is handed the filled criteria list.
     */
    private void init() {
        loadSettings();
        loadCriteria();
        loadMarks();
        createAssessor();
    }

    private void loadSettings() {
        settings = runner.getConfig();
    }

    /**
     * Each property row is an Object[] with the name at 0, the category name at 1, the parent name
     * or null at 2, dependency names at 3, summary at 4, detail at 5, source at 6 and the maximum
     * score as a Double at 7.
     */
    private void loadCriteria() {
        List properties = runner.getProperties();

        // Three built-in criteria come first with zero score and no category: a Project root and,
        // under it, the two error criteria that buildSummary handles apart from the rest.
        Criterion projectCriterion = addCriterion(
                "Project",
                true,
                null,
                null,
                null,
                null,
                "Project",
                0
        );
        addCriterion(
                "CompilationErrors",
                true,
                null,
                projectCriterion,
                null,
                null,
                "Compilation errors",
                0
        );
        addCriterion(
                "OtherDetectedErrors",
                true,
                null,
                projectCriterion,
                null,
                null,
                "Other detected errors",
                0
        );

        // First pass creates the criteria; a row's parent is looked up here, so it must be a
        // built-in or an earlier row, and a row without a parent hangs under Project. The category
        // text must match a CriterionCategory constant or valueOf throws.
        for (Object row : properties) {
            Object[] cols = (Object[]) row;

            String name = (String) cols[0];
            CriterionCategory category = CriterionCategory.valueOf((String) cols[1]);
            String parent = (String) cols[2];
            String summary = (String) cols[4];
            String detail = (String) cols[5];
            String source = (String) cols[6];
            double score = ((Double) cols[7]).doubleValue();

            addCriterion(
                    name,
                    false,
                    category,
                    parent == null
                            ? projectCriterion
                            : getCriterion(parent),
                    summary,
                    detail,
                    source,
                    score
            );
        }

        // Second pass links dependencies once all criteria exist, so a row may depend on one
        // defined later in the list.
        for (Object row : properties) {
            Object[] cols = (Object[]) row;

            String name = (String) cols[0];
            String[] dependencies = (String[]) cols[3];

            Criterion dependant = getCriterion(name);
            for (String dependencyName : dependencies) {
                Criterion dependency = getCriterion(dependencyName);
                dependant.addDependency(dependency);
            }
        }
    }

    /**
     * Each non-comment line is name, score and detail separated by tabs, e.g.
     * "Loops<TAB>-0.5<TAB>missing break" registers a -0.5 metric on Loops; these become known
     * metrics but are not attached as findings here.
     */
    private void loadMarks() {
        File file = new File(marksFilePath);
        FileUtils.ensureFile(file);
        String text = FileUtils.readText(file, "utf-8");

        // The tokenizer treats each separator character as a delimiter and drops empty tokens, so
        // blank lines are skipped; a line with fewer than three tab-separated fields makes
        // nextToken throw.
        StringTokenizer lineTok = new StringTokenizer(text, System.lineSeparator());
        while (lineTok.hasMoreTokens()) {
            String line = lineTok.nextToken();

            if (line.startsWith("//")) {
                continue;
            }

            StringTokenizer mark = new StringTokenizer(line, "\t");

            String criterionName = mark.nextToken();
            double score = Double.parseDouble(mark.nextToken());
            String detail = mark.nextToken();

            addResult(criterionName, score, detail);
        }
    }

    /**
     * Automatic, SemiAutomatic and Manual map to the simple, restarting and reporting assessors;
     * any other value throws, and a missing setting makes the string switch throw
     * NullPointerException.
     */
    private void createAssessor() {
        String mode = (String) settings.get("AssessmentMode");
        String language = (String) settings.get("Language");

        BriraRa briraRa = runner.getAssessor();

        switch (mode) {
            case "Automatic":
                assessor = new SimpleAssessor(briraRa, criteria, language);
                break;
            case "SemiAutomatic":
                assessor = new RestartingAssessor(briraRa, criteria, language);
                break;
            case "Manual":
                assessor = new ReportingAssessor(briraRa, criteria, language);
                break;
            default:
                throw new RuntimeException("Assessment mode not contemplated: " + mode);
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSolutionPath() {
        return solutionPath;
    }

    public String getHandoversPath() {
        return handoversPath;
    }

    public String getAssessedPath() {
        return assessedPath;
    }

    /**
     * en-EN and fr-FR both map to Instructions.pdf and es-ES to Instrucciones.pdf; any other
     * language throws instead of returning a path.
     */
    public String getInstructionsFile() {
        String language = Translator.getInstance().getLanguage();

        String pdfFile;
        switch(language) {
            case "en-EN":
            case "fr-FR":
                pdfFile = "Instructions.pdf";
                break;
            case "es-ES":
                pdfFile = "Instrucciones.pdf";
                break;
            default:
                throw new RuntimeException("Language not contemplated: " + language);
        }

        return instructionsPath + pdfFile;
    }

    public String getInstructionsPath() {
        return instructionsPath;
    }

    public void reset() {
        criteria.resetAll();
    }

    public Criterion getCriterion(String name) {
        return criteria.findByName(name);
    }

    public List getCriterionNames() {
        List list = new LinkedList();
        for (Criterion criterion : criteria) {
            list.add(criterion.getName());
        }
        return list;
    }

    /**
     * Only leaf criteria are listed, so Project and any other criterion with children are left
     * out.
     */
    public List getActiveCriterionNames() {
        List list = new LinkedList();
        for (Criterion criterion : criteria) {
            if(criterion.isLeaf()) {
                list.add(criterion.getName());
            }
        }
        return list;
    }

    /**
     * Returns the name of the first criterion whose source text equals the argument, or null;
     * loadReport uses it to map a report heading back to a criterion.
     */
    public String getCriterionName(String detail) {
        for (Criterion criterion : criteria) {
            if(criterion.getSource().equals(detail)) {
                return criterion.getName();
            }
        }

        return null;
    }

    public String getSummary(String criterionName) {
        Criterion criterion = criteria.findByName(criterionName);
        return criterion.getSummary();
    }

    public String getDetail(String criterionName) {
        Criterion criterion = criteria.findByName(criterionName);
        return criterion.getDetail();
    }

    public String getSource(String criterionName) {
        Criterion criterion = criteria.findByName(criterionName);
        return criterion.getSource();
    }

    public double getMaxMark(String criterionName) {
        Criterion criterion = criteria.findByName(criterionName);
        return criterion.getScore();
    }

    public List getResults(String criterionName) {
        Criterion criterion = criteria.findByName(criterionName);
        return criterion.getMetrics();
    }

    public List getResultItems(String criterionName) {
        Criterion criterion = criteria.findByName(criterionName);
        return criterion.getFindings();
    }

    public boolean isAutomatic(String criterionName) {
        Criterion criterion = criteria.findByName(criterionName);
        return criterion.isMandatory();
    }

    public boolean isIncluded(String criterionName) {
        Criterion criterion = criteria.findByName(criterionName);
        return criterion.isLeaf();
    }

    /**
     * The name is the key: when a criterion with that name is already present it is returned
     * unchanged and the new arguments are ignored, so the first definition of a name wins.
     */
    private Criterion addCriterion(
            String name,
            boolean automatic,
            CriterionCategory category,
            Criterion parent,
            String summary,
            String detail,
            String source,
            double score
    ) {
        Criterion criterion = criteria.findByName(name);
        if(criterion != null) {
            return criterion;
        }

        criterion = new Criterion(
                name,
                automatic,
                category,
                parent,
                summary,
                detail,
                source,
                score
        );
        if(parent != null) {
            parent.addChild(criterion);
        }
        criteria.add(criterion);

        return criterion;
    }

    /**
     * Goes through getOrCreateMetric, so the metric is registered on the criterion but only counts
     * as a finding once attachResult is called with it.
     */
    public Metric addResult(String criterionName, double score, String message) {
        Criterion criterion = criteria.findByName(criterionName);
        return criterion.getOrCreateMetric(score, message);
    }

    public void attachResult(String criterionName, Metric result) {
        Criterion criterion = criteria.findByName(criterionName);
        criterion.addFinding(result);
    }

    public void detachResult(String criterionName, Metric result) {
        Criterion criterion = criteria.findByName(criterionName);
        criterion.removeFinding(result);
    }

    /**
     * Each count lists the folders again, so the numbers reflect the disk at the time of the call.
     */
    public int countProjects() {
        return listProjects().size();
    }

    public int countPendingProjects() {
        return listPendingProjects().size();
    }

    public int countCompletedProjects() {
        return listCompletedProjects().size();
    }

    public String getCurrentProject() {
        return currentProject;
    }

    public List getProjectNames() {
        List list = new LinkedList();
        List projectDirs = listProjects();
        for (Object projectDir : projectDirs) {
            File dir = (File) projectDir;
            list.add(dir.getName());
        }
        return list;
    }

    /**
     * Parses the header line of Report.txt back into strings: compilation error mark, other error
     * mark, one entry per leaf mark, then the final mark. Returns null when the project has no
     * report or Corrected folder, or when the header names another project.
     */
    public List getMarks(String projectName) {
        List marks = new LinkedList();

        String reportPath = assessedPath + projectName + File.separator + "Report.txt";
        String correctedPath =  assessedPath + projectName + File.separator + "Corrected" + File.separator;

        File reportFile = new File(reportPath);
        File correctedDir = new File(correctedPath);
        if(!reportFile.exists() || !correctedDir.exists()) {
            return null;
        }

        String text = FileUtils.readText(reportFile, "utf-8");

        StringTokenizer linesTok = new StringTokenizer(text, System.lineSeparator());

        String headerLine = linesTok.nextToken();
        StringTokenizer headerTok = new StringTokenizer(headerLine, ";");

        String read = headerTok.nextToken();
        if(!read.equals(projectName)) {
            return null;
        }

        String marksPart = headerTok.nextToken();
        String[] errorMarks = { "--", "--" }; // Compilation errors, other errors: each in its own column
        // Tokens before the Marks part are error parts, present only when nonzero, so a slot not
        // found stays "--". Tokens after the first ';' begin with a space: " Compilation errors:
        // -2.0" stores " -2.0" (leading space kept) in slot 0, and a key starting " Other" goes to
        // slot 1.
        while(!marksPart.startsWith(" Marks [")) {
            StringTokenizer markPart = new StringTokenizer(marksPart, ":");
            errorMarks[markPart.nextToken().startsWith(" Other") ? 1 : 0] = markPart.nextToken();

            marksPart = headerTok.nextToken();
        }
        marks.add(errorMarks[0]);
        marks.add(errorMarks[1]);

        // Brackets, commas and spaces are all delimiters, so " Marks [ 1.50, NA ]" yields Marks,
        // 1.50 and NA.
        StringTokenizer marksTok = new StringTokenizer(marksPart, "[, ]");
        marksTok.nextToken(); // Skip 'Marks'

        while(marksTok.hasMoreTokens()) {
            marks.add(marksTok.nextToken());
        }

        String finalMarkPart = headerTok.nextToken();

        // " Final mark: 7.50" split on colon and space yields Final, mark and 7.50.
        StringTokenizer finalMarkTok = new StringTokenizer(finalMarkPart, ": ");
        finalMarkTok.nextToken(); // Skip 'Final'
        finalMarkTok.nextToken(); // Skip 'mark'
        marks.add(finalMarkTok.nextToken());

        return marks;
    }

    /**
     * Same completion check as getMarks; gives the whole report text or a fixed placeholder.
     */
    public String getReport(String projectName) {
        String reportPath = assessedPath + projectName + File.separator + "Report.txt";
        String correctedPath =  assessedPath + projectName + File.separator + "Corrected" + File.separator;

        File reportFile = new File(reportPath);
        File correctedDir = new File(correctedPath);
        if(reportFile.exists() && correctedDir.exists()) {
            String text = FileUtils.readText(reportFile, "utf-8");
            return text;
        }

        return "Not corrected yet";
    }

    private List listProjects() {
        return FileUtils.listFiles(new File(handoversPath), false);
    }

    /**
     * A project is pending until both Assessed/<name>/ and its Corrected subfolder exist; a
     * project that was saved but not completed stays pending, since only complete copies into
     * Corrected.
     */
    private List listPendingProjects() {
        List projectDirs = listProjects();
        List projectDirsPending = new LinkedList();

        for (Object projectDir : projectDirs) {
            File projectDirFile = (File) projectDir;
            String projectName = projectDirFile.getName();

            File projectAssessedDirFile = new File(assessedPath + projectName + File.separator);

            File projectCorrectedDirFile = new File(assessedPath + projectName + File.separator + "Corrected" + File.separator);

            if(!projectAssessedDirFile.exists() || !projectCorrectedDirFile.exists()) {
                projectDirsPending.add(projectDirFile);
            }
        }

        return projectDirsPending;
    }

    private List listCompletedProjects() {
        List projectDirs = listProjects();
        List projectDirsPending = listPendingProjects();
        // Completed means every handover folder minus the pending list, as computed by
        // FileUtils.subtract.
        List projectDirsCompleted = FileUtils.subtract(projectDirs, projectDirsPending);
        return projectDirsCompleted;
    }

    /**
     * First pending folder in listing order, or null when none remain.
     */
    private File nextPendingProject() {
        List dirs = listPendingProjects();
        return dirs.isEmpty()
                ? null
                : (File) dirs.get(0);
    }

    public boolean hasPendingProjects() {
        return (nextPendingProject() != null);
    }

    /**
     * Check hasPendingProjects first, since prepareWorkspace reads the name of the folder it is
     * given.
     */
    public void startNextProject() {
        prepareWorkspace(nextPendingProject());
    }

    public void startProject(String projectName) {
        String path = handoversPath + File.separator + projectName + File.separator;
        prepareWorkspace(new File(path));
    }

    /**
     * Sets up a project in two places: a lasting copy under Assessed/<name> with Original and
     * Correcting subfolders, and the shared workspace folders that are cleared and refilled from
     * those copies.
     */
    private void prepareWorkspace(File sourceDir) {
        File correctingDir = Workspace.getProjectFile();
        File originalDir = Workspace.getOriginalFile();
        File extraDir = Workspace.getExtraFile();
        File extraPathFile = (extraPath == null) ? null : new File(extraPath);

        // Extensions is a comma list with optional spaces, e.g. "java , txt" gives {java, txt};
        // when unset the array is null and null is passed to every copy.
        String extensionsString = (String) settings.get("Extensions");
        String[] extensions = (extensionsString == null)
                ? null
                : extensionsString.split("\\s*,\\s*");

        String projectName = sourceDir.getName();

        String originalPath = assessedPath + projectName + File.separator + "Original" + File.separator;
        String correctingPath = assessedPath + projectName + File.separator + "Correcting" + File.separator;

        File originalPathDir = new File(originalPath);
        File correctingPathDir = new File(correctingPath);

        // The handover is copied only when a folder is missing, so Correcting keeps edits saved
        // earlier and reopening a project resumes them.
        if(!originalPathDir.exists()) {
            FileUtils.copyFiles(sourceDir, originalPathDir, extensions, false);
        }
        if(!correctingPathDir.exists()) {
            FileUtils.copyFiles(sourceDir, correctingPathDir, extensions, false);
        }

        // The workspace folders are cleared before refilling so files of the previous project do
        // not remain.
        FileUtils.clearDir(originalDir, true);
        FileUtils.clearDir(correctingDir, true);
        FileUtils.clearDir(extraDir, true);

        FileUtils.copyFiles(originalPathDir, originalDir, extensions, false);
        FileUtils.copyFiles(correctingPathDir, correctingDir, extensions, false);
        if(extraPathFile != null) {
            FileUtils.copyFile(extraPathFile, extraDir, false);
        }

        // Drops results of the previous project; assess reloads this project's results from its
        // report.
        reset();

        // Set last; assess, save and complete build their paths from it.
        currentProject = projectName;
    }

    /**
     * Resets the assessor, then restores the findings written to this project's Report.txt.
     */
    public void assess() {
        assessor.reset();
        loadReport();
    }

    /**
     * Order: marks file, then Report.txt, then the workspace project is copied into Correcting so
     * a later prepareWorkspace restores these edits.
     */
    public void save() {
        saveMarks();
        writeReport();
        prepareCorrection();
    }

    public Map getAssessmentData() {
        return assessor.run();
    }

    /**
     * Promotes Correcting to Corrected, which makes the project complete for listPendingProjects,
     * getMarks and getReport, then empties the workspace project folder.
     */
    public void complete() {
        promoteCorrection();
        FileUtils.clearDir(Workspace.getProjectFile(), true);
    }

    public boolean isManualMode() {
        String mode = (String) settings.get("AssessmentMode");
        return  mode.equals("Manual");
    }

    /**
     * Appends each finding of every criterion as a tab-separated line unless the text read at the
     * start already has that exact line; this method only appends. The score uses Java's double
     * text, so 1 becomes 1.0, which loadMarks parses back.
     */
    public void saveMarks() {
        String text = FileUtils.readText(marksFilePath, "utf-8");
        String lineSeparator = System.lineSeparator();

        for (Criterion criterion : criteria) {
            String name = criterion.getName();
            List results = criterion.getFindings();
            for (Object result : results) {
                Metric metric = (Metric)result;

                double score = metric.getValue();
                String detail = metric.getMessage();

                String line = name + "\t" + score + "\t" + detail;

                // A fresh tokenizer per finding, because each scan consumes it.
                StringTokenizer linesTok = new StringTokenizer(text, lineSeparator);

                boolean found = false;
                while(!found && linesTok.hasMoreTokens()) {
                    found = linesTok.nextToken().equals(line);
                }
                if(found) {
                    continue;
                }

                FileUtils.writeText(marksFilePath, line + lineSeparator, true, "utf-8");
            }
        }
    }

    /**
     * Copies the current workspace project into Assessed/<current>/Correcting, filtered by the
     * same extensions.
     */
    private void prepareCorrection() {
        File source = Workspace.getProjectFile();
        String destPath = assessedPath + currentProject + File.separator + "Correcting" + File.separator;
        File correctingDir = new File(destPath);

        String extensionsString = (String) settings.get("Extensions");
        String[] extensions = (extensionsString == null)
                ? null
                : extensionsString.split("\\s*,\\s*");
        FileUtils.copyFiles(source, correctingDir, extensions, false);
    }

    private void promoteCorrection() {
        String source = assessedPath + currentProject + File.separator + "Correcting" + File.separator;
        String dest = assessedPath + currentProject + File.separator + "Corrected" + File.separator;

        File correctingDir = new File(source);
        File correctedDir = new File(dest);

        String extensionsString = (String) settings.get("Extensions");
        String[] extensions = (extensionsString == null)
                ? null
                : extensionsString.split("\\s*,\\s*");
        FileUtils.copyFiles(correctingDir, correctedDir, extensions, false);
    }

    /**
     * Only the summary line is returned; the per-criterion text is built and discarded.
     */
    public String getReportText() {
        Report report = buildReport();
        return report.getHeader();
    }

    /**
     * The header is the one-line summary; the body has a block per leaf criterion in criteria
     * order, which loadReport reads back.
     */
    public Report buildReport() {
        Report report = new Report();

        addSummary(report);

        for (Criterion addedCriterion : criteria) {
            writeCriterion(addedCriterion, report);
        }

        return report;
    }

    private void addSummary(Report report) {
        String summary = buildSummary();
        report.setHeader(summary);
    }

    /**
     * Error criteria are printed only when nonzero, kept out of the Marks list and added to the
     * final mark. E.g. project P1 with compilation errors -2, other errors 0 and leaf marks 1.5,
     * disabled, 2 gives "P1; Compilation errors: -2.0; Marks [ ... ]; Final mark: ..." with 1.5,
     * NA and 2 listed and a total of 1.5, each formatted by formatNumber to two places.
     */
    private String buildSummary() {
        Criterion problems = getCriterion("CompilationErrors");
        Criterion otherErrors = getCriterion("OtherDetectedErrors");

        double problemsMark = problems.getTotalScore();
        double otherErrorsMark = otherErrors.getTotalScore();

        List marks = new LinkedList();

        for (Criterion addedCriterion : criteria) {
            if(addedCriterion == problems || addedCriterion == otherErrors) {
                continue;
            }

            if(!addedCriterion.isLeaf()) {
                continue;
            }

            // A disabled leaf shows NA and adds nothing to the final mark.
            if(addedCriterion.isEnabled()) {
                marks.add(addedCriterion.getTotalScore());
            }
            else {
                marks.add(null);
            }
        }

        String text = currentProject + "; ";

        if(problemsMark != 0) {
            text += "Compilation errors: " + problemsMark + "; ";
        }
        if(otherErrorsMark != 0) {
            text += "Other errors: " + otherErrorsMark + "; ";
        }

        text += "Marks [ ";

        for (Object mark : marks) {
            Double score = (Double) mark;
            if(score == null) {
                text += "NA, ";
            }
            else {
                text += FileUtils.formatNumber(score, 2) + ", ";
            }
        }
        // Drops the trailing ", "; with no marks the text stays "Marks [ " and ends as "Marks [
        // ]".
        if(!marks.isEmpty()) {
            text = text.substring(0, text.length() - 2); // Remove the last ', '
        }
        text += " ]; ";

        double finalMark = problemsMark + otherErrorsMark;
        for (Object mark : marks) {
            Double score = (Double) mark;
            if(score != null) {
                finalMark += score;
            }
        }

        // Clamped at zero, so -2 + 1.5 = -0.5 is reported as 0.
        finalMark = Math.max(finalMark, 0);

        text += "Final mark: " + FileUtils.formatNumber(finalMark, 2);

        return text;
    }

    /**
     * Writes a blank line, a "max => source" heading, one "score => message" line per finding or a
     * single NA line when disabled, then "Mark => total". loadReport relies on the " => "
     * separator, on the source text naming the criterion and on the NA and Mark prefixes.
     */
    private void writeCriterion(Criterion criterion, Report report) {
        if(!criterion.isLeaf()) {
            return;
        }

        boolean enabled = criterion.isEnabled();
        double value = criterion.getScore();
        double mark = criterion.getTotalScore();
        String detail = criterion.getSource();
        List findings = criterion.getFindings();

        report.appendLine("");
        report.appendLine(FileUtils.formatNumber(value, 2) + " => " + detail);

        if(enabled) {
            for (Object elem : findings) {
                Metric metric = (Metric)elem;
                double score = metric.getValue();
                String message = metric.getMessage();

                report.appendLine(FileUtils.formatNumber(score, 2) + " => " + message);
            }
        }
        else {
            // Translated label with an English fallback; only the NA prefix matters to loadReport.
            String notAssessed = Translator.getInstance().translate("@1803", "Not assessed");
            report.appendLine("NA => " + notAssessed);
        }

        report.appendLine("Mark => " + FileUtils.formatNumber(mark, 2));
    }

    private void loadReport() {
        String reportPath = assessedPath + currentProject + File.separator + "Report.txt";

        File reportFile = new File(reportPath);

        // No report means nothing to restore.
        if(!reportFile.exists()) {
            return;
        }

        String newline = System.lineSeparator();

        String text = FileUtils.readText(reportFile, "utf-8");
        StringTokenizer linesTok = new StringTokenizer(text, newline);

        // Blank lines between blocks produce no tokens, so after the summary each outer pass
        // starts on a heading line.
        linesTok.nextToken(); // Skip the summary line

        while(linesTok.hasMoreTokens()) {
            String formattedLine = linesTok.nextToken();

            String[] resultParts = formattedLine.split(" => ", 2);

            // The heading text after " => " is the criterion source, matched by getCriterionName;
            // a source not found gives a null name.
            String source = resultParts[1].trim(); // After the maximum mark
            String cName = getCriterionName(source);

            while(linesTok.hasMoreTokens()) {
                formattedLine = linesTok.nextToken();
                // Lines up to "Mark" are findings; each is parsed, registered and attached, so
                // restored findings count again.
                if(formattedLine.startsWith("Mark")) {
                    break;
                }
                if(formattedLine.startsWith("NA")) {
                    continue; // A criterion which was not assessed has no results
                }

                resultParts = formattedLine.split(" => ", 2);
                double score = Double.parseDouble(resultParts[0].trim());
                String message = resultParts[1].trim();

                Metric result = addResult(cName, score, message);
                attachResult(cName, result);
            }
        }
    }

    /**
     * Writes the header line to Report.txt first and then the body, whose trailing separators
     * Report.getText has removed.
     */
    private void writeReport() {
        String newline = System.lineSeparator();

        Report report = buildReport();

        String text = report.getText();
        String summary = report.getHeader() + newline;

        String reportPath = assessedPath + currentProject + File.separator + "Report.txt";

        File reportFile = new File(reportPath);

        FileUtils.writeText(reportFile, summary, false, "utf-8");
        FileUtils.writeText(reportFile, text,true, "utf-8");
    }
}
