package app.config;

import misc.FileUtils;

import java.io.File;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Static holder of paths, settings and recent exercises. Everything is loaded in the static
 * initializer on first use. A read error there surfaces as ExceptionInInitializerError, and the
 * class stays unusable afterwards.
 */
public final class Workspace {
	
	// ASys
	private static String rootDir;
	private static String binDir;
	private static String libDir;
	private static String srcDir;
	private static String miscDir;
	private static String pdfsDir;
	
	// ASys / Normal
	private static String installDir;
	private static String asysDir;
	
	// ASys / ASys
	private static String configDir;        		// System configuration
	private static String lngDir;           		// Language dictionary texts
	
	// ASys / Run
	private static String criteriaDir;
	private static String temporaryDir;
	private static String nbinDir;          		// Normal binaries
	private static String rbinDir;          		// Reflected binaries
	private static String originalDir;
	private static String projectDir;
	private static String solutionDir;
	private static String solverDir;
	private static String templateDir;
	private static String testCasesDir;
	private static String tempLibDir;
	private static String extraDir;
	
	// ASys / Folders
	private static String templatesDir;
	
	private static final List listeners = new LinkedList();
	private static final Preferences preferences = new Preferences();
	private static Map settings = new HashMap();
	private static List lastExercises = new LinkedList();
	private static UserRole userRole;
	
	static {
		
		// Default settings, if not loaded before
		userRole = UserRole.Teacher;
		// Defaults go in first so that loaded keys replace them and absent keys keep them. The
		// loads must follow initPaths, because both files live in configDir.
		settings.put("Language", "en-EN");
		settings.put("Font Size", "12");
		
		// Initialize the directories
		initPaths();
		
		// Update the default settings with the loaded ones
		settings.putAll(preferences.loadConfig());
		lastExercises.addAll(preferences.loadLastExercises());
		
		// Set temporal user role
		userRole = UserRole.Teacher;
		
	}

	private static void initPaths() {
		
		String appPath = FileUtils.getAppPath();
		boolean runningFromJar = appPath.endsWith(".jar!" + File.separator);
		
		// Common paths
		rootDir = resolveRootDir(appPath);
		binDir = rootDir + "bin" + File.separator;
		srcDir = rootDir + "src" + File.separator;
		asysDir = rootDir + "ASys" + File.separator;
		
		// Different paths when running from a jar file
		if (runningFromJar) {
			installDir = rootDir;
			// From a jar, lib, misc and lng sit inside the ASys folder. From classes, they sit
			// directly in the root. Config, criteria, temporary and templates are under ASys in
			// both cases.
			libDir = asysDir + "lib" + File.separator;
			miscDir = asysDir + "misc" + File.separator;
			lngDir = asysDir + "lng" + File.separator;
		} else {
			installDir = rootDir;
			libDir = rootDir + "lib" + File.separator;
			miscDir = rootDir + "misc" + File.separator;
			lngDir = rootDir + "lng" + File.separator;
		}
		
		pdfsDir = miscDir + "pdfs" + File.separator;
		configDir = asysDir + "config" + File.separator;
		criteriaDir = asysDir + "criteria" + File.separator;
		temporaryDir = asysDir + "temporary" + File.separator;
		nbinDir = temporaryDir + "nbin" + File.separator;
		rbinDir = temporaryDir + "rbin" + File.separator;
		originalDir = temporaryDir + "original" + File.separator;
		projectDir = temporaryDir + "project" + File.separator;
		solutionDir = temporaryDir + "solution" + File.separator;
		solverDir = temporaryDir + "solver" + File.separator;
		templateDir = temporaryDir + "template" + File.separator;
		testCasesDir = temporaryDir + "testCases" + File.separator;
		tempLibDir = temporaryDir + "lib" + File.separator;
		extraDir = temporaryDir + "extra" + File.separator;
		templatesDir = asysDir + "templates" + File.separator;
		
	}

