package brirara;

import brirara.misc.Misc;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * BriraRa wraps an assessor, either given directly or loaded through an AssessorClassLoader,
 * and executes its methods through reflection.
 */
public class BriraRa {
	
	// The assessor object whose methods are executed
	private final Assessor assessor;
	
	/**
	 * Use the given assessor and load the given paths into it.
	 * @param assessor - assessor to be used
	 */
	public BriraRa( Assessor assessor, String[] projectPaths,String[] testPaths, String[] solutionPaths) {
		this.assessor=assessor;
		loadPaths(projectPaths, testPaths, solutionPaths);
	}
	
	/**
	 * Instance the given assessor class with a new AssessorClassLoader
	 * @param classLoaderPath - this path leads to the AssessorClassLoader and the assessment classes
	 * @param assessorClassName - name of the assessor class
	 * @param assessorPath - paths to assessor JAR files / compiled assessor classes folders
	 */
	public BriraRa(String classLoaderPath, String assessorClassName, String[] assessorPath,
					  String[] projectPaths, String[] testPaths, String[] solutionPaths) {
		assessor = instanceAssessor(classLoaderPath, assessorClassName, assessorPath);
		loadPaths(projectPaths,testPaths,solutionPaths);
	}
	
    // The assessment's paths are put into an array
    // as the AssessorClassLoader class can recieve multiple paths
	private Assessor instanceAssessor(String loaderClassPath, String assessorClassName, String[] assessorPath) {
		try {
			// The assessor class needs a no-argument constructor, which may be non-public because
			// of setAccessible. Any failure, including a missing constructor, becomes this
			// RuntimeException without its cause.
			return((Assessor) getDeclaredConstructor(getClassLoader(loaderClassPath, assessorPath)
														.loadClass(assessorClassName)
								 ).newInstance() );
		} catch (Exception e) {
			throw new RuntimeException("The assessor cannot be loaded");
		}
	}

	private ClassLoader getClassLoader(String loaderClassPath, String[] assessorPath)
			throws IllegalAccessException, InstantiationException, InvocationTargetException {
		
			// Matches the AssessorClassLoader(String...) constructor, so the new loader has the
			// bootstrap loader as parent.
			Class[] signature = {String[].class};
			Constructor declaredConstructor = getDeclaredConstructor(AssessorClassLoader.class,
															signature );
			int i = 0;
			// The loader path comes first. For example "/l/" with {"/a/", "/b/"} gives {"/l/",
			// "/a/", "/b/"}.
			String[] args = new String[assessorPath.length + 1];
			args[0] = loaderClassPath;
			for (String path : assessorPath) {
				args[++i] = path;
			}
			// Wrapping the array in Object[] passes it as the single String[] argument instead of
			// spreading it over varargs.
			return(((ClassLoader) declaredConstructor.newInstance(new Object[]{args})));
	}

	/**
	 * Invokes the protected loadPaths method of the assessor
	 */
	private void loadPaths(String[] projectPaths, String[] testPaths,String[] solutionPaths) {
		try {
			// loadPaths is protected and declared on the superclass, so it is found there and made
			// accessible before the call.
			getDeclaredMethod(assessor.getClass().getSuperclass(), "loadPaths", 
					String[].class, String[].class, String[].class).invoke(assessor, projectPaths, testPaths, solutionPaths);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("The paths cannot be loaded into the assessor");
		}
	}
	
	// Returns the names of the methods which can be executed on the assessor
	public List getMethods() {
		// getMethods is private in Assessor. Any invocation failure gives null here, not an empty
		// list.
		return((List) execute(getDeclaredMethod(Assessor.class, "getMethods")));
	}
	
	/**
	 * Execute a method of the assessor. It finds the method by itself
	 * @param name - name of the method
	 * @param args - arguments which will be used in order to execute this method
	 * @return - object returned by the assessment method, or null if it fails
	 */
	public Object execute(String name, Object... args) {
		try {
			int i = 0;
			// The signature uses the runtime class of each argument. A method declared with a
			// primitive or supertype parameter is therefore not found, and a null argument throws.
			// Either case returns null.
			Class[] signature = new Class[args.length];
			for (Object o : args) {
				signature[i++] = o.getClass();
			}
			return execute(getDeclaredMethod(name, signature), args);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Find a declared method of the assessor
	 * @param name - name of the method
	 * @param signature - the parameter types of the assessment method
	 * @return - the method, or null if it cannot be found
	 */
	public Method getDeclaredMethod(String name, Class... signature) {
		try {
			// Only methods declared by the assessor's own class are found, not inherited ones.
			return getDeclaredMethod(assessor.getClass(), name, signature);
		} catch (Exception e) {
			return null;
		}
	}
	
	/**
	 * Execute a method of the assessor
	 * @param method - Java reflection method which has already be found
	 * @param args - arguments of the method
	 * @return - object returned by the method, or null if the invocation fails
	 */
	public Object execute(Method method, Object... args) {
		Misc.checkNotNull(method);
		try {
			return method.invoke(assessor, args);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Invokes the refresh method of the assessor
	 */
	public void refresh() {
		changeClassLoader();
	}
	
	private void changeClassLoader() {
		try {
			// Same lookup rule as loadPaths: refresh must be declared on the direct superclass.
			getDeclaredMethod(assessor.getClass().getSuperclass(), "refresh").invoke(assessor);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("The assessor cannot be refreshed");
		}		
	}
	
	private Constructor getDeclaredConstructor(Class clazz, Class... signature) {
		try {
			Constructor c = clazz.getDeclaredConstructor(signature);
			c.setAccessible(true);
			return c;
		} catch (Exception e) {
			return null;
		}
	}
	
	private Method getDeclaredMethod(Class clazz, String methodName, Class... signature) {
		try {
			Method m = clazz.getDeclaredMethod(methodName, signature);
			m.setAccessible(true);
			return m;
		} catch (Exception e) {
			return null;
		}
	}
}
