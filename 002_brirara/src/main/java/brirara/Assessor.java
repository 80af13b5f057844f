package brirara;

import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

/**
 * A concrete assessor's direct superclass must declare loadPaths and refresh, because BriraRa
 * looks both up with getDeclaredMethod on getSuperclass(), which does not search further up.
 */
public abstract class Assessor {

	/**
	 * The assessor must be a subclass of "Assessor" and implement two abstract methods : loadPaths and refresh.
	 * Here are their responsibilities :
	 * <p>
	 * loadPaths : This method is similar to a constructor. It is called by the BriraRa instance which has
	 * initialised the paths parameters. It should create the objects needed by the assessor in order to perform
	 * the assessments, using the paths given in parameters.
	 * </p><p>
	 * refresh : If the objects needed by the assessor can be unloaded and loaded again using the paths which have 
	 * been loaded, this method does that.
	 * </p>
	 * @see brirara.BriraRa#loadPaths(java.lang.String[], java.lang.String[], java.lang.String[])
	 */
	protected abstract void loadPaths(String[] projectPaths, String[] testPaths, String[] solutionPaths);
	
	/**
	 * @see #loadPaths(java.lang.String[], java.lang.String[], java.lang.String[])
	 */
	protected abstract void refresh();

	// This method is called by the BriraRa instance if it doesn't know anything about the assessor
	// It allows the BriraRa instance to know which method can be executed
	private List getMethods() {
		// Names are added as found, so an overloaded public method appears once per overload.
		List list = new LinkedList();
		try {
			// Only names are compared, so any public subclass method named loadPaths, refresh or
			// getMethods is also left out.
			Class clazz = Assessor.class;
			// The internal methods of the Assessor class which must not be listed
			Method loadPaths = clazz.getDeclaredMethod("loadPaths", String[].class, String[].class, String[].class);
			Method refresh = clazz.getDeclaredMethod("refresh");
			Method getMethods = clazz.getDeclaredMethod("getMethods");
			// Collect the names of all the public methods of the subclass except the internal ones and Object's
			for (Method method : getClass().getMethods()) {
				String name = method.getName();
				if (!name.equals(loadPaths.getName()) && !name.equals(refresh.getName()) && !name.equals(getMethods.getName())
						&& method.getDeclaringClass() != Object.class) {
					list.add(method.getName());
				}
			}
		} catch (Exception e) {
			// On failure the names collected so far are returned, possibly none.
			e.printStackTrace();
		}
		return list;
	}
}