	/**
	 * 
	 * @param appPathWithEnding Some path related to the running application
	 * (could be a jar or a folder with the ASys folder placed directly in it).
	 * 
	 * @return Return the root of the ASys application and the will be
	 * the same even if the application is running a jar or classes. In
	 * both cases, the root will be the folder where the ".jar" file or
	 * ASys folder are/is directly placed.
	 * 
	 */
	private static String resolveRootDir(String appPathWithEnding) {
		
		String appPath = appPathWithEnding;
		String ending = "!" + File.separator;
		
		// If the APP is running from a jar file, remove the jar ending
		boolean runningFromJar = appPath.endsWith(".jar" + ending);
		// Example: "/opt/app/ASys.jar!/" loses the ending to give "/opt/app/ASys.jar". The next
		// line cuts at the last separator, giving "/opt/app".
		appPath = runningFromJar ? appPath.substring(0, appPath.length() - ending.length()) : appPath;
		String result = runningFromJar ? appPath.substring(0, appPath.lastIndexOf(File.separator)) : appPath;
		
		// If the path ends with "bin" or "bin" plus a separator, the result is the folder above "bin".
		boolean endsWithBin =
				result.endsWith(File.separator + "bin") ||
				result.endsWith(File.separator + "bin" + File.separator);
		// Example: "/opt/app/bin/" becomes "/opt/app/". Because bin is stripped first,
		// "/opt/app/lib/bin" loses both, ending as "/opt/app/".
		result = endsWithBin ? result.substring(0, result.lastIndexOf("bin")) : result;
		
		// The same for a trailing "lib" folder.
		boolean endsWithLib =
				result.endsWith(File.separator + "lib") ||
				result.endsWith(File.separator + "lib" + File.separator);
		result = endsWithLib ? result.substring(0, result.lastIndexOf("lib")) : result;
		result = result.endsWith(File.separator) ? result : result + File.separator;
		
		// If the folder has an existing ASys.jar beside it, the root is the folder of that jar
		String alternateJar = result.substring(0, result.lastIndexOf(File.separator)) + ".jar";
		File alternateJarFile = new File(alternateJar);
		if (alternateJarFile.getName().equals("ASys.jar") && alternateJarFile.exists()) {
			result = alternateJarFile.getParent() + File.separator;
		}
		
		// Decoding the root dir, where a plus sign is itself and no space
		try {
			// "%20" and other escapes are decoded, while "+" is escaped first so that it survives
			// as a plus sign. If decoding fails, the path is returned still encoded.
			result = URLDecoder.decode(result.replace("+", "%2B"), "UTF-8");
		} catch (Exception e) {}
		
		// Return the result
		return result;
		
	}

	/**
	 * @return the rootDir
	 */
	public static String getRootDir() {
		return rootDir;
	}

	/**
	 * @return the binDir
	 */
	public static String getBinDir() {
		return binDir;
	}

	/**
	 * @return the libDir
	 */
	public static String getLibDir() {
		return libDir;
	}

	/**
	 * @return the srcDir
	 */
	public static String getSrcDir() {
		return srcDir;
	}

	/**
	 * @return the miscDir
	 */
	public static String getMiscDir() {
		return miscDir;
	}

	/**
	 * @return the pdfsDir
	 */
	public static String getPdfsDir() {
		return pdfsDir;
	}

	/**
	 * @return the installDir
	 */
	public static String getInstallDir() {
		return installDir;
	}

	/**
	 * @return the asysDir
	 */
	public static String getAsysDir() {
		return asysDir;
	}

	/**
	 * @return the configDir
	 */
	public static String getConfigDir() {
		return configDir;
	}

	/**
	 * @return the lngDir
	 */
	public static String getLngDir() {
		return lngDir;
	}

	/**
	 * @return the criteriaDir
	 */
	public static String getCriteriaDir() {
		return criteriaDir;
	}

	/**
	 * @return the temporaryDir
	 */
	public static String getTemporaryDir() {
		return temporaryDir;
	}

	/**
	 * @return the nbinDir
	 */
	public static String getNbinDir() {
		return nbinDir;
	}

	/**
	 * @return the rbinDir
	 */
	public static String getRbinDir() {
		return rbinDir;
	}

