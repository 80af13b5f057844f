import app.config.Workspace;
import app.launch.MainFrame;
import misc.FileUtils;

import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;

public class ASys {
	
	public static void main(String[] args) {
		// Runs before the frame is built so that classes loaded from then on can be found in these
		// jars and in the template folder.
		addJarsToClasspath();
		new MainFrame();
	}
	
	private static void addJarsToClasspath() {
		String[] jars = {
			"brirara.jar",
			"javaparser.jar",
			"jsyntaxpane-1.0.0.jar",
			"poi-3.15.jar",
			"tools.jar"
		};
		for (String jar : jars) {
			addUrlToClasspath(Workspace.getLibDir() + jar);
		}
		addUrlToClasspath(Workspace.getTemplateDir());
	}
	
	/**
	 * 
	 * Adds a jar file or folder to the classpath of the running application
	 * by calling the protected addURL method of the class loader.
	 * 
	 * @param urlPortion The path of the jar file or folder, appended to the
	 * url prefix given by FileUtils.
	 * 
	 */
	@SuppressWarnings("rawtypes")
	private static void addUrlToClasspath(String urlPortion) {
		try {
			
			ClassLoader classLoader = ASys.class.getClassLoader();
			// In this case nothing is added and no error is raised.
			if (!(classLoader instanceof URLClassLoader)) return; // Java 9+: the jar's manifest gives the class path
			Method addUrlMethod = URLClassLoader.class.getDeclaredMethod(
				"addURL",
				new Class[] {java.net.URL.class}
			);
			
			String baseUrl = FileUtils.getUrlPrefix();
			URL urlApp = new URL(baseUrl + urlPortion);
			
			// addURL is protected, so it must be made accessible before the call. Any failure is
			// rethrown as a RuntimeException that carries only the path, not the cause.
			addUrlMethod.setAccessible(true);
			addUrlMethod.invoke(classLoader, urlApp);
			
		} catch (Exception ex) {
			throw new RuntimeException("Cannot add the url to the classpath: " + urlPortion);
		}
	}

}
