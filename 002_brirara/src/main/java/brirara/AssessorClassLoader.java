package brirara;

import brirara.misc.Misc;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * This class loader can be used by brirara.Assessor in order to load the assessment objects.
 * The main feature of this class loader is to allow to include and exclude
 * some paths or classes in order to respectivly fulfill the child delegation model (isIncluded)
 * and the parent delegation model (isExcluded).
 */
public class AssessorClassLoader extends URLClassLoader {

	/**
	 * Kept separately because it may be null (bootstrap) and is only used for classes found under
	 * parentPaths.
	 */
	private final ClassLoader parent;
	private final String[] localPaths;
	private final String[] parentPaths;

	protected final List excludedPaths = new LinkedList();
	protected final List excludedClasses = new LinkedList();
	protected final List includedPaths = new LinkedList();
	protected final List includedClasses = new LinkedList();

	// The parent class loader will be the bootstrap class loader (null), implying that
	// only the classes of the JVM (java.lang.* for instance) can be exclude, as all
	// the other classes will be looked inside the localPaths, and so be loaded locally
	// The parent paths will be empty
	public AssessorClassLoader(String... paths) throws MalformedURLException {
		this(null, paths, new String[0]);
	}
	
	public AssessorClassLoader(ClassLoader parent, String[] localPaths, String[] parentPaths)
	throws MalformedURLException {
		// The loader starts with no URLs; each local path is then added so that getResource and
		// findClass search them.
		super(new URL[]{}, parent);
		this.parent = parent;
		this.localPaths = localPaths;
		this.parentPaths = parentPaths;
		for (String path : localPaths) {
			addClasspath(path);
		}
	}
	
	/**
	 * URLClassLoader treats a URL ending with the separator as a folder. For example "/lib/a"
	 * becomes the file URL of "/lib/a/".
	 */
	private void addClasspath(String path) throws MalformedURLException {
		// A folder's URL ends with the separator, else it is taken for a jar
		addURL(new URL(Misc.getURLFileProtocol() + path + (path.endsWith(File.separator) ? "" : File.separator)));
	}

	/**
	 * Every class whose name starts with the given path will be loaded by the system class loader
	 * unless it is included.
	 * For instance :
	 * excludePath("java.lang");
	 * Any class inside the java.lang package will be excluded !
	 * @see brirara.AssessorClassLoader#includePath(java.lang.String)
	 */
	public void excludePath(String path) {
		excludedPaths.add(path);
	}

	/**
	 * The class whose fully qualified name equals the given name will be loaded by the system
	 * class loader unless it is included.
	 * @see brirara.AssessorClassLoader#includeClass(java.lang.String)
	 */
	public void excludeClass(String className) {
		excludedClasses.add(className);
	}

	/**
	 * Every class whose name starts with the given path is not excluded, even if it matches an exclusion.
	 * For instance :
	 * includePath("package_name");
	 * Any class inside the package package_name will be included !
	 * @see brirara.AssessorClassLoader#excludePath(java.lang.String)
	 */
	public void includePath(String path) {
		includedPaths.add(path);
	}

	/**
	 * The class whose fully qualified name equals the given name is not excluded, even if it
	 * matches an exclusion.
	 * @see brirara.AssessorClassLoader#excludeClass(java.lang.String)
	 */
	public void includeClass(String className) {
		includedClasses.add(className);
	}

    @Override
	public Class loadClass(String className) throws ClassNotFoundException {
		Class clazz;
		// A class already defined here is returned first, so this loader never defines the same
		// class twice.
		if ((clazz = findLoadedClass(className)) != null) {
			return clazz;
		}
		try {
			// If the class is an array, like for instance String[] or int[][]
			// then we load its component type with this class loader in order to make sure
			// this array will be assign this classloader
			if (className.endsWith("[]")) {
				return Class.forName(Misc.getTypeName(className), false, this);
			}
			// Here, we use the parent delegation model
			// An excluded class is loaded by the system class loader. Otherwise the class is loaded
			// locally if it lies in a local path, or by the parent if it lies in a parent path
	    	// Note that a class to be excluded can be included if needed so we first need to check if it isn't
			if (isExcluded(className) && !isIncluded(className)) {
				return findSystemClass(className);
			} else if (isLocalPath(className)) {
				// ClassLoader.loadClass asks the parent, or the bootstrap loader when it is null,
				// before searching the local URLs.
				return super.loadClass(className);
			} else if (parent != null && isParentPath(className)) {
				return parent.loadClass(className);
			} else {
				return findSystemClass(className);
			}
		} catch (ClassNotFoundException e) {
			// Any ClassNotFoundException from the branches above falls back to the local URLs. A
			// second failure propagates to the caller.
			return findClass(className);
		}
	}

    @Override
	protected Class findClass(String className) throws ClassNotFoundException {
    	return super.findClass(className);
	}

	protected boolean isExcluded(String className) {
		// This is a plain string prefix with no package boundary, so "java.lang" also matches any
		// name starting with "java.langx".
		for (Iterator i = excludedPaths.iterator(); i.hasNext();) {
			if (className.startsWith((String)i.next())) {
				return true;
			}
		}
		for (Iterator i = excludedClasses.iterator(); i.hasNext();) {
			if (className.equals(i.next())) {
				return true;
			}
		}
		return false;
	}

	protected boolean isIncluded(String className) {
		for (Iterator i = includedPaths.iterator(); i.hasNext();) {
			if (className.startsWith((String)i.next())) {
				return true;
			}
		}
		for (Iterator i = includedClasses.iterator(); i.hasNext();) {
			if (className.equals(i.next())) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Checks whether the class file found through getResource lies inside one of the local paths.
	 */
	protected boolean isLocalPath(String className) {
		// For example "a.b.C" is looked up as "a/b/C.class". The file part of the URL found is
		// compared by prefix with each local path.
		URL url = getResource(className.replace('.', '/') + ".class");
		if (url == null) {
			return false;
		}
		String file = url.getFile();
		for (String localPath : localPaths) {
			if (file.startsWith(localPath)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Same lookup as isLocalPath. It is only consulted when a parent loader was given.
	 */
	protected boolean isParentPath(String className) {
		URL url = getResource(className.replace('.', '/') + ".class");
		if (url == null) {
			return false;
		}
		String file = url.getFile();
		for (String parentPath : parentPaths) {
			if (file.startsWith(parentPath)) {
				return true;
			}
		}
		return false;
	}
}