	/**
	 * @return the originalDir
	 */
	public static String getOriginalDir() {
		return originalDir;
	}
	
	/**
	 * @return the projectDir
	 */
	public static String getProjectDir() {
		return projectDir;
	}
	
	/**
	 * @return the solutionDir
	 */
	public static String getSolutionDir() {
		return solutionDir;
	}

	/**
	 * @return the solverDir
	 */
	public static String getSolverDir() {
		return solverDir;
	}

	/**
	 * @return the templateDir
	 */
	public static String getTemplateDir() {
		return templateDir;
	}

	/**
	 * @return the testCasesDir
	 */
	public static String getTestCasesDir() {
		return testCasesDir;
	}

	/**
	 * @return the tempLibDir
	 */
	public static String getTempLibDir() {
		return tempLibDir;
	}

	/**
	 * @return the extraDir
	 */
	public static String getExtraDir() {
		return extraDir;
	}

	/**
	 * @return the templatesDir
	 */
	public static String getTemplatesDir() {
		return templatesDir;
	}
	
	// Now files:
	
	/**
	 * @return the root File
	 */
	public static File getRootFile() {
		return new File(getRootDir());
	}

	/**
	 * @return the bin File
	 */
	public static File getBinFile() {
		return new File(getBinDir());
	}

	/**
	 * @return the lib File
	 */
	public static File getLibFile() {
		return new File(getLibDir());
	}

	/**
	 * @return the src File
	 */
	public static File getSrcFile() {
		return new File(getSrcDir());
	}

	/**
	 * @return the misc File
	 */
	public static File getMiscFile() {
		return new File(getMiscDir());
	}

	/**
	 * @return the pdfs File
	 */
	public static File getPdfsFile() {
		return new File(getPdfsDir());
	}

	/**
	 * @return the install File
	 */
	public static File getInstallFile() {
		return new File(getInstallDir());
	}

	/**
	 * @return the asys File
	 */
	public static File getAsysFile() {
		return new File(getAsysDir());
	}

	/**
	 * @return the config File
	 */
	public static File getConfigFile() {
		return new File(getConfigDir());
	}

	/**
	 * @return the lng File
	 */
	public static File getLngFile() {
		return new File(getLngDir());
	}

	/**
	 * @return the criteria File
	 */
	public static File getCriteriaFile() {
		return new File(getCriteriaDir());
	}

	/**
	 * @return the temporary File
	 */
	public static File getTemporaryFile() {
		return new File(getTemporaryDir());
	}

	/**
	 * @return the nbin File
	 */
	public static File getNbinFile() {
		return new File(getNbinDir());
	}

	/**
	 * @return the rbin File
	 */
	public static File getRbinFile() {
		return new File(getRbinDir());
	}

	/**
	 * @return the original File
	 */
	public static File getOriginalFile() {
		return new File(getOriginalDir());
	}
	
	/**
	 * @return the project File
	 */
	public static File getProjectFile() {
		return new File(getProjectDir());
	}
	
	/**
	 * @return the solution File
	 */
	public static File getSolutionFile() {
		return new File(getSolutionDir());
	}
	
	/**
	 * @return the solver File
	 */
	public static File getSolverFile() {
		return new File(getSolverDir());
	}

	/**
	 * @return the template File
	 */
	public static File getTemplateFile() {
		return new File(getTemplateDir());
	}

	/**
	 * @return the testCases File
	 */
	public static File getTestCasesFile() {
		return new File(getTestCasesDir());
	}

	/**
	 * @return the tempLib File
	 */
	public static File getTempLibFile() {
		return new File(getTempLibDir());
	}

	/**
	 * @return the extra File
	 */
	public static File getExtraFile() {
		return new File(getExtraDir());
	}

	/**
	 * @return the templates File
	 */
	public static File getTemplatesFile() {
		return new File(getTemplatesDir());
	}

	public static UserRole getUserRole() {
		return userRole;
	}

	public static void addListener(SettingsListener listener) {
		listeners.add(listener);
	}
	
