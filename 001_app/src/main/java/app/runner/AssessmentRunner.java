package app.runner;

import app.config.Workspace;
import brirara.BriraRa;

import java.io.File;
import java.util.List;
import java.util.Map;

import misc.FileUtils;
import misc.JavaCompiler;

/**
 * Helper class to set up an automated assessment
 */
public class AssessmentRunner 
{
	
	// Paths of the templates, code, libraries and additional files
	private String templatePath;
	private String sourcePath;
	private String libraryPath;
	private String extraPath;
	// Base location for the assessment workspace
	private String workDir;
	// Initialised assessor ready to run
	private BriraRa assessor;
	
	/**
	 * Initialise this runner
	 * 
	 * @param templatePath [String] Path of the template file
	 * @param sourcePath [String] Path of the code files
	 * @param libraryPath [String] Path of the extra library files
	 * @param extraPath [String] Path of the additional files
	 * @param workDir [String] Home directory of the temporary workspace
	 */
	public AssessmentRunner(String templatePath, String sourcePath, String libraryPath, String extraPath, String workDir)
	{
		this.templatePath = templatePath;
		this.sourcePath = sourcePath;
		this.libraryPath = libraryPath;
		this.extraPath = extraPath;
		this.workDir = workDir;
		
		// All copying and compiling happen during construction. A bad template therefore fails the
		// constructor with a RuntimeException.
		setUp();
	}
	
	/**
	 * Prepare for an assessment run
	 */
	private void setUp()
	{
		// Clear old workspace
		clearWorkspace();
		// Copy test cases to workspace
		copyTests();
		// Copy code to workspace
		copySources();
		// Copy libraries to workspace
		copyLibraries();
		// Copy additional files to workspace
		copyExtras();
		// Initialise assessor from template
		initAssessor();
	}
	
	/**
	 * Clear old workspace
	 */
	private void clearWorkspace()
	{
		// The temporary tree must be wiped before any copy step, or freshly copied files would be
		// deleted.
		FileUtils.clearDir(Workspace.getTemporaryFile(), true);
	}
	
	/**
	 * Copy test files/resources to workspace
	 */
	private void copyTests()
	{
		File testCasesFile = Workspace.getTestCasesFile();
		// workDir is joined as is, so it must end with a separator: "/tmp/w/" gives
		// "/tmp/w/tests/".
		String testsDir = workDir + "tests" + File.separator;
		FileUtils.copyFiles(testCasesFile, new File(testsDir), new String[] { ".java" }, false);
	}
	
	/**
	 * Copy code files/resources to workspace
	 */
	private void copySources()
	{
		FileUtils.copyDir(new File(sourcePath), Workspace.getSolutionFile(), false); 
	}
	
	/**
	 * Copy library files to workspace
	 */
	private void copyLibraries()
	{
		// Libraries and extras are optional; a null path skips the copy without error.
		if (libraryPath == null)
			return;
		
		FileUtils.copyDir(new File(libraryPath), Workspace.getTempLibFile(), false);
	}
	
	/**
	 * Copy additional files/resources to workspace
	 */
	private void copyExtras()
	{
		if (extraPath == null)
			return;
		
		FileUtils.copyDir(new File(extraPath), Workspace.getTestCasesFile(), false);
	}
	
	/**
	 * Prepare the assessor using the provided template
	 */
	private void initAssessor()
	{
		try
		{
			File template = new File(templatePath);
			File templateDir = Workspace.getTemplateFile();
			File copiedTemplate = new File(templateDir + File.separator + template.getName());
			
			// Extract template class name
			String className = copiedTemplate.getName();
			// The suffix is cut by length, so the template file must end in ".java": "Grade.java"
			// gives "Grade".
			className = className.substring(0, className.length() - ".java".length());
			
			// Setup import paths for compilation
			String libDir = Workspace.getLibDir();
			String briraRaJar = libDir + "brirara.jar";
			String javaParserJar = libDir + "javaparser.jar";
			// The compile classpath holds only these two jars, so getLibDir must end with a
			// separator.
			String classPath = briraRaJar + File.pathSeparator + javaParserJar;
			
			// Copy template to workspace
			FileUtils.copyFile(template, templateDir, false);
			// Compile template
			JavaCompiler.compile(classPath, copiedTemplate);
			
			// Setup directories
			String templateDirPath = Workspace.getTemplateDir();
			String projectDir = Workspace.getProjectDir();
			String solutionDir = Workspace.getSolutionDir();
			String testCasesDir = Workspace.getTestCasesDir();
			String tempLibDir = Workspace.getTempLibDir();
			String extraDir = Workspace.getExtraDir();
			
			// Prepare the assessor with necessary configs
			String[] libDirs = new String[] { tempLibDir };
			String[] srcDirs = new String[] { projectDir, extraDir };
			String[] solutionDirs = new String[] { solutionDir };
			String[] testDirs = new String[] { testCasesDir, extraDir };
			// extraDir is listed in both srcDirs and testDirs, so extra files reach both sources
			// and tests.
			assessor = new BriraRa(templateDirPath, className, libDirs, srcDirs, testDirs, solutionDirs);
		}
		catch (Exception ex)
		{
			// Every failure here, from a missing file to a compile error, is reported with this
			// one message.
			throw new RuntimeException("The template does not exist or cannot be compiled: " + templatePath);
		}
	}
	
	/**
	 * Get the assessor
	 * 
	 * @return [BriraRa] The initialised assessor
	 */
	public BriraRa getAssessor()
	{
		return assessor;
	}
	
	/**
	 * Extract the template's configurations
	 * 
	 * @return [Map] The template's configurations
	 */
	public Map getConfig()
	{
		// This runs the template's getConfig with no arguments. A non-Map result throws
		// ClassCastException.
		return (Map)assessor.execute("getConfig", new Object[0]);
	}
	
	/**
	 * Extract the template's properties (for grading)
	 * 
	 * @return [List] The template's properties
	 */
	public List getProperties()
	{
		// The template's result must be a List, or the cast throws ClassCastException.
		return (List)assessor.execute("getProperties", new Object[0]);
	}
	
}