	public static void removeListener(SettingsListener listener) {
		listeners.remove(listener);
	}
	
	/**
	 * The list is iterated directly. A listener that adds or removes listeners from
	 * onSettingsChanged causes ConcurrentModificationException.
	 */
	private static void notifyListeners() {
		for (Iterator it=listeners.iterator(); it.hasNext();) {
			SettingsListener listener = (SettingsListener) it.next();
			listener.onSettingsChanged();
		}
	}
	
	public static String getSetting(String settingName) {
		return (String) settings.get(settingName);
	}
	
	public static void setSetting(String settingName, String settingValue) {
		// The in-memory value changes first. If saving throws, the setting stays changed but
		// listeners are not told.
		settings.put(settingName, settingValue);
		preferences.saveConfig(settings);
		notifyListeners();
	}
	
	public static List listExistingExercises() {
		List existing = new LinkedList();
		for (Iterator it=lastExercises.iterator(); it.hasNext();) {
			String[] exercise = (String[]) it.next();
			// Existence is checked on disk at each call, so the result can change between calls.
			if (new File(exercise[1]).exists()) existing.add(exercise);
		}
		return existing;
	}
	
	public static List listExercisesWithTemplate() {
		String templateFolder = getTemplatesDir();
		List existing = new LinkedList();
		for (Iterator it=lastExercises.iterator(); it.hasNext();) {
			String[] exercise = (String[]) it.next();
			// A template is looked up by exercise name, as name + ".txt" in templatesDir.
			File templateFile = new File(templateFolder + exercise[0] + ".txt");
			if (templateFile.exists()) existing.add(exercise);
		}
		return existing;
	}
	
	public static String[] findExercise(String pExerciseName) {
		for (Iterator it=lastExercises.iterator(); it.hasNext();) {
			String[] exercise = (String[]) it.next();
			// Returns the stored array itself, so changing it changes the recorded exercise. It
			// returns null when no name matches.
			if (exercise[0].equals(pExerciseName)) return exercise;
		}
		return null;
	}
	
	/**
	 * Because the list is newest first, this is the folder of the most recently used exercise that
	 * still exists.
	 */
	public static String getFirstExerciseFolder() {
		for (Iterator it=lastExercises.iterator(); it.hasNext();) {
			String[] exercise = (String[]) it.next();
			if (new File(exercise[1]).exists()) {
				return new File(exercise[1]).getParent();
			}
		}
		return null;
	}
	
	public static String[] recordExercise(String[] pExercise) {
		String[] exercise = findExerciseByPath(pExercise);
		// A known path is moved to the front under its stored name. An unknown path stores the
		// caller's array itself. It keeps a given name and is named from the last path element
		// only when pExercise[0] is null.
		if (exercise[0] != null) lastExercises.remove(exercise);
		else exercise[0] = uniqueExerciseName(new File(exercise[1]).getName(), 0);
		// Newest first: the list is kept in order of last use, and that order is saved.
		lastExercises.add(0, exercise);
		preferences.saveLastExercises(lastExercises);
		return exercise;
	}

	private static String[] findExerciseByPath(String[] pExercise) {
		for (Iterator it=lastExercises.iterator(); it.hasNext();) {
			String[] exercise = (String[]) it.next();
			// Paths are compared as exact strings, so differently written paths to the same file
			// count as different exercises.
			if (exercise[1].equals(pExercise[1])) {
				return exercise;
			}
		}
		return pExercise;
	}
	
	private static String uniqueExerciseName(String pName, int pCont) {
		String name = pName;
		int cont = 1;
		for (int i=0; i<lastExercises.size(); i++) {
			String[] exercise = (String[]) lastExercises.get(i);
			if (name.equals(exercise[0])) {
				// After each clash the scan restarts, so every candidate is checked against all
				// entries. Example: with "Ex" and "Ex (2)" stored, the result is "Ex (3)". The
				// first suffix used is 2.
				i = -1;
				cont++;
				name = pName + " (" + cont + ")";
			}
		}
		return name;
	}
	
	private Workspace() {
		// Not instantiable, the class is only used statically
	}
	
}
