package brirara.javassessment;

import brirara.AssessorClassLoader;
import brirara.misc.Misc;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Field;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Parameter;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.LinkedList;
import java.util.List;

/**
 * This class acts as a wrapper for the API reflection package
 *
 * It is recommended/required to use only introspection methods provided
 * by this class rather than the original class in API reflection
 * as it provides the same functionality but with
 * assumptions checks and scope checks
 */
public class Introspector {
	private AssessorClassLoader classLoader;
	private final String[] classPaths;
	
	/**
	 * The array is stored by reference, not copied, so later changes to its elements affect
	 * refresh() and getClasses(). refresh() runs here so that classLoader is set before any other
	 * method is used.
	 */
	public Introspector(String[] classPaths) {
		this.classPaths = classPaths;
		refresh();
	}
	
	/**
	 * Creates a new class loader with known class paths
	 */
	public void refresh() {
		// Every class, member and parameter obtained before this call becomes outdated; the public
		// methods below map their arguments onto the new loader before using them.
		createNewClassLoader();
	}
	/**
	 * The previous loader is closed before it is replaced, so only one loader created here is open
	 * at a time. Class, Field, Method and Parameter objects obtained earlier keep pointing at the
	 * old loader. The getCurrent* methods map them onto the new one by name. A failure while
	 * closing or creating is rethrown as a RuntimeException that carries only the fixed message.
	 */
	private void createNewClassLoader() {
		try {
			if(classLoader != null) classLoader.close();
			classLoader = new AssessorClassLoader(classPaths);
		} catch (Exception e) {
			throw new RuntimeException("Cannot load class loader");
		}
	}
	
	/**
	 * Returns an array containing corresponding classes in new ones refreshed via refresh()
	 * @param clss Classes to find updated classes for (should not be null)
	 * @return the updated classes corresponding with clss
	 */
	public Class[] getCurrentClasses(Class[] clss) {
		// A null array is rejected, but null elements pass through as null, since getCurrentClass
		// maps null to null.
		Misc.checkNotNull(clss);
		
		Class[] currentClasses = new Class[clss.length];
		for(int i=0; i < clss.length; i++) {
			currentClasses[i] = getCurrentClass(clss[i]);
		}
		return currentClasses;
	}
	/**
	 * Returns the given class if it is up to date i.e. loaded by the current classloader provided by this object.
	 * If it is out of date, this class will get the corresponding updated class in the new version.
	 * 
	 * There is no need to call this method if you directly call the retrieval methods after 
	 * refresh/getting a class as these methods call this method already
	 * 
	 * @param cls class to get loaded by the current classloader
	 * @return the given class if up to date or the corresponding updated class otherwise.
	 * If cls prior classloader is not this object classloader, the returned class is the one loaded
	 * by this object classloader with the same name as cls.
	 * Null is returned if cls is null or no class with its name can be loaded by the current classloader
	 */
	public Class getCurrentClass(Class cls) {
		if(cls == null) {
			return null;
		}
		// Primitives and arrays are returned unchanged because ClassLoader.loadClass does not
		// resolve names such as "int" or "[Ljava.lang.String;", so looking them up again by name
		// would give null. An array therefore keeps a component class from whichever loader made
		// it. Every other class not defined by the current loader is looked up again by name on
		// each call. That includes platform classes, whose getClassLoader is null.
		if(cls.getClassLoader() == classLoader || cls.isPrimitive() || cls.isArray()) {
			return cls;
		}
		// This is null when the name no longer loads after a refresh. Callers run
		// Misc.checkNotNull on the result, so that case is rejected the same way as a null
		// argument.
		return getClass(cls.getName());
	}
	
	/**
	 * This method returns all classes loaded by the current class loader
	 * However, it is recommended to getClass(name) or getTopClasses() instead.
	 * 
	 * @return all classes to be loaded by the current class loader
	 */
	public Class[] getClasses() {
		String suffix = ".class";
		List<Class> clsses = new LinkedList<Class>();
		for(String path: classPaths) {
			for(File file: (List<File>) Misc.getFiles(new File(path), new String[]{suffix}, true)) {
				// This turns a file below a class path root into a dotted class name by dropping
				// the root and the separator after it. new File(path).getPath() is used because
				// File drops a trailing separator, so "bin" and "bin/" give the same prefix
				// length. Example: root "bin" and file "bin/a/b/C.class" give "a/b/C.class", then
				// "a.b.C.class". This relies on each listed file's path starting with the root
				// path.
				String name = file.getPath().substring(new File(path).getPath().length() + 1).replace(File.separator, ".");
				// The suffix is stripped: "a.b.C.class" becomes "a.b.C". getClass returns null for
				// a file that fails to load, so the list can hold null entries. Entries follow the
				// order of classPaths, then the order in which the files are listed.
				clsses.add(getClass(name.substring(0, name.length() - suffix.length())));
			}
		}
		Class[] result = new Class[clsses.size()];
		for(int i=0; i<result.length; i++) {
			result[i] = clsses.get(i);
		}
		return result;
	}
	/**
	 * This method returns the same results as getClasses() but excludes inner classes
	 * @return the same classes loaded by the current classloader from getClasses() but excluding inner classes
	 */
	public Class[] getTopClasses() {
		Class[] clsses = getClasses();
		List<Class> topClasses = new LinkedList<Class>();
		for(Class cls: clsses) {
			// Any binary name containing '$' is treated as nested. This covers member, local and
			// anonymous classes, and also any top-level class whose own name contains '$'.
			if(!cls.getName().contains("$")) {
				topClasses.add(cls);
			}
		}
		Class[] result = new Class[topClasses.size()];
		for(int i=0; i < result.length; i++) {
			result[i] = topClasses.get(i);
		}
		return result;
	}
	
	/**
	 * 
	 * @param name  the name of the class to be retrieved (should not be null)
	 * @return the class with the specified name;
	 * null is returned if no such class can be loaded by the current class loader
	 */
	public Class getClass(String name) {
		Misc.checkNotNull(name);
		
		try {
			// Only File.separatorChar is replaced by dots. A name such as "a/b/C" becomes "a.b.C"
			// where the separator is '/'. A name written with another system's separator reaches
			// loadClass unchanged.
			String resolvedName = name.replace(File.separatorChar, '.');
			return classLoader.loadClass(resolvedName);
		} catch(Exception ex) {
			return null;
		}
	}
	/**
	 * @param clss the class to be retrieved as a primitive wrapper (should not be null)
	 * @return the corresponding wrapper class of clss if it is a primitive class.
	 * If not, clss is returned.
	 */
	public Class getWrapperClass(Class clss) {
		// The argument is mapped to the current loader before the null check, so a class that
		// fails to map (null) is rejected exactly like a null argument. Every public method below
		// follows this map-then-check order.
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);
		
		String name = clss.getName();
		// The two arrays are parallel: primitiveNames[i] maps to wrapperClasses[i], and reordering
		// one without the other breaks the mapping. void is not listed, so void.class comes back
		// unchanged.
		String[] primitiveNames = {"byte", "short","int", "long", "float", "double", "char", "boolean"};
		Class[] wrapperClasses = {Byte.class, Short.class, Integer.class, Long.class, Float.class, Double.class, Character.class, Boolean.class};
		for(int i=0; i < primitiveNames.length; i++) {
			if(name.equals(primitiveNames[i])) {
				return wrapperClasses[i];
			}
		}
		return clss;
	}
	/**
	 * @param clss the class to be retrieved as a primitive (should not be null)
	 * @return the corresponding primitive class for clss if it is a wrapper class.
	 * If not, clss is returned.
	 */
	public Class getPrimitiveClass(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);

		String name = clss.getName();
		// The arrays are parallel, as in getWrapperClass. Names are matched with the "java.lang."
		// prefix, so a class named Integer in another package is not turned into int. Example:
		// java.lang.Character gives char.
		String[] wrapperNames = {"Byte", "Short", "Integer", "Long", "Float", "Double", "Character", "Boolean"};
		Class[] primitiveClasses = {byte.class, short.class, int.class, long.class, float.class, double.class, char.class, boolean.class};
		for(int i=0; i < wrapperNames.length; i++) {
			if(name.equals("java.lang." + wrapperNames[i])) {
				return primitiveClasses[i];
			}
		}
		return clss; 
	}
	
	/**
	 * @param clss the class to count its interfaces (should not be null)
	 * @return the number of implemented interfaces by clss. Note that interfaces extended via other interfaces 
	 * are not counted (i.e. no recursion)
	 */
	public int getInterfaceCount(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);
		
		// Only interfaces named in the class's own declaration are counted. Interfaces of
		// superclasses or of superinterfaces are left out.
		return getInterfaces(clss).length;
	}
	
	/**
	 * @param clss the class to count its declared fields. 
	 * Note that inherited fields are excluded (should not be null)
	 * @return the number of declared fields in the class clss.
	 * Nested classes are ignored (i.e. only non-nested fields are considered)
	 */
	public int getDeclaredFieldCount(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);
		
		// getDeclaredFields includes compiler-generated fields, such as an inner class's reference
		// to its enclosing instance or an enum's array of values. The count can therefore be
		// higher than the source shows.
		return getDeclaredFields(clss).length;
	}
	
	/**
	 * @param clss the class to be found its declared method count (should not be null)
	 * @return the number of the declared methods in the class clss.
	 * Nested classes are ignored (i.e. only non-nested methods are considered)
	 * Note that inherited methods are excluded
	 */
	public int getDeclaredMethodCount(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);
		
		// getDeclaredMethods includes compiler-generated methods, such as bridge methods and
		// lambda bodies, and leaves out constructors and static initialisers.
		return getDeclaredMethods(clss).length;
	}
	
	/**
	 * @param clss the class to be found its declared constructor count (should not be null)
	 * @return  the number of the declared constructors in the class clss
	 */
	public int getDeclaredConstructorCount(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);
		
		// A class with no constructor in its source still reports the implicit default
		// constructor, giving 1. An interface gives 0.
		return getDeclaredConstructors(clss).length;
	}

	/**
	 * @param clss the class to  get number of parameterised (e.g. clss<A, B> ) type parameters for (should not be null)
	 * @return the number of generic parameterised type parameters is clss
	 */
	public int getGenericTypeParameterCount(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);
		
		// Only type parameters declared by the class itself are counted, not those of an enclosing
		// class. A non-generic class gives 0.
		return getGenericTypeParameters(clss).length;
	}
	/**
	 * @param clss1 the first class to check against the next (should not be null)
	 * @param clss2 the second class to check against the previous (should not be null)
	 * @return true if the two classes are the same (by name) and false otherwise
	 */
	public boolean checkSameClasses(Class clss1, Class clss2) {
		clss1 = getCurrentClass(clss1);
		clss2 = getCurrentClass(clss2);
		Misc.checkNotNull(clss1);
		Misc.checkNotNull(clss2);
		
		// Comparison is by binary name, not identity, so the same class loaded by two different
		// loaders counts as the same. Example: "int" and "java.lang.Integer" differ here; the
		// three-argument overload can treat them as equal.
		return clss1.getName().equals(clss2.getName());
	}
	/**
	 * @param clss1 the first class to check against the next (should not be null)
	 * @param clss2 the second class to check against the previous (should not be null)
	 * @param allowPrimitiveWrappers whether or not primitive wrappers are allowed, that is to return true when the two classes are
	 * primitive wrappers of each other regardless of name difference
	 * @return true if the two classes are the same (by name))
	 * and false otherwise
	 */
	public boolean checkSameClasses(Class clss1, Class clss2, boolean allowPrimitiveWrappers) {
		clss1 = getCurrentClass(clss1);
		clss2 = getCurrentClass(clss2);
		Misc.checkNotNull(clss1);
		Misc.checkNotNull(clss2);
		
		// Both sides are widened to wrappers, so int against Integer, Integer against int and int
		// against int all compare as "java.lang.Integer" and match. A class that is neither
		// primitive nor wrapper is unaffected. With the flag false, the names are compared as they
		// are.
		return checkSameClasses(allowPrimitiveWrappers ? getWrapperClass(clss1): clss1, allowPrimitiveWrappers ? getWrapperClass(clss2) : clss2);
	}
	/**
	 * @param className the name of the class to check its existence (should not be null)
	 * @return true if there exists a class with the given name in the current classloader and false otherwise
	 */
	public boolean checkClassExists(String className) {
		Misc.checkNotNull(className);
		
		return getClass(className) == null ? false : true;
	}
	/**
	 * @param clss the class whose supper class is checked against cls1 (should not be null)
	 * @param clss1 the class to be checked for being the super class of cls (should not be null)
	 * @return true if cls1 is the supperclass of cls and false otherwise
	 */
	public boolean checkSuperclass(Class clss, Class clss1) {
		clss = getCurrentClass(clss);
		clss1 = getCurrentClass(clss1);
		Misc.checkNotNull(clss);
		Misc.checkNotNull(clss1);
		
		Class superclass = getSuperclass(clss);
		// getSuperclass returns null for Object, interfaces, primitive types and void. In those
		// cases the answer is false and no comparison is made.
		return superclass != null && checkSameClasses(superclass, clss1);
	}
	/**
	 * @param clss the class whose interfaces to be checked (should not be null)
	 * @param interfce the interface to be checked whether implemented by cls (should not be null)
	 * @return true if clss has the specified interface implemented and false otherwise.
	 * By implemented here, it means directly implemented, whereby interfaces inherited by other interfaces of clss are not 
	 * included.
	 */
	public boolean checkImplements(Class clss, Class interfce) {
		clss = getCurrentClass(clss);
		interfce = getCurrentClass(interfce);
		Misc.checkNotNull(clss);
		Misc.checkNotNull(interfce);
		
		Class[] interfaces = getInterfaces(clss);
		if(interfaces == null) return false;
		for(Class iface: interfaces) {
			// Only interfaces named in clss's own declaration are compared, by name. An interface
			// that comes through a superclass or a superinterface is not found.
			if(checkSameClasses(iface, interfce)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * @param clss the class to check (should not be null)
	 * @return true if clss has public modifier and false otherwise
	 */
	public boolean isPublic(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);

		return Modifier.isPublic(getModifiers(clss));
	}
	/**
	 * @param clss the class to check (should not be null)
	 * @return true if clss has private modifier and false otherwise
	 */
	public boolean isPrivate(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);

		return Modifier.isPrivate(getModifiers(clss));
	}
	/**
	 * @param clss the class to check (should not be null)
	 * @return true if clss has protected modifier and false otherwise
	 */
	public boolean isProtected(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);

		return Modifier.isProtected(getModifiers(clss));
	}
	/**
	 * @param clss the class to check (should not be null)
	 * @return true if clss is package protected and false otherwise, i.e.
	 * not public, not protected and not private
	 */
	public boolean isPackaged(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);
		
		int modifiers = getModifiers(clss);
		// Package-private access has no flag of its own. It is inferred from the absence of the
		// public, private and protected flags.
		return !Modifier.isPublic(modifiers) && !Modifier.isPrivate(modifiers) && !Modifier.isProtected(modifiers);
	}
	/**
	 * @param clss the class to check (should not be null)
	 * @return true if clss has abstract modifier and false otherwise
	 */
	public boolean isAbstract(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);

		return Modifier.isAbstract(getModifiers(clss));
	}
	
	/**
	 * @param clss the class to be check (should not be null)
	 * @return true if clss has final modifier and false otherwise
	 */
	public boolean isFinal(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);

		return Modifier.isFinal(getModifiers(clss));
	}

	/**
	 * @param clss the class to be check (should not be null)
	 * @return true if clss has interface (as modifier, not as concept) modifer and false otherwise
	 */
	public boolean isInterface(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);

		// Annotation types also carry the interface flag, so they count as interfaces here.
		return Modifier.isInterface(getModifiers(clss));
	}


	/**
	 * @param clss the class to check (should not be null)
	 * @return true if cls has strict modifier and false otherwise
	 */
	public boolean isStrict(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);

		return Modifier.isStrict(getModifiers(clss));
	}

	/**
	 * @param type the type to get the generic parameterised parameters for (should not be null)
	 * @param typeIndices indices for parameterised generics in type to get, each index selecting an actual type argument
	 * of the type selected so far (e.g. for Map<String, List<T>> and {1, 0} it is T). An array of length 0 checks
	 * type itself
	 * @return the generic parameterised type parameter in the type indexed by typeIndices. Null is returned if no such parameter exists.
	 */
	public TypeVariable getGenericType(Type type, int[] typeIndices) {
		// Each index steps into the actual type arguments of the type reached so far. Example: for
		// Map<String, List<T>> and {1, 0}, index 1 gives List<T>, then index 0 gives T. Meeting a
		// class, wildcard, array or type variable before the indices run out ends the walk with
		// null. typeIndices is read directly, so it must not be null.
		for(int i: typeIndices) {
			if(!(type instanceof ParameterizedType)) return null;
			Type[] params = ((ParameterizedType) type).getActualTypeArguments();
			// Only the upper bound is checked, so indices are expected to be zero or more. An
			// index equal to or past the number of type arguments gives null; for Map<K, V>, index
			// 2 gives null.
			if(params.length <= i) return null;
			type = params[i];
		}
		// Only a bare type variable qualifies. For the same Map with {0} the walk ends at String,
		// giving null; T[] (a generic array) and ? extends T (a wildcard) also give null. An empty
		// index array tests the type itself.
		return type instanceof TypeVariable ? (TypeVariable) type : null;
	}
	/**
	 * @param types the array of types to get their generic parameterised parameters (should not be null)
	 * @return the generic parameterised parameters of the types in the given types array with the same order
	 * and same lengths as type so types[i] is the generic parameterised parameter of types[i] for 0<=i<types.length
	 * Null elements are inserted in null corresponding positions where an element type in types has no generic parametrised
	 * parameters
	 */
	public TypeVariable[] getGenericTypes(Type[] types) {
		TypeVariable[] genTypes = new TypeVariable[types.length];
		for(int i=0; i < types.length; i++) {
			// With no indices, only a type that is itself a type variable gives a non-null entry.
			// For {T, List<T>, String} the result is {T, null, null}.
			genTypes[i] = getGenericType(types[i], new int[0]);
		}
		return genTypes;
	}
	/**
	 * @param type1 the first type to check against the second (should not be null)
	 * @param type2 the second type to check against the first (should not be null)
	 * @return true if type1 and type2 have the same name and false otherwise
	 */
	public boolean checkSameGenericTypes(TypeVariable type1, TypeVariable type2) {
		Misc.checkNotNull(type1);
		Misc.checkNotNull(type2);

		String name1 = type1.getName();
		String name2 = type2.getName();
		// Only names are compared. A T declared by a class and a T declared by one of its methods
		// count as the same, and bounds are ignored.
		return name1.equals(name2);
	}
	
	/**
	 * @param field the field to check its reference against the current class loader
	 * @return the same field if it the field reference is loaded using the current class loader or
	 * if that was not the case, the corresponding field is loaded by the current classloader.
	 * Null is returned if field is null
	 */
	public Field getCurrentField(Field field) {
		if(field == null) return null;
		Class declarClss = field.getDeclaringClass();
		// A field from an outdated loader is looked up again by name in the newly loaded declaring
		// class; its type is not compared. The result is null if that class no longer declares the
		// field, and the caller's checkNotNull then sees null.
		return declarClss.getClassLoader() == classLoader ? field : getDeclaredField(declarClss, field.getName());
	}
	
	/**
	 * @param clss the class in which the field to be searched is declared (should not be null)
	 * @param fName the name of the field to search (should not be null)
	 * @param fTypeVar the direct type variable the field to search for has defined (should not be null)
	 * @return the declared field in cls named fName and has its generic type is a {@link TypeVariable} named 
	 * <code>fTypeVar</code> (same examples from 
	 * {@link #getGenericType(Type, int[])}, {@link #checkSameGenericTypes(TypeVariable, TypeVariable)}).
	 * Null is returned if no field fName can be found or its type variable name is
	 * not equal to <code>fTypeVar</code>
	 */
	public Field getDeclaredField(Class clss, String fName, TypeVariable fTypeVar) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);
		Misc.checkNotNull(fName);
		Misc.checkNotNull(fTypeVar);

		Field field = getDeclaredField(clss, fName);
		// A field whose type is directly a type variable, as in "T value", qualifies. A field
		// declared "List<T> values" does not.
		if(field != null && checkGenericType(field, fTypeVar)) {
			return field;
		}
		return null;
	}
	
	/**
	 * similar to getDeclaredField(Class, String, TypeVariable) but checks the exact type specified by fCls
	 * Null is returned if the field fName does not exist or its type is different
	 * from fCls
	 * @param clss the class in which the field to be searched is declared (should not be null)
	 * @param fName the name of the field to search (should not be null)
	 * @param fCls the exact type the field to search for should have (should not be null)
	 * @param primitiveWrappers true if fCls can be a primitive wrapper or the field 
	 * 		can be a primitive wrapper, false otherwise
	 * @return the declared field in cls with name fName and type fCls
	 */
	public Field getDeclaredField(Class clss, String fName, Class fCls, boolean primitiveWrappers) {
		clss = getCurrentClass(clss);
		fCls = getCurrentClass(fCls);
		Misc.checkNotNull(clss);
		Misc.checkNotNull(fName);
		Misc.checkNotNull(fCls);

		Field field = getDeclaredField(clss, fName);
		// The erased field type is compared by name, so for a field declared List<T>, fCls must be
		// List.
		if(field != null && checkClass(field, fCls, primitiveWrappers)) {
			return field;
		}
		return null;
	}
	
	/**
	 * similar to getDeclaredField(Class, String, TypeVariable) but only returns true or false
	 * @param clss the class in which the field to be searched is declared (should not be null)
	 * @param fName the name of the field to search (should not be null)
	 * @param typeVar the direct type variable the field to search for has defined (should not be null)
	 * @return true if there exists a declared field in cls named fName and its generic type is a {@link TypeVariable}
	 * named as typeVar or false otherwise
	 */
	public boolean checkDeclaredField(Class clss, String fName, TypeVariable typeVar) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);
		Misc.checkNotNull(fName);
		Misc.checkNotNull(typeVar);
		
		return getDeclaredField(clss, fName, typeVar) == null ? false: true;
	}
	
	/**
	 * similar to getDeclaredField(Class, String, Class, boolean) but only returns true or false
	 * @param clss the class in which the field to be searched is declared (should not be null)
	 * @param fName the name of the field to search (should not be null)
	 * @param fCls the class type the field to search for should have (should not be null)
	 * @param primitiveWrappers true if cls and the field clss type can
	 * be primitive wrappers, false otherwise
	 * @return true if there exists a declared field in cls named fName and its type is fCls or false otherwise
	 */
	public boolean checkDeclaredField(Class clss, String fName, Class fCls, boolean primitiveWrappers) {
		clss = getCurrentClass(clss);
		fCls = getCurrentClass(fCls);
		Misc.checkNotNull(clss);
		Misc.checkNotNull(fName);
		Misc.checkNotNull(fCls);
		
		return getDeclaredField(clss, fName, fCls, primitiveWrappers) == null ? false : true;
	}
	
	/**
	 * similar to getDeclaredField(Class, String) but only returns true or false
	 * @param clss the class in which the field to be searched is declared (should not be null)
	 * @param fName the name of the field to search (should not be null)
	 * @return true if there exists a declared field in cls named fName or false otherwise
	 */
	public boolean checkDeclaredField(Class clss, String fName) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);
		Misc.checkNotNull(fName);
		
		return getDeclaredField(clss, fName) == null ? false : true;
	}

	/**
	 * @param field the field to check (should not be null)
	 * @param typeVar the {@link TypeVariable} that the field type has directly to check against
	 * (should not be null)
	 * @return true if the field type is directly a {@link TypeVariable} similar to <tt>typeVar</tt>
	 * or false otherwise.
	 * @see {@link #getGenericType(Type, int[])}, {@link #checkSameGenericTypes(TypeVariable, TypeVariable)},
	 * 
	 */
	public boolean checkType(Field field, TypeVariable typeVar) {
		field = getCurrentField(field);
		Misc.checkNotNull(field);
		Misc.checkNotNull(typeVar);
		
		TypeVariable fTypeVar = getGenericType(getType(field), new int[0]);
		if(fTypeVar == null) return false;
		return checkSameGenericTypes(typeVar, fTypeVar);
	}
	
	/**
	 * @param field the field to check its type (should not be null)
	 * @param clss the class to be the field type (should not be null)
	 * @param primitiveWrappers a boolean indicating for true and false whether to
	 * treat primitives and their wrappers as the same or different i.e. whether two primitives with different
	 * names are equal
	 * @return true if field is of type clss and false otherwise
	 */
	public boolean checkClass(Field field, Class clss, boolean primitiveWrappers) {
		field = getCurrentField(field);
		clss = getCurrentClass(clss);
		Misc.checkNotNull(field);
		Misc.checkNotNull(clss);
		
		Class fCls = getClass(field); //even if the field type is generic, it is initially referencing a class
		if(fCls == null) return false;
		// Argument order does not matter: names are compared symmetrically and wrapper widening
		// applies to both sides.
		return checkSameClasses(clss, fCls, primitiveWrappers);
	}
	/**
	 * @param field the field to check (should not be null)
	 * @return true if the field type is directly a parameterised generic, i.e.
	 * {@link #getGenericType(Type, int[]) getGenericType(getType(field), new int[0])} != null, and false otherwise
	 */
	public boolean checkGenericType(Field field) {
		field = getCurrentField(field);
		Misc.checkNotNull(field);
		
		return getGenericType(getType(field), new int[0]) != null;
	}
	/**
	 * similar to {@link #checkGenericType(Field)} with specific index to be checked against
	 * @param field the field to check (should not be null)
	 * @param typeIndex the index in the field type to check
	 * @return true if the field has a parameterised generic type at the specified index typeIndex and false otherwise
	 */
	public boolean checkGenericType(Field field, int typeIndex) {
		field = getCurrentField(field);
		Misc.checkNotNull(field);
		
		return getGenericType(getType(field), new int[]{typeIndex}) != null;
	}
	
	/**
	 * similar to {@link #getGenericType(Type, int[])} but only returns true or false
	 * @param field the field to check (should not be null)
	 * @param typeIndices indices of the requested generic parameterised type parameter(s). See
	 * {@link #getGenericType(Type, int[])} for description (should not be null)
	 * @return true if filed has as the specified generic index
	 * or false otherwise 
	 */
	public boolean checkGenericType(Field field, int[] typeIndices) {
		field = getCurrentField(field);
		Misc.checkNotNull(field);
		Misc.checkNotNull(typeIndices);

		return getGenericType(getType(field), typeIndices) != null;
	}
	
	/**
	 * similar to {@link #checkType(Field, TypeVariable)}
	 * @param field the field to check (should not be null)
	 * @param typeVar the {@link TypeVariable} that the field type has directly to check against (should not be null)
	 * @return true if indeed the field generic type directly is of the given typeVar and false otherwise
	 */
	public boolean checkGenericType(Field field, TypeVariable typeVar) {
		field = getCurrentField(field);
		Misc.checkNotNull(field);
		Misc.checkNotNull(typeVar);

		TypeVariable fTypeVar = getGenericType(getType(field), new int[0]);
		if(fTypeVar == null) return false;
		return checkSameGenericTypes(typeVar, fTypeVar);
	}
	
	/**
	 * similar to {@link #checkGenericType(Field, TypeVariable)} but checks at the specified index
	 * @param field the field to check (should not be null)
	 * @param typeIndex the index in the field type to check
	 * @param typeVar the type variable that the field should have at the specified index
	 * @return true if indeed the field generic type at the specified index is of the given typeVar
	 */
	public boolean checkGenericType(Field field, int typeIndex, TypeVariable typeVar) {
		field = getCurrentField(field);
		Misc.checkNotNull(field);
		Misc.checkNotNull(typeVar);

		TypeVariable fTypeVar = getGenericType(getType(field), new int[]{typeIndex});
		if(fTypeVar == null) return false;
		return checkSameGenericTypes(typeVar, fTypeVar);
	}
	/**
	 * similar to {@link #checkGenericType(Field, int, TypeVariable)} but with indices
	 * typeIndices is same as {@link #getGenericType(Type, int[])}
	 * @param field the field to check (should not be null)
	 * @param typeIndices indices of the requested generic parameterised type parameter(s). See
	 * {@link #getGenericType(Type, int[])} for description (should not be null)
	 * @param typeVar the specified type variable expects to be at typeIndices position
	 * @return true if filed has as the specified generic index and false otherwise
	 */
	public boolean checkGenericType(Field field, int[] typeIndices, TypeVariable typeVar) {
		field = getCurrentField(field);
		Misc.checkNotNull(field);
		Misc.checkNotNull(typeIndices);
		Misc.checkNotNull(typeVar);

		TypeVariable fTypeVar = getGenericType(getType(field), typeIndices);
		if(fTypeVar == null) return false;
		return checkSameGenericTypes(typeVar, fTypeVar);
	}


	/**
	 * @param field the field to check its modifier (should not be null)
	 * @return true if the modifier is public for the given field and false otherwise
	 */
	public boolean isPublic(Field field) {
		field = getCurrentField(field);
		Misc.checkNotNull(field);

		return Modifier.isPublic(getModifiers(field));
	}
	/**
	 * @param field the field to check its modifier (should not be null)
	 * @return true if the modifier is private for the given field and false otherwise
	 */
	public boolean isPrivate(Field field) {
		field = getCurrentField(field);
		Misc.checkNotNull(field);

		return Modifier.isPrivate(getModifiers(field));
	}
	/**
	 * @param field the field to check its modifier (should not be null)
	 * @return true if the modifier is protected for the given field and false otherwise
	 */
	public boolean isProtected(Field field) {
		field = getCurrentField(field);
		Misc.checkNotNull(field);

		return Modifier.isProtected(getModifiers(field));
	}
	/**
	 * @param field the field to check is package protected or not (should not be null)
	 * @return true if it is package protected i.e. not public, not protected and not private
	 * and false otherwise
	 */
	public boolean isPackaged(Field field) {
		field = getCurrentField(field);
		Misc.checkNotNull(field);
		
		int modifiers = getModifiers(field);
		return !Modifier.isPublic(modifiers) && !Modifier.isPrivate(modifiers) && !Modifier.isProtected(modifiers);
	}
	/**
	 * @param field the field to check its modifier (should not be null)
	 * @return true if the modifier is final for the given field and false otherwise
	 */
	public boolean isFinal(Field field) {
		field = getCurrentField(field);
		Misc.checkNotNull(field);
		
		return Modifier.isFinal(getModifiers(field));
	}
	/**
	 * @param field the field to check its modifier (should not be null)
	 * @return true if the modifier is static for the given field and false otherwise
	 */
	public boolean isStatic(Field field) {
		field = getCurrentField(field);
		Misc.checkNotNull(field);
		
		return Modifier.isStatic(getModifiers(field));
	}
	/**
	 * @param field the field to check its modifier (should not be null)
	 * @return true if the modifier is transient for the given field and false otherwise
	 */
	public boolean isTransient(Field field) {
		field = getCurrentField(field);
		Misc.checkNotNull(field);
		
		return Modifier.isTransient(getModifiers(field));
	}
	/**
	 * @param field the field to check its modifier (should not be null)
	 * @return true if the modifier is volatile for the given field and false otherwise
	 */
	public boolean isVolatile(Field field) {
		field = getCurrentField(field);
		Misc.checkNotNull(field);
		
		return Modifier.isVolatile(getModifiers(field));
	}
	
	/**
	 * @param method the method (should not be null)
	 * @return the same method if method is not outdated i.e.
	 * method is loaded by the current classloafer or return the corresponding method
	 * in getCurrentClass(method) if method is outdated
	 */
	public Executable getCurrentExecutable(Executable method) {
		Misc.checkNotNull(method);
		// Executable has only Method and Constructor as subclasses, so anything that is not a
		// Constructor is a Method. Unlike getCurrentMethod and getCurrentConstructor, a null
		// argument is rejected here rather than mapped to null.
		if(method instanceof Constructor) {
			return getCurrentConstructor((Constructor) method);
		} else {
			return getCurrentMethod((Method) method);
		}
	}

	/**
	 * @param method the method to check against public modifier (should not be null)
	 * @return true if the method has public modifier and false otherwise
	 */
	public boolean isPublic(Executable method) {
		// The static type is Executable, so this resolves to getModifiers(Executable) rather than
		// one of the narrower overloads.
		method = getCurrentExecutable(method);
		Misc.checkNotNull(method);

		return Modifier.isPublic(getModifiers(method));
	}
	/**
	 * @param method the method to check against private modifier (should not be null)
	 * @return true if the method has private modifier and false otherwise
	 */
	public boolean isPrivate(Executable method) {
		method = getCurrentExecutable(method);
		Misc.checkNotNull(method);

		return Modifier.isPrivate(getModifiers(method));
	}
	/**
	 * @param method the method to check against protected modifier (should not be null)
	 * @return true if the method has protected modifier and false otherwise
	 */
	public boolean isProtected(Executable method) {
		method = getCurrentExecutable(method);
		Misc.checkNotNull(method);

		return Modifier.isProtected(getModifiers(method));
	}
	/**
	 * @param method the method to check against package protected i.e. not public, not protected and not private (should not be null)
	 * @return true if the method has package protected modifier and false otherwise
	 */
	public boolean isPackaged(Executable method) {
		method = getCurrentExecutable(method);
		Misc.checkNotNull(method);
		
		int modifiers = getModifiers(method);
		return !Modifier.isPublic(modifiers) && !Modifier.isPrivate(modifiers) && !Modifier.isProtected(modifiers);
	}

	/**
	 * @param constructor the constructor
	 * @return the same constructor if constructor is not outdated i.e.
	 * constructor is loaded by the current classloafer or return the corresponding constructor
	 * in getCurrentClass(constructor) if constructor is outdated.
	 * Null is returned if constructor is null
	 */
	public Constructor getCurrentConstructor(Constructor constructor) {
		if(constructor == null) return null;
		Class declarClss = constructor.getDeclaringClass();
		// Two arguments with an array resolve to the varargs getDeclaredConstructor(Class,
		// Class...), which maps the declaring class and each parameter type onto the current
		// loader and matches them exactly. The result is null when the newly loaded class no
		// longer declares a constructor with those parameter types.
		return declarClss.getClassLoader() == classLoader ? constructor : getDeclaredConstructor(declarClss, constructor.getParameterTypes());
	}
	
	/**
	 * @param clss the class to search for the constructor (should not be null)
	 * @param cstParams the constructor parameters to search for (should not be null)
	 * @param primitiveWrappers whether or not primitive wrappers matching allowed i.e. if <code>true</code> the matching
	 * is done according to the class name (cf. {@link #checkSameClasses(Class, Class, boolean)}) 
	 * @return the declared constructor in <code>clss</code> with parameters matching <code>cstParams</code>
	 * or null if no such constructor exists
	 */
	public Constructor getDeclaredConstructor(Class clss, Class[] cstParams, boolean primitiveWrappers) {
		clss = getCurrentClass(clss);
		cstParams = getCurrentClasses(cstParams);
		Misc.checkNotNull(clss);
		Misc.checkNotNull(cstParams);
		
		if(!primitiveWrappers) {
			return getDeclaredConstructor(clss, cstParams);
		} else {
			return getDeclaredConstructorAllowingWrappers(clss, cstParams);
		}
	}
	private Constructor getDeclaredConstructorAllowingWrappers(Class clss, Class[] cstParams) {
		clss = getCurrentClass(clss);
		cstParams = getCurrentClasses(cstParams);
		Misc.checkNotNull(clss);
		Misc.checkNotNull(cstParams);
		
		// Every declared constructor is scanned because Class.getDeclaredConstructor only accepts
		// exact types. The order of getDeclaredConstructors is not specified. When more than one
		// constructor matches, as A(int) and A(Integer) both do for {int}, which one is returned
		// is not fixed.
		Constructor[] csts = clss.getDeclaredConstructors();
		for(Constructor cst: csts) {
			Class[] cstP = cst.getParameterTypes();
			if(cstP == null && cstParams == null) return cst;
			if(cstP == null || cstParams == null) continue;
			// Arity must be equal; a varargs constructor is matched only by its array parameter,
			// with no expansion.
			if(cstP.length != cstParams.length) continue;
			
			boolean match = true;
			// The loop stops at the first parameter that does not match. Example: a constructor
			// declared (int, String) matches {Integer, String} but not {long, String}, since int
			// widens to Integer and long to Long.
			for(int i=0; match && i < cstParams.length; i++) {
				match = match && checkSameClasses(cstP[i], cstParams[i], true);
			}
			if(match) return cst;
		}
		return null;
	}
	/**
	 * @param clss the class to search for the constructor (should not be null)
	 * @param cstParams the constructor parameters to search for (should not be null)
	 * @param primitiveWrappers whether or not primitive wrappers matching allowed i.e. if <code>true</code> the matching
	 * is done according to the class name (cf. {@link #checkSameClasses(Class, Class, boolean)}) 
	 * @return true if a declared constructor in <code>clss</code> with parameters matching <code>cstParams</code>
	 * exists and false otherwise
	 */
	public boolean checkDeclaredConstructor(Class clss, Class[] cstParams, boolean primitiveWrappers) {
		clss = getCurrentClass(clss);
		cstParams = getCurrentClasses(cstParams);
		Misc.checkNotNull(clss);
		Misc.checkNotNull(cstParams);
		
		return getDeclaredConstructor(clss, cstParams, primitiveWrappers) == null ? false : true;
	}
	
	/**
	 * 
	 * @param constructor the constructor to check against public modifer (should not be null)
	 * @return true if constructor has public modifer and false otherwise
	 */
	public boolean isPublic(Constructor constructor) {
		constructor = getCurrentConstructor(constructor);
		Misc.checkNotNull(constructor);
		
		// The cast selects isPublic(Executable). Without it, overload resolution would pick
		// isPublic(Constructor) again and the method would call itself without end. The
		// Constructor and Method overloads below all delegate through such a cast for the same
		// reason.
		return isPublic((Executable) constructor);
	}
	/**
	 * 
	 * @param constructor the constructor to check against  private modifer (should not be null)
	 * @return true if constructor has private modifer and false otherwise
	 */
	public boolean isPrivate(Constructor constructor) {
		constructor = getCurrentConstructor(constructor);
		Misc.checkNotNull(constructor);
		
		return isPrivate((Executable) constructor);
	}
	/**
	 * 
	 * @param constructor the constructor to check against protected modifer (should not be null)
	 * @return true if constructor has protected modifer and false otherwise
	 */
	public boolean isProtected(Constructor constructor) {
		constructor = getCurrentConstructor(constructor);
		Misc.checkNotNull(constructor);
		
		return isProtected((Executable) constructor);
	}
	/**
	 * 
	 * @param constructor the constructor to check against package protected modifer i.e. not public, not protected and not private (should not be null)
	 * @return true if constructor has package protected modifer and false otherwise
	 */
	public boolean isPackaged(Constructor constructor) {
		constructor = getCurrentConstructor(constructor);
		Misc.checkNotNull(constructor);
		
		return isPackaged((Executable) constructor);
	}

	/**
	 * @param method the method
	 * @return the same method if method is not outdated i.e.
	 * method is loaded by the current classloafer or return the corresponding method
	 * in getCurrentClass(method) if method is outdated.
	 * Null is returned if method is null
	 */
	public Method getCurrentMethod(Method method) {
		if(method == null) return null;
		Class declarClss = method.getDeclaringClass();
		// Three arguments resolve to the varargs getDeclaredMethod(Class, String, Class...), which
		// matches the name and the exact parameter types in the newly loaded class. The return
		// type is not compared, so a method whose return type changed still maps. The result is
		// null when no such method is declared any more.
		return declarClss.getClassLoader() == classLoader ? method : getDeclaredMethod(declarClss, method.getName(), method.getParameterTypes());
	}
	
	/**
	 * @param clss class containing the method (should not be null)
	 * @param mName the method name to search for (should not be null)
	 * @param argsTypes the exact parameter types that the method to be search for should have (should not be null)
	 * @param rT the type variable that the return type of the method should directly be
	 * 	(see {@link #getGenericType(Type, int[]) getGenericType(type, new int[0])}) (should not be null)
	 * @param primitiveWrappers true if wrappers of primitive can match their original primitives in arguments and false otherwise
	 * @return the specified method in cls with name mName, arguments types argsTypes and return type being rT;
	 * null is retruned otherwise i.e. no such method can be found
	 */
	public Method getDeclaredMethod(Class clss, String mName, Class[] argsTypes, TypeVariable rT, boolean primitiveWrappers) {
		clss = getCurrentClass(clss);
		argsTypes = getCurrentClasses(argsTypes);
		Misc.checkNotNull(clss);
		Misc.checkNotNull(mName);
		Misc.checkNotNull(argsTypes);
		Misc.checkNotNull(rT);
		
		Method method = getDeclaredMethod(clss, mName, argsTypes, primitiveWrappers);
		// Parameters are matched first, with or without wrapper widening. Then the return type
		// must be directly a type variable of the same name. primitiveWrappers plays no part in
		// the return check here.
		if(method != null && checkReturnGenericType(method, rT)) {
			return method;
		}
		return null;
	}
	/**
	 * similar to {@link #getDeclaredMethod(Class, String, Class[], TypeVariable, boolean)} but searches for exact return type rather than generic type parameter
	 * null is returned if no such method exists or the return type is different from rT
	 * @param clss class containing the method (should not be null)
	 * @param mName the method name to search for (should not be null)
	 * @param argsTypes the exact parameter types that the method to be search for should have (should not be null)
	 * @param rT the exact return type the method to be searched should have
	 * @param primitiveWrappers true if wrappers of primitive can match their original primitives in arguments or the return type and false otherwise
	 * @return the specified method in cls with name mName, arguments argsTypes and return type being rT;
	 * null is retruned otherwise i.e. no such method can be found
	 */
	public Method getDeclaredMethod(Class clss, String mName, Class[] argsTypes, Class rT, boolean primitiveWrappers) {
		clss = getCurrentClass(clss);
		argsTypes = getCurrentClasses(argsTypes);
		rT = getCurrentClass(rT);
		Misc.checkNotNull(clss);
		Misc.checkNotNull(mName);
		Misc.checkNotNull(argsTypes);
		Misc.checkNotNull(rT);
		
		Method method = getDeclaredMethod(clss, mName, argsTypes, primitiveWrappers);
		// Here primitiveWrappers applies to the return type as well as the parameters. Example: a
		// method returning int matches rT Integer only when the flag is true.
		if(method != null && checkReturnClass(method, rT, primitiveWrappers)) {
			return method;
		}
		return null;
	}
	/**
	 * @param clss class containing the method (should not be null)
	 * @param mName the method name to search for (should not be null)
	 * @param argsTypes the exact parameter types that the method to be search for should have (should not be null)
	 * @param primitiveWrappers true if wrappers of primitive can match their original primitives in arguments and false otherwise
	 * @return the specified method in cls with name mName, arguments types argsTypes;
	 * null is retruned otherwise i.e. no such method can be found
	 */
	public Method getDeclaredMethod(Class clss, String mName, Class[] argsTypes, boolean primitiveWrappers) {
		clss = getCurrentClass(clss);
		argsTypes = getCurrentClasses(argsTypes);
		Misc.checkNotNull(clss);
		Misc.checkNotNull(mName);
		Misc.checkNotNull(argsTypes);
		
		if(!primitiveWrappers) {
			return getDeclaredMethod(clss, mName, argsTypes);
		} else {
			return getDeclaredMethodAllowingWrappers(clss, mName, argsTypes);
		}
	}
	
	private Method getDeclaredMethodAllowingWrappers(Class clss, String mName, Class[] argsTypes) {
		clss = getCurrentClass(clss);
		argsTypes = getCurrentClasses(argsTypes);
		Misc.checkNotNull(clss);
		Misc.checkNotNull(mName);
		Misc.checkNotNull(argsTypes);
		
		Method[] ms = clss.getDeclaredMethods();
		List<Method> methods = new LinkedList<Method>();
		for(Method m: ms) {
			// This narrows the methods to the overloads that share the name before their
			// parameters are compared.
			if(m.getName().equals(mName)) {
				methods.add(m);
			}
		}
		for(Method method: methods) {
			Class[] mArgTypes = method.getParameterTypes();
			if(mArgTypes == null && argsTypes == null) return method;
			if(mArgTypes == null || argsTypes == null) continue;
			if(mArgTypes.length != argsTypes.length) continue;

			boolean match = true;
			// The same rule as for constructors applies. m(int) and m(Integer) both match {int},
			// and whichever comes first in the unspecified getDeclaredMethods order is returned.
			for(int i=0; match && i < argsTypes.length; i++) {
				match = match && checkSameClasses(mArgTypes[i], argsTypes[i], true);
			}
			if(match) return method;
		}
		return null;
	}
	/**
	 * 
	 * @param cls class containing the method (should not be null)
	 * @param mName the method name to search for (should not be null)
	 * @param argsTypes the exact parameter types that the method to be search for should have (should not be null)
	 * @param rT type variable to check if the return generic type parameter of the searched method has as {@link TypeVariable} (should not be null),
	 *  (see {@link #getGenericType(Type, int[]) getGenericType(type, new int[0])})
	 * @param primitiveWrappers true if wrappers of primitive can match their original primitives in arguments and false otherwise
	 * @return true if indeed the searched method exists and false otherwise
	 */
	public boolean checkDeclaredMethod(Class cls, String mName, Class[] argsTypes, TypeVariable rT,  boolean primitiveWrappers) {
		cls = getCurrentClass(cls);
		argsTypes = getCurrentClasses(argsTypes);
		Misc.checkNotNull(cls);
		Misc.checkNotNull(mName);
		Misc.checkNotNull(argsTypes);
		Misc.checkNotNull(rT);
		
		return getDeclaredMethod(cls, mName, argsTypes, rT, primitiveWrappers) == null ? false : true;
	}
	/**
	 * similar to {@link #checkDeclaredMethod(Class, String, Class[], TypeVariable, boolean)} but checks for exact return type
	 * @param cls class containing the method (should not be null)
	 * @param mName the method name to search for (should not be null)
	 * @param argsTypes the exact parameter types that the method to be search for should have (should not be null)
	 * @param rT type to check the return type of the searched method has (should not be null)
	 * @param primitiveWrappers true if wrappers of primitive can match their original primitives in arguments or the return type and false otherwise
	 * @return true if indeed the searched method exists and false otherwise
	 */
	public boolean checkDeclaredMethod(Class cls, String mName, Class[] argsTypes, Class rT, boolean primitiveWrappers) {
		cls = getCurrentClass(cls);
		argsTypes = getCurrentClasses(argsTypes);
		rT = getCurrentClass(rT);
		Misc.checkNotNull(cls);
		Misc.checkNotNull(mName);
		Misc.checkNotNull(argsTypes);
		Misc.checkNotNull(rT);
		
		return getDeclaredMethod(cls, mName, argsTypes, rT, primitiveWrappers) == null ? false : true;
	}
	/**
	 * similar to {@link #checkDeclaredMethod(Class, String, Class[], TypeVariable, boolean)} without checking the return type
	 * @param cls class containing the method (should not be null)
	 * @param mName the method name to search for (should not be null)
	 * @param argsTypes the exact parameter types that the method to be search for should have (should not be null)
	 * @param primitiveWrappers true if wrappers of primitive can match their original primitives in arguments and false otherwise
	 * @return true if indeed the searched method exists and false otherwise
	 */
	public boolean checkDeclaredMethod(Class cls, String mName, Class[] argsTypes, boolean primitiveWrappers) {
		cls = getCurrentClass(cls);
		argsTypes = getCurrentClasses(argsTypes);
		Misc.checkNotNull(cls);
		Misc.checkNotNull(mName);
		Misc.checkNotNull(argsTypes);
		
		return getDeclaredMethod(cls, mName, argsTypes, primitiveWrappers) == null ? false : true;
	}
	/**
	 * @param method the method to check the return type of (should not be null)
	 * @param rT the type to check as the return type of method (should not be null)
	 * @param primitiveWrappers whether primitive wrappers should be matched of their names only
	 * i.e. if it is the case that one is a wrapper of the other then it is treated as the other
	 * and the two objects are thus equals
	 * @return true if method return type is similar to rT (as the object name would be similar
	 * if {@link #checkSameClasses(Class, Class, boolean)} would be true given the primitiveWrappers
	 * parameter passed here) and false otherwise
	 */
	public boolean checkReturnClass(Method method, Class rT, boolean primitiveWrappers) {
		method = getCurrentMethod(method);
		rT = getCurrentClass(rT);
		Misc.checkNotNull(method);
		Misc.checkNotNull(rT);
		
		Class retRT = getReturnClass(method);
		// A void method has return class void.class. getWrapperClass does not widen void, so it
		// matches only rT void.class.
		return retRT == null ? false : checkSameClasses(rT, retRT, primitiveWrappers);
	}
	/**
	 * @param method the method to check the return type of (should not be null)
	 * @return true if the return type has a direct generic parameterised type parameter, that is
	 * <code>method</code> has return type with generic
	 * {@link #getGenericType(Type, int[]) getGenericType(method.getGenericReturnType(), new int[0])} != null and false otherwise.
	 * @see {@link #getGenericType(Type, int[])}
	 */
	public boolean checkReturnGenericType(Method method) {
		method = getCurrentMethod(method);
		Misc.checkNotNull(method);
		
		return getGenericType(getReturnType(method), new int[0]) != null;
	}
	/**
	 * @param method the method to check the return type of (should not be null)
	 * @param typeIndex the index of the generic parameter in the return type of the
	 * method to expect the generic parameterised type parameter (e.g. for return type Map<String,T> if <code>typeIndex</code> is 1
	 * the check will be whether the type argument at index 1 is a generic parameterised type parameter). 
	 * @return true if the return type of method at index typeIndex has parameterised generic and false otherwise
	 */
	public boolean checkReturnGenericType(Method method, int typeIndex) {
		method = getCurrentMethod(method);
		Misc.checkNotNull(method);
		
		return getGenericType(getReturnType(method), new int[]{typeIndex}) != null;
	}
	/**
	 * @param method the method to check the return type of (should not be null)
	 * @param typeIndices the indices of the generic parameterised type parameter (see {@link #getGenericType(Type, int[])})
	 * to be checked
	 * @return true if the return type of method at the specified indices has parameterised generic and false otherwise
	 */
	public boolean checkReturnGenericType(Method method, int[] typeIndices) {
		method = getCurrentMethod(method);
		Misc.checkNotNull(method);
		Misc.checkNotNull(typeIndices);
		
		return getGenericType(getReturnType(method), typeIndices) != null;
	}
	
	/**
	 * @param method the method to check the return type of (should not be null)
	 * @param rT  the TypeVariable to be directly the return type of <code>method</code> (e.g. the method should have
	 * a signature on the form (syntax-wise) <code>public rT method(...)</code>)
	 * 
	 * @return true if the method return type is directly a parameterised generic similar to <code>rT</code> and false otherwise
	 * @see {@link #getGenericType(Type, int[])}
	 */
	public boolean checkReturnGenericType(Method method, TypeVariable rT) {
		method = getCurrentMethod(method);
		Misc.checkNotNull(method);
		Misc.checkNotNull(rT);
		
		TypeVariable gType = getGenericType(getReturnType(method), new int[0]);
		if(gType == null) return false;
		return checkSameGenericTypes(rT, gType);
	}
	
	/**
	 * similar to {@link #checkReturnGenericType(Method, TypeVariable)} but searches for parameterised generic at typeIndex
	 * @param method the method to get its return type generic parameterised type parameters (should not be null)
	 * @param typeIndex the index of the generic parameterised type parameter to get (see {@link #getGenericType(Type, int[])}) 
	 * @param rT the parameterised type parameter of the return of <code>method</code> at position <code>typeIndex</code>
	 * (supposing 0 indexing)
	 * @return true if the method return parameterised type parameter at index <code>typeIndex</code> is equal to <code>rT</code>.
	 */
	public boolean checkReturnGenericType(Method method, int typeIndex, TypeVariable rT) {
		method = getCurrentMethod(method);
		Misc.checkNotNull(method);
		Misc.checkNotNull(rT);
		
		TypeVariable gType = getGenericType(getReturnType(method), new int[]{typeIndex});
		if(gType == null) return false;
		return checkSameGenericTypes(rT, gType);
	}
	/**
	 * similar to {@link #checkReturnGenericType(Method, int, TypeVariable)}
	 * @param method the method to get its return type generic parameterised type parameters (should not be null)
	 * @param typeIndices the indices of the generic parameterised type parameter to get (see {@link #getGenericType(Type, int[])}) 
	 * @param rT the parameterised type parameter of the return of <code>method</code> at indicies position <code>typeIndices</code>
	 * @return true if the method return parameterised type parameter at index <code>typeIndices</code> is equal to <code>rT</code>.
	 */
	public boolean checkReturnGenericType(Method method, int[] typeIndices, TypeVariable rT) {
		method = getCurrentMethod(method);
		Misc.checkNotNull(method);
		Misc.checkNotNull(typeIndices);
		Misc.checkNotNull(rT);
		
		TypeVariable gType = getGenericType(getReturnType(method), typeIndices);
		if(gType == null) return false;
		return checkSameGenericTypes(rT, gType);
	}
	
	
	/**
	 * @param method the method to check its public modifer (should not be null)
	 * @return true if the method has public modifer and false otherwise
	 */
	public boolean isPublic(Method method) {
		method = getCurrentMethod(method);
		Misc.checkNotNull(method);
		
		// As with the constructor overloads, the cast routes to the Executable version instead of
		// back into this method.
		return isPublic((Executable) method);
	}
	/**
	 * @param method the method to check its private modifer (should not be null)
	 * @return true if the method has private modifer and false otherwise
	 */
	public boolean isPrivate(Method method) {
		method = getCurrentMethod(method);
		Misc.checkNotNull(method);
		
		return isPrivate((Executable) method);
	}
	/**
	 * @param method the method to check its protected modifer (should not be null)
	 * @return true if the method has protected modifer and false otherwise
	 */
	public boolean isProtected(Method method) {
		method = getCurrentMethod(method);
		Misc.checkNotNull(method);
		
		return isProtected((Executable) method);
	}
	/**
	 * @param method the method to check its package protected modifer i.e. not public, not protected and not private (should not be null)
	 * @return true if the method has package protectd modifer and false otherwise
	 */
	public boolean isPackaged(Method method) {
		method = getCurrentMethod(method);
		Misc.checkNotNull(method);
		
		return isPackaged((Executable) method);
	}
	
	/**
	 * @param method the method to be checked against its abstact modifier (should not be null)
	 * @return true if the given method is abstract or false otherwise
	 */
	public boolean isAbstract(Method method) {
		method = getCurrentMethod(method);
		Misc.checkNotNull(method);

		return Modifier.isAbstract(getModifiers(method));
	}
	/**
	 * @param method the method to be checked against its final modifier (should not be null)
	 * @return true if the given method is final or false otherwise
	 */
	public boolean isFinal(Method method) {
		method = getCurrentMethod(method);
		Misc.checkNotNull(method);

		return Modifier.isFinal(getModifiers(method));
	}
	/**
	 * @param method the method to be checked against its native modifier (should not be null)
	 * @return true if the given method is native or false otherwise
	 */
	public boolean isNative(Method method) {
		method = getCurrentMethod(method);
		Misc.checkNotNull(method);

		return Modifier.isNative(getModifiers(method));
	}
	/**
	 * @param method the method to be checked against its static modifier (should not be null)
	 * @return true if the given method is static or false otherwise
	 */
	public boolean isStatic(Method method) {
		method = getCurrentMethod(method);
		Misc.checkNotNull(method);

		return Modifier.isStatic(getModifiers(method));
	}

	/**
	 * @param method the method to be checked against its strict modifier (should not be null)
	 * @return true if the given method is strict or false otherwise
	 */
	public boolean isStrict(Method method) {
		method = getCurrentMethod(method);
		Misc.checkNotNull(method);

		return Modifier.isStrict(getModifiers(method));
	}

	/**
	 * @param method the method to be checked against its synchronized modifier (should not be null)
	 * @return true if the given method is synchronized or false otherwise
	 */
	public boolean isSynchronized(Method method) {
		method = getCurrentMethod(method);
		Misc.checkNotNull(method);

		return Modifier.isSynchronized(getModifiers(method));
	}
	
	
	/**
	 * @param parameter the parameter to check its reference against the current class loader
	 * @return the same parameter if the parameter reference is loaded using the current class loader or
	 * if that was not the case, the corresponding parameter is loaded by the current classloader.
	 * Null is returned if parameter is null
	 */
	public Parameter getCurrentParameter(Parameter parameter) {
		if(parameter == null) return null;
		Executable execu = parameter.getDeclaringExecutable();
		// A parameter from an outdated loader is found again by name in its executable, mapped
		// onto the current loader. Without parameter names in the class file, getName gives arg0,
		// arg1 and so on, so the lookup then effectively works by position.
		return execu.getDeclaringClass().getClassLoader() == classLoader ? parameter : getParameter(execu, parameter.getName());
	}

	/**
	 * @param execu the executable containing <code>pName</code> (should not be null)
	 * @param pName the name of the parameter (should not be null)
	 * @param typeVar the expected TypeVariable that the type of the parameter <code>pName</code> in executable <code>execu</code>
	 * should directly be (e.g. <code>H</code> for a parameter declared as <code>H q</code>)
	 * @return the parameter <code>pName</code> in executable <code>execu</code> with a datatype referenced by the TypeVariable
	 * <code>typeVar</code> (see example above) or null if no such parameter exists
	 */
	public Parameter getParameter(Executable execu, String pName, TypeVariable typeVar) {
		execu = getCurrentExecutable(execu);
		Misc.checkNotNull(execu);
		Misc.checkNotNull(pName);
		Misc.checkNotNull(typeVar);
		
		Parameter parameter = getParameter(execu, pName);
		// A parameter declared "H q" qualifies. A parameter declared "List<H> q" does not, because
		// its type is a parameterised type, not a type variable.
		if(parameter != null && checkGenericType(parameter, typeVar)) {
			return parameter;
		}
		return null;
	}
	/**
	 * similar to {@link #getParameter(Executable, String, TypeVariable)}
	 * @param cst the constructor containing the parameter named <code>pName</code> (should not be null)
	 * @return the corresponding parameter in <code>cst</code> or null if no such parameter exists
	 */
	public Parameter getParameter(Constructor cst, String pName, TypeVariable typeVar) {
		cst = getCurrentConstructor(cst);
		Misc.checkNotNull(cst);
		Misc.checkNotNull(pName);
		Misc.checkNotNull(typeVar);
		
		return getParameter((Executable) cst, pName, typeVar);
	}
	/**
	 * similar to {@link #getParameter(Executable, String, TypeVariable)}
	 * @param method the method containing the parameter named <code>pName</code> (should not be null)
	 * @return the corresponding parameter in <code>method</code> or null if no such parameter exists
	 */
	public Parameter getParameter(Method method, String pName, TypeVariable typeVar) {
		method = getCurrentMethod(method);
		Misc.checkNotNull(method);
		Misc.checkNotNull(pName);
		Misc.checkNotNull(typeVar);
		
		return getParameter((Executable) method, pName, typeVar);
	}
	
	/**
	 * similar to {@link #getParameter(Executable, String, TypeVariable)} but searches for parameter with 
	 * exact type dType, whereas null is returned if there is no such parameter
	 * @param execu the executable containing <code>pName</code> (should not be null)
	 * @param pName the name of the parameter (should not be null)
	 * @param dType the exact expected declared class or primitive that the datatype of the parameter <code>pName</code> in executable <code>execu</code>
	 * (e.g. for parameter <code>q</code> of method <code>m</code> be <code>dType</code> == <code>Map</code> then <code>dType</code> is <code>Map</code>
	 * in method m with signature <br> public void m( Map q, ...)</code>)
	 * @param primitiveWrappers true if wrappers of primitive can match their original primitives and false otherwise
	 * @return null if no such parameter exists or the parameter <code>pName</code> in executable <code>execu</code> with type
	 * references by the class <code>dType</code>
	 */
	public Parameter getParameter(Executable execu, String pName, Class dType, boolean primitiveWrappers) {
		execu = getCurrentExecutable(execu);
		dType = getCurrentClass(dType);
		Misc.checkNotNull(execu);
		Misc.checkNotNull(pName);
		Misc.checkNotNull(dType);
		
		Parameter parameter = getParameter(execu, pName);
		// The erased parameter type is compared by name. A parameter declared List<H> matches
		// dType List.
		if(parameter != null && checkClass(parameter, dType, primitiveWrappers)) {
			return parameter;
		}
		return null;
	}
	/**
	 * similar to {@link #getParameter(Executable, String, Class, boolean)}
	 * @param cst the constructor containing the parameter named <code>pName</code> (should not be null)
	 * @param pName the name of the parameter in <code>cst</code> to be searched for (should not be null)
	 * @param dType the datatype that the parameter named <code>pName</code> in <code>cst</code> should have (should not be null)
	 * @param primitiveWrappers true if wrappers of primitive can match their original primitives and false otherwise
	 * @return the corresponding parameter in <code>cst</code> or null if no such parameter exists
	 */
	public Parameter getParameter(Constructor cst, String pName, Class dType, boolean primitiveWrappers) {
		cst = getCurrentConstructor(cst);
		dType = getCurrentClass(dType);
		Misc.checkNotNull(cst);
		Misc.checkNotNull(pName);
		Misc.checkNotNull(dType);
		
		return getParameter((Executable) cst, pName, dType, primitiveWrappers);
	}
	/**
	 * similar to {@link #getParameter(Executable, String, Class, boolean)}
	 * @param method the method containing the parameter named <code>pName</code> (should not be null)
	 * @param pName the name of the parameter in <code>method</code> to be searched for (should not be null)
	 * @param dType the datatype that the parameter named <code>pName</code> in <code>method</code> should have (should not be null)
	 * @param primitiveWrappers true if wrappers of primitive can match their original primitives and false otherwise
	 * @return the corresponding parameter in <code>method</code> or null if no such parameter exists
	 */
	public Parameter getParameter(Method method, String pName, Class dType, boolean primitiveWrappers) {
		method = getCurrentMethod(method);
		dType = getCurrentClass(dType);
		Misc.checkNotNull(method);
		Misc.checkNotNull(pName);
		Misc.checkNotNull(dType);
		
		return getParameter((Executable) method, pName, dType, primitiveWrappers);
	}
	
	/**
	 * @param execu the executable containing <code>pName</code> (should not be null)
	 * @param pName the name of the parameter (should not be null)
	 * @return the parameter <code>pNane</code> in executable <code>execu</code>; null is returned if no such parameter exists
	 */
	public Parameter getParameter(Executable execu, String pName) {
		execu = getCurrentExecutable(execu);
		Misc.checkNotNull(execu);
		Misc.checkNotNull(pName);
		
		for(Parameter parameter: execu.getParameters()) {
			// Names match source names only if the class was compiled with parameter names kept
			// (javac -parameters). Otherwise they are arg0, arg1, ..., and a source name will not
			// be found. The first parameter with a matching name is returned.
			if(parameter.getName().equals(pName)) {
				return parameter;
			}
		}
		return null;
	}
	/**
	 * similar to {@link #getParameter(Executable, String)}
	 * @param cst the constructor containing the parameter named <code>pName</code> (should not be null)
	 * @param pName the name of the parameter in <code>cst</code> to be searched for (should not be null)
	 * @return the corresponding parameter in <code>cst</code> or null if no such parameter exists
	 */
	public Parameter getParameter(Constructor cst, String pName) {
		cst = getCurrentConstructor(cst);
		Misc.checkNotNull(cst);
		Misc.checkNotNull(pName);
		
		return getParameter((Executable) cst, pName);
	}
	/**
	 * similar to {@link #getParameter(Executable, String)}
	 * @param method the method containing the parameter named <code>pName</code> (should not be null)
	 * @param pName the name of the parameter in <code>method</code> to be searched for (should not be null)
	 * @return the corresponding parameter in <code>method</code> or null if no such parameter exists
	 */
	public Parameter getParameter(Method method, String pName) {
		method = getCurrentMethod(method);
		Misc.checkNotNull(method);
		Misc.checkNotNull(pName);
		
		return getParameter((Executable) method, pName);
	}
	
	/**
	 * similar to {@link #getParameter(Executable, String, TypeVariable)} but only returns true or false
	 * @param execu the executable containing <code>pName</code> (should not be null)
	 * @param pName the name of the parameter (should not be null)
	 * @param typeVar the expected TypeVariable that GenericType of the parameter <code>pName</code> in executable <code>execu</code> should have
	 * @return true if indeed the <code>pName</code> in <code>execu</code> has a similar generic <code>typeVar</code>
	 */
	public boolean checkParameter(Executable execu, String pName, TypeVariable typeVar) {
		execu = getCurrentExecutable(execu);
		Misc.checkNotNull(execu);
		Misc.checkNotNull(pName);
		
		return getParameter(execu, pName, typeVar) == null ? false : true;
	}
	/**
	 * similar to {@link #checkParameter(Executable, String, TypeVariable)}
	 * @param cst the constructor containing the parameter named <code>pName</code> (should not be null)
	 * @param pName the name of the parameter in <code>cst</code> to be searched for (should not be null)
	 * @param typeVar the TypeVariable that the generic type parameter of the parameter <code>pName</code> is checked to match (should not be null)
	 * @return true if indeed the <code>pName</code> in <code>cst</code> has a similar generic <code>typeVar</code>
	 */
	public boolean checkParameter(Constructor cst, String pName, TypeVariable typeVar) {
		cst = getCurrentConstructor(cst);
		Misc.checkNotNull(cst);
		Misc.checkNotNull(pName);
		
		return checkParameter((Executable) cst, pName, typeVar);
	}
	/**
	 * similar to {@link #checkParameter(Executable, String, TypeVariable)}
	 * @param method the method containing the parameter named <code>pName</code> (should not be null)
	 * @param pName the name of the parameter in <code>method</code> to be searched for (should not be null)
	 * @param typeVar the TypeVariable that the generic type parameter of the parameter <code>pName</code> is checked to match (should not be null)
	 * @return true if indeed the <code>pName</code> in <code>method</code> has a similar generic <code>typeVar</code>
	 */
	public boolean checkParameter(Method method, String pName, TypeVariable typeVar) {
		method = getCurrentMethod(method);
		Misc.checkNotNull(method);
		Misc.checkNotNull(pName);

		return checkParameter((Executable) method, pName, typeVar);
	}
	
	/**
	 * similar to {@link #getParameter(Executable, String, Class, boolean)} but only returns true or false
	 * @param execu the executable containing <code>pName</code> (should not be null)
	 * @param pName the name of the parameter (should not be null)
	 * @param dType the exact expected class that the datatype of the parameter <code>pName</code> in executable <code>execu</code>
	 * @param primitiveWrappers true if wrappers of primitives can match their original primitives and false otherwise
	 * @return true if indeed the <code>pName</code> in <code>execu</code> has datatype <code>dType</code>
	 */
	public boolean checkParameter(Executable execu, String pName, Class dType, boolean primitiveWrappers) {
		execu = getCurrentExecutable(execu);
		Misc.checkNotNull(execu);
		Misc.checkNotNull(pName);
		
		return getParameter(execu, pName, dType, primitiveWrappers) == null ? false : true;
	}
	
	/**
	 * similar to {@link #checkParameter(Executable, String, Class, boolean)}
	 * @param cst the constructor containing the parameter named <code>pName</code> (should not be null)
	 * @param pName the name of the parameter in <code>cst</code> to be searched for (should not be null)
	 * @param dType the exact expected class that the parameter <code>pName</code> should have in <code>cst</code> (should not be null)
	 * @param primitiveWrappers whether or not primitive wrappers matching allowed i.e. if <code>true</code> the matching
	 * is done according to the class name (cf. {@link #checkSameClasses(Class, Class, boolean)}) 
	 * @return true if indeed the parameter <code>pName</code> in <code>cst</code> has datatype <code>dType</code>.
	 */
	public boolean checkParameter(Constructor cst, String pName, Class dType, boolean primitiveWrappers) {
		cst = getCurrentConstructor(cst);
		Misc.checkNotNull(cst);
		Misc.checkNotNull(pName);
		
		return checkParameter((Executable) cst, pName, dType, primitiveWrappers);
	}
	
	/**
	 * similar to {@link #checkParameter(Executable, String, Class, boolean)}
	 * @param method the method containing the parameter named <code>pName</code> (should not be null)
	 * @param pName the name of the parameter in <code>method</code> to be searched for (should not be null)
	 * @param dType the exact expected class that the parameter <code>pName</code> should have in <code>method</code> (should not be null)
	 * @param primitiveWrappers whether or not primitive wrappers matching allowed i.e. if <code>true</code> the matching
	 * is done according to the class name (cf. {@link #checkSameClasses(Class, Class, boolean)}) 
	 * @return true if indeed the parameter <code>pName</code> in <code>method</code> has datatype <code>dType</code>.
	 */
	public boolean checkParameter(Method method, String pName, Class dType, boolean primitiveWrappers) {
		method = getCurrentMethod(method);
		Misc.checkNotNull(method);
		Misc.checkNotNull(pName);
		
		return checkParameter((Executable) method, pName, dType, primitiveWrappers);
	}
	
	/**
	 * similar to {@link #getParameter(Executable, String)} but only returns true or false
	 * @param execu the executable containing <code>pName</code> (should not be null)
	 * @param pName the name of the parameter (should not be null)
	 * @return true if there is a parameter named <code>pName</code> in <code>execu</code>
	 */
	public boolean checkParameter(Executable execu, String pName) {
		execu = getCurrentExecutable(execu);
		Misc.checkNotNull(execu);
		Misc.checkNotNull(pName);
		
		return getParameter(execu, pName) == null ? false : true;
	}
	/**
	 * similar to {@link #getParameter(Executable, String)} but only returns true or false
	 * @param cst the constructor containing the parameter named <code>pName</code> (should not be null)
	 * @param pName the name of the parameter in <code>cst</code> to be searched for (should not be null)
	 * @return true if there is a parameter <code>pName</code> in <code>cst</code>
	 */
	public boolean checkParameter(Constructor cst, String pName) {
		cst = getCurrentConstructor(cst);
		Misc.checkNotNull(cst);
		Misc.checkNotNull(pName);
		
		return checkParameter((Executable) cst, pName);
	}
	/**
	 * similar to {@link #getParameter(Executable, String)} but only returns true or false
	 * @param method the method containing the parameter named <code>pName</code> (should not be null)
	 * @param pName the name of the parameter in <code>method</code> to be searched for (should not be null)
	 * @return true if there is a parameter <code>pName</code> in <code>method</code>
	 */
	public boolean checkParameter(Method method, String pName) {
		method = getCurrentMethod(method);
		Misc.checkNotNull(method);
		Misc.checkNotNull(pName);
		
		return checkParameter((Executable) method, pName);
	}
	

	/**
	 * @param parameter the parameter to check (should not be null)
	 * @param dType the exact data type that the parameter should have (should not be null)
	 * @param primitiveWrappers a boolean that indicates for true and false whether to treat primitives and their wrappers
	 * as the same or different i.e. whether two primitives with different names are equal
	 * @return true if <code>parameter</code> has type a <code>dType</code> and false otherwise
	 */
	public boolean checkClass(Parameter parameter, Class dType, boolean primitiveWrappers) {
		parameter = getCurrentParameter(parameter);
		dType = getCurrentClass(dType);
		Misc.checkNotNull(parameter);
		Misc.checkNotNull(dType);
		
		Class paramT = getClass(parameter);
		return paramT == null ? false : checkSameClasses(dType, paramT, primitiveWrappers);
	}
	
	/**
	 * @param parameter the parameter to get its declared direct parameterised generic type parameter (should not be null)
	 * @return true if the parameter type is directly a parameterised generic, i.e.
	 * {@link #getGenericType(Type, int[]) getGenericType(getType(parameter), new int[0])} != null, and false otherwise
	 */
	public boolean checkGenericType(Parameter parameter) {
		parameter = getCurrentParameter(parameter);
		Misc.checkNotNull(parameter);
		
		return getGenericType(getType(parameter), new int[0]) != null;
	}
	
	/**
	 * similar to {@link #checkGenericType(Parameter)} with specific index to be checked against
	 * @param parameter the parameter to check (should not be null)
	 * @param typeIndex the index in the parameter type to check
	 * @return true if the parameter has a parameterised generic type at the specified index typeIndex
	 */
	public boolean checkGenericType(Parameter parameter, int typeIndex) {
		parameter = getCurrentParameter(parameter);
		Misc.checkNotNull(parameter);
		
		return getGenericType(getType(parameter), new int[]{typeIndex}) != null;
	}
	/**
	 * similar to {@link #getGenericType(Type, int[])} but only returns true or false
	 * @param parameter the parameter to check (should not be null)
	 * @param typeIndices indices of the requested generic parameterised type parameter(s). See
	 * {@link #getGenericType(Type, int[])} for description (should not be null)
	 * @return true if parameter has as the specified generic index
	 */
	public boolean checkGenericType(Parameter parameter, int[] typeIndices) {
		parameter = getCurrentParameter(parameter);
		Misc.checkNotNull(parameter);
		Misc.checkNotNull(typeIndices);

		return getGenericType(getType(parameter), typeIndices) != null;
	}
	
	/**
	 * @param parameter the parameter to check (should not be null)
	 * @param typeVar the {@link TypeVariable} that the parameter type has directly to check against (should not be null)
	 * @return true if indeed the parameter type is directly a TypeVariable similar to typeVar
	 */
	public boolean checkGenericType(Parameter parameter, TypeVariable typeVar) {
		parameter = getCurrentParameter(parameter);
		Misc.checkNotNull(parameter);
		Misc.checkNotNull(typeVar);

		TypeVariable fTypeVar = getGenericType(getType(parameter), new int[0]);
		if(fTypeVar == null) return false;
		return checkSameGenericTypes(typeVar, fTypeVar);
	}
	
	/**
	 * similar to {@link #checkGenericType(Parameter, TypeVariable)} but checks at the specified index
	 * @param parameter the parameter to check (should not be null)
	 * @param typeIndex the index in the parameter type to check
	 * @param typeVar the type variable that the parameter should have at the specified index
	 * @return true if indeed the parameter type at the specified index has the given typeVar
	 */
	public boolean checkGenericType(Parameter parameter, int typeIndex, TypeVariable typeVar) {
		parameter = getCurrentParameter(parameter);
		Misc.checkNotNull(parameter);
		Misc.checkNotNull(typeVar);

		TypeVariable pTypeVar = getGenericType(getType(parameter), new int[]{typeIndex});
		if(pTypeVar == null) return false;
		return checkSameGenericTypes(typeVar, pTypeVar);
	}
	/**
	 * similar to {@link #checkGenericType(Parameter, int, TypeVariable)} but with indices
	 * @param parameter the parameter to check (should not be null)
	 * @param typeIndices indices of the requested generic parameterised type parameter(s).
	 * @param typeVar the type variable that the parameter should have at the specified indices
	 * @return true if indeed the parameter type at the specified indices has the given typeVar and false otherwise
	 */
	public boolean checkGenericType(Parameter parameter, int[] typeIndices, TypeVariable typeVar) {
		parameter = getCurrentParameter(parameter);
		Misc.checkNotNull(parameter);
		Misc.checkNotNull(typeIndices);
		Misc.checkNotNull(typeVar);

		TypeVariable pTypeVar = getGenericType(getType(parameter), typeIndices);
		if(pTypeVar == null) return false;
		return checkSameGenericTypes(typeVar, pTypeVar);
	}
	/**
	 * @param parameter the parameter to check its final modifer (should not be null)
	 * @return true if the modifier is final for the given parameter and false otherwise
	 */
	public boolean isFinal(Parameter parameter) {
		parameter = getCurrentParameter(parameter);
		Misc.checkNotNull(parameter);
		
		// Parameter modifiers come from parameter metadata in the class file, which javac writes
		// only with -parameters. Without it this is false even for a parameter declared final.
		return Modifier.isFinal(getModifiers(parameter));
	}
	
	/**
	 * @param clss the class to get its super class type (should not be null)
	 * @return the super class type of the class <code>clss</code>
	 */
	public Type getSuperclassType(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);
		
		return clss.getGenericSuperclass();
	}
	
	/**
	 * @param clss the class to get its interfaces types (should not be null)
	 * @return the interfaces that are implemented by the class <code>clss</code>
	 */
	public Type[] getInterfacesTypes(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);
		
		return clss.getGenericInterfaces();
	}

	/**
	 * @param field the field to get its type (should not be null)
	 * @return the data type of the field <code>field</code>
	 */
	public Type getType(Field field) {
		field = getCurrentField(field);
		Misc.checkNotNull(field);
		
		return field.getGenericType(); //Example: List<A> -> ParameterizedType, A[] -> GenericArrayType of A
	}
	
	
	/**
	 * @param execu the executable to get its exception types (should not be null)
	 * @return the exception types that can be thrown by the executable <code>execu</code>
	 */
	public Type[] getExceptionTypes(Executable execu) {
		execu = getCurrentExecutable(execu);
		Misc.checkNotNull(execu);
		
		return execu.getGenericExceptionTypes();
	}
	/**
	 * similar to {@link #getExceptionTypes(Executable)}
	 * @param cst the constructor to get its used exception (should not be null)
	 * @return the exception types that can be thrown by the constructor <code>cst</code>
	 */
	public Type[] getExceptionTypes(Constructor cst) {
		cst = getCurrentConstructor(cst);
		Misc.checkNotNull(cst);
		
		return getExceptionTypes((Executable) cst);
	}
	/**
	 * similar to {@link #getExceptionTypes(Executable)}
	 * @param method the method to get its used exception (should not be null)
	 * @return the exception types that can be thrown by the method <code>method</code>
	 */
	public Type[] getExceptionTypes(Method method) {
		method = getCurrentMethod(method);
		Misc.checkNotNull(method);
		
		return getExceptionTypes((Executable) method);
	}

	/**
	 * @param execu the executable to get its parameters data types (should not be null)
	 * @return the data types of the parameters of the executable execu
	 */
	public Type[] getParameterTypes(Executable execu) {
		execu = getCurrentExecutable(execu);
		Misc.checkNotNull(execu);
		
		return execu.getGenericParameterTypes();
	}
	/**
	 * similar to {@link #getParameterTypes(Executable)}
	 * @param cst the constructor to get its Parameters declared datatype (should not be null)
	 * @return the data types of the parameters of the constructor <code>cst</code>
	 */
	public Type[] getParameterTypes(Constructor cst) {
		cst = getCurrentConstructor(cst);
		Misc.checkNotNull(cst);
		
		return getParameterTypes((Executable) cst);
	}
	/**
	 * similar to {@link #getParameterTypes(Executable)} 
	 * @param method the method to get its Parameters declared datatype (should not be null)
	 * @return the data types of the parameters of the method <code>method</code>
	 */
	public Type[] getParameterTypes(Method method) {
		method = getCurrentMethod(method);
		Misc.checkNotNull(method);
		
		return getParameterTypes((Executable) method);
	}
	
	/**
	 * @param method the method to get its return type (should not be null)
	 * @return the data type returned from the method <code>method</code>
	 */
	public Type getReturnType(Method method) {
		method = getCurrentMethod(method);
		Misc.checkNotNull(method);
		
		// For a generic method declared to return T, this is the TypeVariable T. getReturnClass
		// gives the erased class instead.
		return method.getGenericReturnType();
	}
	
	/**
	 * @param parameter the parameter to get its type of (should not be null)
	 * @return the data type of the parameter <code>parameter</code>
	 */
	public Type getType(Parameter parameter) {
		parameter = getCurrentParameter(parameter);
		Misc.checkNotNull(parameter);
		
		return parameter.getParameterizedType();
	}
	/**
	 * @param gat the generic array type to get its data type of the elements it holds (should not be null)
	 * @return the data type of the elements held by the generic array type
	 * ,e.g. <code>A</code> in <code>A[]</code>.
	 * In the case where the generic component type is also a parameterised generic (e.g. List<A>)
	 * the component type will be a parameterised type. The method {@link #getRawType(ParameterizedType)}
	 * can be used to extract the name assuming Type is a parameterised type generic (e.g. List in List<A>)
	 */
	public Type getComponentType(GenericArrayType gat) {
		Misc.checkNotNull(gat);
		return gat.getGenericComponentType();
	}
	/**
	 * @param pt the parameterised type to get its arguments types (should not be null)
	 * @return the types held by the generic types of this parameterised type in order
	 * e.g., for HashMap<K,V> the actual arguments types are K,V respectively
	 */
	public Type[] getActualTypeArguments(ParameterizedType pt) {
		Misc.checkNotNull(pt);
		
		return pt.getActualTypeArguments();
	}
	/**
	 * @param pt the parameterised type to get its raw type (should not be null)
	 * @return the raw type of the given pt, that is the associated generic declaration
	 * e.g. List in List<T>
	 */
	public Type getRawType(ParameterizedType pt) {
		Misc.checkNotNull(pt);
		
		return pt.getRawType();
	}
	/**
	 * @param pt the parameterised type to get its owner type (should not be null)
	 * @return the owner type, that is the type of which this type is a member
	 * or null if ownership is not applicable
	 * e.g. for a top level Q<T> the owner type of Q is null whereas e.g. the owner type of (nested) A in B.A is B
	 */
	public Type getOwnerType(ParameterizedType pt) {
		Misc.checkNotNull(pt);
		
		return pt.getOwnerType();
	}

	/**
	 * @param tv the type variable to get its bounds
	 * @return the upper bounds of the given type variable
	 * e.g., for T extends Number the bound is Number
	 */
	public Type[] getBounds(TypeVariable tv) {
		return tv.getBounds();
	}

	/**
	 * @param wc the wildcard to get its upper bounds (should not be null)
	 * @return the upper bounds of this wildcard (e.g. Number for ? extends Number, Object if none is declared)
	 */
	public Type[] getUpperBounds(WildcardType wc) {
		Misc.checkNotNull(wc);
		return wc.getUpperBounds();
	}
	/**
	 * @param wc the wildcard to get its lower bounds (should not be null)
	 * @return the lower bounds of this wildcard (e.g. Integer for ? super Integer, empty if none is declared)
	 */
	public Type[] getLowerBounds(WildcardType wc) {
		Misc.checkNotNull(wc);
		return wc.getLowerBounds();
	}
	/**
	 * @param type the type to get its name (should not be null)
	 * @return the name of the type
	 */
	public String getName(Type type) {
		Misc.checkNotNull(type);
		return type.getTypeName();
	}
	/**
	 * @param clss the class to get its super class (should not be null)
	 * @return the super class of the class <code>clss</code>
	 */
	public Class getSuperclass(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);
		
		// This is null for Object, interfaces, primitive types and void; an array class gives
		// Object.
		return clss.getSuperclass();
	}
	/**
	 * @param clss the class to get its interfaces (should not be null)
	 * @return the interfaces implemented by the class <code>clss</code>
	 * Note that interfaces inherited from other interfaces of <code>clss</code> i.e. inherited interfaces
	 * from interfaces implemented by <code>clss</code> are not returned
	 */
	public Class[] getInterfaces(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);
		
		return clss.getInterfaces();
	}
	/**
	 * @param clss the class to get its enclosing class (should not be null)
	 * @return the class immediately enclosing clss, or null if clss is a top level class
	 */
	public Class getEnclosingClass(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);
		
		return clss.getEnclosingClass();
	}
	/**
	 * @param clss the class to get its classes (should not be null)
	 * @return all public member classes of the class clss, both declared and inherited
	 */
	public Class[] getClasses(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);
		
		// Only public member classes are returned, including inherited ones. getDeclaredClasses
		// returns members of any access, but only those declared in clss.
		return clss.getClasses();
	}

	/**
	 * @param clss the class to get the declaring class where it is declared (should not be null)
	 * @return if <code>clss</code> is declared as a member of a class, it is returned
	 * or null otherwise
	 * Use getEnclosingClass(cls) to also get the declaring class for an anonymous class
	 */
	public Class getDeclaringClass(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);
		
		return clss.getDeclaringClass();
	}
	/**
	 * @param clss the class to get all classes declared in it (should not be null)
	 * @return all declared classes in the specified <code>clss</code>.
	 * e.g. A normal class with 3 nested classes would have 3 declared classes
	 */
	public Class[] getDeclaredClasses(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);
		
		return clss.getDeclaredClasses();
	}
	/**
	 * @param clss the array class to get its underlying component type (should not be null)
	 * @return the component type of clss if it represents an array class (e.g. String for <code>String[]</code>),
	 * or null otherwise
	 */
	public Class getComponentClass(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);
		
		return clss.getComponentType();
	}
	
	/**
	 * @param field the field to get its datatype (should not be null)
	 * @return the declared class of a given field  (e.g. int for A int a;)
	 */
	public Class getClass(Field field) {
		field = getCurrentField(field);
		Misc.checkNotNull(field);
		
		// This is the erased declared type: for a field "T value" with an unbounded T, it is
		// Object.
		return field.getType();
	}

	/**
	 * @param field the field to get its declaring class (should not be null)
	 * @return the declared class in which the given field is declared
	 */
	public Class getDeclaringClass(Field field) {
		field = getCurrentField(field);
		Misc.checkNotNull(field);
		
		return field.getDeclaringClass();
	}
	
	/**
	 * @param execu the executable to get its declared class (should not be null)
	 * @return the class <code>cls</code> that declared the given <code>execu</code> (e.g. the class in which the method is defined)
	 */
	public Class getDeclaringClass(Executable execu) {
		execu = getCurrentExecutable(execu);
		Misc.checkNotNull(execu);
		
		return execu.getDeclaringClass();
	}
	/**
	 * similar to {@link #getDeclaringClass(Executable)}
	 * @param cst the constructor to get its declared parent class (should not be null)
	 * @return the class <code>cls</code> that declared the given constructor <code>cst</code> (e.g. the class in which the constructor  is defined)
	 */
	public Class getDeclaringClass(Constructor cst) {
		cst = getCurrentConstructor(cst);
		Misc.checkNotNull(cst);
		
		return getDeclaringClass((Executable) cst);
	}
	/**
	 * similar to {@link #getDeclaringClass(Executable)}
	 * @param method the method to get its declared parent class (should not be null)
	 * @return the class <code>cls</code> that declared the given method <code>method</code> (e.g. the class in which the method is defined)
	 */
	public Class getDeclaringClass(Method method) {
		method = getCurrentMethod(method);
		Misc.checkNotNull(method);
		
		return getDeclaringClass((Executable) method);
	}
	
	/**
	 * @param execu the executable to get its exception types (should not be null)
	 * @return the exception classes that can be thrown by the execu executable
	 */
	public Class[] getExceptionClasses(Executable execu) {
		execu = getCurrentExecutable(execu);
		Misc.checkNotNull(execu);
		
		return execu.getExceptionTypes();
	}
	/**
	 * similar to {@link #getExceptionClasses(Executable)}
	 * @param cst the constructor to get its used exception (should not be null)
	 * @return the exception classes that can be thrown by the cst constructor
	 */
	public Class[] getExceptionClasses(Constructor cst) {
		cst = getCurrentConstructor(cst);
		Misc.checkNotNull(cst);
		
		return getExceptionClasses((Executable) cst);
	}
	/**
	 * similar to {@link #getExceptionClasses(Executable)}
	 * @param method the method to get its used exception (should not be null)
	 * @return the exception classes that can be thrown by the method
	 */
	public Class[] getExceptionClasses(Method method) {
		method = getCurrentMethod(method);
		Misc.checkNotNull(method);
		
		return getExceptionClasses((Executable) method);
	}

	/**
	 * @param execu the executable to get its parameters class declared class (should not be null)
	 * @return the classes of the parameters of the execu executable
	 */
	public Class[] getParameterClasses(Executable execu) {
		execu = getCurrentExecutable(execu);
		Misc.checkNotNull(execu);
		
		return execu.getParameterTypes();
	}
	/**
	 * similar to {@link #getParameterClasses(Executable)}
	 * @param cst the constructor to get its Parameters declared datatype (should not be null)
	 * @return the classes of the parameters of the cst constructor
	 */
	public Class[] getParameterClasses(Constructor cst) {
		cst = getCurrentConstructor(cst);
		Misc.checkNotNull(cst);
		
		return getParameterClasses((Executable) cst);
	}
	/**
	 * similar to {@link #getParameterClasses(Executable)} 
	 * @param method the method to get its Parameters declared datatype (should not be null)
	 * @return the classes of the parameters of the method method
	 */
	public Class[] getParameterClasses(Method method) {
		method = getCurrentMethod(method);
		Misc.checkNotNull(method);
		
		return getParameterClasses((Executable) method);
	}
	
	/**
	 * @param method the method to get its return class declared class (should not be null)
	 * @return the class of the datatype returned from the method 
	 */
	public Class getReturnClass(Method method) {
		method = getCurrentMethod(method);
		Misc.checkNotNull(method);
		
		// This is the erased return class; a void method gives void.class.
		return method.getReturnType();
	}

	/**
	 * @param parameter the parameter to get its class (should not be null)
	 * @return the class declared for the given parameter (e.g. for A(int i) it is int)
	 */
	public Class getClass(Parameter parameter) {
		parameter = getCurrentParameter(parameter);
		Misc.checkNotNull(parameter);
		
		// This is the erased declared type, as for fields: "List<H> q" gives List.
		return parameter.getType();
	}
	/**
	 * @param clss the class to get its name (should not be null)
	 * @return the binary name of the class
	 * e.g., for primitives it is int, byte...etc
	 * for nested classes the name is Outer$Inner
	 * Package names are included in the name
	 */
	public String getName(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);
		
		return clss.getName();
	}
	/**
	 * @param clss the class to get its declared modifier (should not be null)
	 * @return the modifiers of the class
	 */
	public int getModifiers(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);
		
		return clss.getModifiers();
	}
	/**
	 * @param clss the class to get its package (should not be null)
	 * @return the Package in with the given class cls is declared in
	 * or null if the package for this class is unknown
	 */
	public Package getPackage(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);
		
		return clss.getPackage();
	}
	/**
	 * @param clss the class to check its anonymity (should not be null)
	 * @return true if cls is a nested anonymous class or false otherwise
	 */
	public boolean isAnonymous(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);
		
		return clss.isAnonymousClass();
	}
	/**
	 * @param clss the class to check if it is an array (should not be null)
	 * @return true if clss is an array class and false otherwise
	 */
	public boolean isArray(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);
		
		return clss.isArray();
	}
	/**
	 * @param clss the class to check if it is enum(should not be null)
	 * @return true if cls is a declared enumeration class (e.g. my enum extends Enum)
	 */
	public boolean isEnum(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);
		
		return clss.isEnum();
	}
	/**
	 * @param clss the class to check if it is local (should not be null)
	 * @return true if cls is a nested local class or false otherwise
	 */
	public boolean isLocalClass(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);
		
		return clss.isLocalClass();
	}
	/**
	 * @param clss the class to check if it is a member class (should not be null)
	 * @return true if clss is a  nested non-anonymous class or false otherwise
	 */
	public boolean isMemberClass(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);
		
		return clss.isMemberClass();
	}
	/**
	 * @param clss the class to check primitiveness (should not be null)
	 * @return true if cls is a primitive (e.g. double, int...etc) or false otherwise
	 */
	public boolean isPrimitive(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);
		
		return clss.isPrimitive();
	}
	/**
	 * @param clss the class to check synthetic-ness (should not be null)
	 * @return true if cls is a compiler genrated or synthetic or false otherwise
	 */
	public boolean isSynthetic(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);
		
		return clss.isSynthetic();
	}
	/**
	 * @param clss1 the first class to check if it is a supperclass of clss2 (should not be null)
	 * @param clss2 the second class to check if it is a subclass of clss1 (should not be null)
	 * @return true if clss2 is assignable to clss1 and false otherwise. If clss2 is a subclass of clss1
	 * or clss1 == clss2, then the assignability is true
	 */
	public boolean isAssignableFrom(Class clss1, Class clss2) {
		clss1 = getCurrentClass(clss1);
		clss2 = getCurrentClass(clss2);
		Misc.checkNotNull(clss1);
		Misc.checkNotNull(clss2);
		
		// Both classes are mapped to the current loader first. To the JVM, a class from an old
		// loader and one from the new loader are unrelated even if they share a name, so without
		// the mapping this could be false for the same class.
		return clss1.isAssignableFrom(clss2);
	}
	/**
	 * @param clss the enum class to return its constants (should not be null)
	 * @return the elements of this enumeration clss if it is an enum class or null if
	 * clss is not an enum class
	 */
	public Object[] getEnumConstants(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);
		
		return clss.getEnumConstants();
	}
	
	/**
	 * @param clss class to get its parameterised type parameters (should not be null)
	 * @return all the parameterised type parameters/declared direct generics for the given class
	 */
	public TypeVariable[] getGenericTypeParameters(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);
		
		// Type parameters come in declaration order. The array is empty, not null, for a
		// non-generic class.
		return clss.getTypeParameters();
	}

	/**
	 * @param execu executable to get its parameterised generic types declared (should not be null)
	 * @return all declared generic type parameters declared in specified executable
	 * (e.g. for method <M> void m()) it will be M)
	 */
	public TypeVariable[] getGenericTypeParameters(Executable execu) {
		execu = getCurrentExecutable(execu);
		Misc.checkNotNull(execu);
		
		return execu.getTypeParameters();
	}
	/**
	 * similar to {@link #getGenericTypeParameters(Executable)}
	 * @param cst constructor to get its parameterised generic types declared (should not be null)
	 * @return all declared generic type parameters declared in specified constructor
	 */
	public TypeVariable[] getGenericTypeParameters(Constructor cst) {
		cst = getCurrentConstructor(cst);
		Misc.checkNotNull(cst);
		
		return getGenericTypeParameters((Executable) cst);
	}
	/**
	 * similar to {@link #getGenericTypeParameters(Executable)} 
	 * @param method method to get its parameterised generic types delcared (should not be null)
	 * @return all declared generic type parameters declared in specified method
	 * (e.g. for method <M> void m()) it will be M)
	 */
	public TypeVariable[] getGenericTypeParameters(Method method) {
		method = getCurrentMethod(method);
		Misc.checkNotNull(method);
		
		return getGenericTypeParameters((Executable) method);
	}
	
	/**
	 * @param typeVar the type variable to get its name (should not be null)
	 * @return the name of the given type variable e.g. for &lt;T&gt; it is T (note case sensitivity)
	 */
	public String getName(TypeVariable typeVar) {
		Misc.checkNotNull(typeVar);
		
		return typeVar.getName();
	}
	
	/**
	 * @param clss the class to get the field named fieldName (should not be null)
	 * @param fieldName the name of the field in the specified classs to be searched
	 * @return the field with the specified name in this class or null if no such field exists
	 * Only the public fields of the declaring class and its parent classes are considered
	 */
	public Field getField(Class clss, String fieldName) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);
		
		Field field;
		try {
			// Class.getField also searches superclasses and superinterfaces, but only for public
			// fields. A missing field and a null fieldName both end as null here, since every
			// Exception is caught.
			field = clss.getField(fieldName);
		} catch (Exception ex) {
			field = null;
		}
		return field;
	}
	/**
	 * @param clss the cls to get its public fields (should not be null)
	 * @return the public fields of the both declared and inherited classes
	 */
	public Field[] getFields(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);
		
		return clss.getFields();
	}
	
	/**
	 * @param clss the class to get a declared (e.g. not inherited) field from
	 * @param fieldName the name of the field to get in the specified cls  (should not be null)
	 * @return the declared field from the cls with this name or null if no such field exists
	 */
	public Field getDeclaredField(Class clss, String fieldName) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);
		Misc.checkNotNull(fieldName);

		try {
			// Only fields declared by clss itself, of any access, are found. An inherited field
			// gives null.
			return clss.getDeclaredField(fieldName);
		} catch (Exception ex) {
			return null;
		}
	}
	/**
	 * @param clss the class to get all fields declared in
	 * @return an array of fields declared in the specified class, whatever their access modifiers
	 */
	public Field[] getDeclaredFields(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);
		
		return clss.getDeclaredFields();
	}
	/**
	 * @param field the field to get its name
	 * @return the name of the field
	 */
	public String getName(Field field) {
		field = getCurrentField(field);
		Misc.checkNotNull(field);
		
		return field.getName();
	}
	/**
	 * @param field the field to get its modifier (should not be null)
	 * @return the modifers for this field
	 */
	public int getModifiers(Field field) {
		field = getCurrentField(field);
		Misc.checkNotNull(field);
		
		return field.getModifiers();
	}
	/**
	 * @param field the field to be checked if it is an enum constant (should not be null)
	 * @return true if this field is an enum constant
	 */
	public boolean isEnum(Field field) {
		field = getCurrentField(field);
		Misc.checkNotNull(field);
		
		return field.isEnumConstant();
	}
	/**
	 * @param field the field to be checked if it is declared by the compiler or not (should not be null)
	 * @return true if the declared field is done by the compiler and false otherwise
	 */
	public boolean isSynthetic(Field field) {
		field = getCurrentField(field);
		Misc.checkNotNull(field);
		
		return field.isSynthetic();
	}
	
	/**
	 * @param parameter the parameter to get its declaring executable (should not be null)
	 * @return the declared constructor or method in which this parameter is defined.
	 */
	public Executable getDeclaringExecutable(Parameter parameter) {
		parameter = getCurrentParameter(parameter);
		Misc.checkNotNull(parameter);
		
		return parameter.getDeclaringExecutable();
	}
	/**
	 * similar to {@link #getDeclaringExecutable(Parameter)}
	 * @param parameter the parameter to get its declaring constructor (should not be null) 
	 * @return the declared constructor in which this parameter is defined e.g. for A(Q q) if called on q
	 * it will be A
	 */
	public Constructor getDeclaringConstructor(Parameter parameter) {
		parameter = getCurrentParameter(parameter);
		Misc.checkNotNull(parameter);
		
		// This throws ClassCastException if the parameter belongs to a method rather than a
		// constructor.
		return (Constructor) getDeclaringExecutable(parameter);
	}
	/**
	 * similar to {@link #getDeclaringExecutable(Parameter)}
	 * @param parameter the parameter to get its declaring method (should not be null)
	 * @return the declared method in which this parameter is defined
	 */
	public Method getDeclaringMethod(Parameter parameter) {
		parameter = getCurrentParameter(parameter);
		Misc.checkNotNull(parameter);
		
		// This throws ClassCastException if the parameter belongs to a constructor rather than a
		// method.
		return (Method) getDeclaringExecutable(parameter);
	}
	
	/**
	 * @param execu the executable to get its parameters count (should not be null)
	 * @return the number of parameters for the execu executables
	 */
	public int getParameterCount(Executable execu) {
		execu = getCurrentExecutable(execu);
		Misc.checkNotNull(execu);
		
		return execu.getParameterCount();
	}
	/**
	 * similar to {@link #getParameterCount(Executable)}
	 * @param cst the constructor to get its Parameters count (should not be null)
	 * @return the number of parameters for the cst constructor
	 */
	public int getParameterCount(Constructor cst) {
		cst = getCurrentConstructor(cst);
		Misc.checkNotNull(cst);
		
		return getParameterCount((Executable) cst);
	}
	/**
	 * similar to {@link #getParameterCount(Executable)} 
	 * @param method the method to get its parameters count (should not be null)
	 * @return the number of parameters for the method
	 */
	public int getParameterCount(Method method) {
		method = getCurrentMethod(method);
		Misc.checkNotNull(method);
		
		return getParameterCount((Executable) method);
	}
	
	/**
	 * @param execu the executable to get its modifiers (should not be null)
	 * @return the access modifies of the given executable
	 */
	public int getModifiers(Executable execu) {
		execu = getCurrentExecutable(execu);
		Misc.checkNotNull(execu);
		
		return execu.getModifiers();
	}
	/**
	 * similar to {@link #getModifiers(Executable)}
	 * @param cst the constructor to get its modifiers (should not be null)
	 * @return the access modifiers for the cst constructor
	 */
	public int getModifiers(Constructor cst) {
		cst = getCurrentConstructor(cst);
		Misc.checkNotNull(cst);
		
		return getModifiers((Executable) cst);
	}
	/**
	 * similar to {@link #getModifiers(Executable)} 
	 * @param method the method to get its access modifiers (should not be null)
	 * @return the access modifiers for the given method
	 */
	public int getModifiers(Method method) {
		method = getCurrentMethod(method);
		Misc.checkNotNull(method);
		
		return getModifiers((Executable) method);
	}
	
	/**
	 * @param execu the executable to be checked as synthetic or not (should not be null)
	 * @return true if the executable is a method or constructor introduced by the compiler or false otherwise
	 */
	public boolean isSynthetic(Executable execu) {
		execu = getCurrentExecutable(execu);
		Misc.checkNotNull(execu);
		
		return execu.isSynthetic();
	}
	/**
	 * similar to {@link #isSynthetic(Executable)}
	 * @param cst the constructor to be checked as synthetic or not (should not be null)
	 * @return true if the constructor is introduced by the compiler or false otherwise
	 */
	public boolean isSynthetic(Constructor cst) {
		cst = getCurrentConstructor(cst);
		Misc.checkNotNull(cst);
		
		return isSynthetic((Executable) cst);
	}
	
	/**
	 * similar to {@link #isSynthetic(Executable)}
	 * @param method the method to be checked for whether is synthetic or not (should not be null)
	 * @return true if the method is introduced by the compiler or false otherwise
	 */
	public boolean isSynthetic(Method method) {
		method = getCurrentMethod(method);
		Misc.checkNotNull(method);
		
		return isSynthetic((Executable) method);
	}
	
	/**
	 * @param execu the executable to check its variable number of arguments declaration (should not be null)
	 * @return true if the executable declaration is done through variable argument arity or false otherwise
	 */
	public boolean isVarArgs(Executable execu) {
		execu = getCurrentExecutable(execu);
		Misc.checkNotNull(execu);
		
		return execu.isVarArgs();
	}
	/**
	 * similar to {@link #isVarArgs(Executable)}
	 * @param cst the constructor to check its variable number of arguments declaration (should not be null)
	 * @return true if the constructor is declared using variable args or false otherwise
	 */
	public boolean isVarArgs(Constructor cst) {
		cst = getCurrentConstructor(cst);
		Misc.checkNotNull(cst);
		
		return isVarArgs((Executable) cst);
	}
	/**
	 * similar to {@link #isVarArgs(Executable)}
	 * @param method the method to check its variable number of arguments declaration (should not be null)
	 * @return true if the method is declared using variable args or false otherwise
	 */
	public boolean isVarArgs(Method method) {
		method = getCurrentMethod(method);
		Misc.checkNotNull(method);
		
		return isVarArgs((Executable) method);
	}
	
	/**
	 * @param clss the class to return the enclosing constructor if the class is a local or anonymous class (should not be null)
	 * @return if the given class is declared within a constructor it returns that constructor
	 * Otherwise null is returned
	 */
	public Constructor getEnclosingConstructor(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);
		
		return clss.getEnclosingConstructor();
	}
	/**
	 * @param clss the class to get its constructor (should not be null)
	 * @return the public constructor with corresponding types to cstParams or null if no such constructor exists
	 */
	public Constructor getConstructor(Class clss, Class ...cstParams) {
		clss = getCurrentClass(clss);
		cstParams = getCurrentClasses(cstParams);
		Misc.checkNotNull(clss);
		Misc.checkNotNull(cstParams);
		
		try {
			// Only public constructors of clss are found. Every Exception becomes null here,
			// whereas getDeclaredConstructor(Class, Class...) below turns only
			// NoSuchMethodException into null.
			return clss.getConstructor(cstParams);
		} catch(Exception e) {
			return null;
		}
	}
	/**
	 * @param clss the class to get its public constructors (should not be null)
	 * @return the public constructs of the specified class
	 */
	public Constructor[] getConstructors(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);
		
		return clss.getConstructors();
	}
	/**
	 * like {@link #getConstructor(Class, Class...)} but use declared constructors only
	 * @param clss the class to get its declared constructors (should not be null)
	 * @return the declared constructor with the same types as cstParams or null if no such constructor exists
	 */
	public Constructor getDeclaredConstructor(Class clss, Class ...cstParams) {
		clss = getCurrentClass(clss);
		cstParams = getCurrentClasses(cstParams);
		Misc.checkNotNull(clss);
		Misc.checkNotNull(cstParams);
		
		try {
			// Only NoSuchMethodException becomes null; any other exception from the lookup reaches
			// the caller.
			return clss.getDeclaredConstructor(cstParams);
		} catch (NoSuchMethodException e) {
			return null;
		}
	}
	/**
	 * @param clss the class to get its declared constructors (should not be null)
	 * @return the declared constructs of the specified class
	 */
	public Constructor[] getDeclaredConstructors(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);
		
		return clss.getDeclaredConstructors();
	}
	
	/**
	 * @param clss the class to return the enclosing method if the class is a local or anonymous class (should not be null)
	 * @return if the given class is declared within a method it returns that method
	 * Otherwise null is returned
	 */
	public Method getEnclosingMethod(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);
		
		return clss.getEnclosingMethod();
	}
	/**
	 * @param clss the class to search its public methods (should not be null)
	 * @param mName the name of the method to search for (should not be null)
	 * @param mParams the exact parameters of the method to search for (should not be null)
	 * @return the public method in class clss with name mName and mParams arguments
	 * or null if no such method exists
	 */
	public Method getMethod(Class clss, String mName, Class... mParams) {
		clss = getCurrentClass(clss);
		mParams = getCurrentClasses(mParams);
		Misc.checkNotNull(clss);
		Misc.checkNotNull(mName);
		Misc.checkNotNull(mParams);
		
		try {
			// Public methods are searched, including inherited ones, and every Exception becomes
			// null.
			return clss.getMethod(mName, mParams);
		} catch (Exception e) {
			return null;
		}
	}
	/**
	 * @param clss the class to search its methods (should not be null)
	 * @return the public methods of class clss.
	 * Both inherited and declared methods in the class clss are included
	 */
	public Method[] getMethods(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);
		
		return clss.getMethods();
	}
	/**
	 * similar to {@link #getMethod(Class, String, Class...)} but uses declared methods
	 * @param clss the class to search its declared method (should not be null)
	 * @param mName the method name to search (should not be null)
	 * @param mParams the exact parameters of the method to search for (should not be null)
	 * @return the declared method with the given name and parameters or null 
	 * if no such method is declared in the clss.
	 */
	public Method getDeclaredMethod(Class clss, String mName, Class... mParams) {
		clss = getCurrentClass(clss);
		mParams = getCurrentClasses(mParams);
		Misc.checkNotNull(clss);
		Misc.checkNotNull(mName);
		Misc.checkNotNull(mParams);
		
		try {
			// Only methods declared by clss itself are found, of any access. Only
			// NoSuchMethodException becomes null.
			return clss.getDeclaredMethod(mName, mParams);
		} catch (NoSuchMethodException e) {
			return null;
		}
		
	}
	/**
	 * @param clss the class to get its methods (should not be null)
	 * @return the methods declared in the specified class clss
	 */
	public Method[] getDeclaredMethods(Class clss) {
		clss = getCurrentClass(clss);
		Misc.checkNotNull(clss);
		
		return clss.getDeclaredMethods();
	}
	/**
	 * @param method the method to get its name (should not be null)
	 * @return the name of the method
	 */
	public String getName(Method method) {
		method = getCurrentMethod(method);
		Misc.checkNotNull(method);
		
		return method.getName();
	}
	/**
	 * @param method the method to be checked if it is bridge or not (should not be null)
	 * @return true if the method is a bridge method generate by the compiler or false otherwise
	 */
	public boolean isBridge(Method method) {
		method = getCurrentMethod(method);
		Misc.checkNotNull(method);
		
		return method.isBridge();
	}
	/**
	 * @param meth the method to check if it's default or not (should not be null)
	 * @return true if the method is an interface default method
	 */
	public boolean isDefault(Method meth) {
		meth = getCurrentMethod(meth);
		Misc.checkNotNull(meth);
		
		return meth.isDefault();
	}
	
	/**
	 * @param execu the executable to get its parameters (should not be null)
	 * @return the parameters of execu, including its types, name, modifier and parent
	 */
	public Parameter[] getParameters(Executable execu) {
		execu = getCurrentExecutable(execu);
		Misc.checkNotNull(execu);
		
		return execu.getParameters();
	}
	/**
	 * similar to {@link #getParameters(Executable)}
	 * @param cst the constructor to get its parameters (should not be null)
	 * @return the parameters of cst
	 */
	public Parameter[] getParameters(Constructor cst) {
		cst = getCurrentConstructor(cst);
		Misc.checkNotNull(cst);
		
		return getParameters((Executable) cst);
	}
	/**
	 * @param meth the method to get its parameters (should not be null)
	 * @return the parameters of method
	 */
	public Parameter[] getParameters(Method meth) {
		meth = getCurrentMethod(meth);
		Misc.checkNotNull(meth);
		
		return getParameters((Executable) meth);
	}
	

	/**
	 * @param param the parameter to get its name (should not be null)
	 * @return the name of the parameter
	 */
	public String getName(Parameter param) {
		param = getCurrentParameter(param);
		Misc.checkNotNull(param);
		
		return param.getName();
	}
	/**
	 * @param param the parameter to get its modifier (should not be null) 
	 * @return the modifers/flags for these parameter
	 */
	public int getModifiers(Parameter param) {
		param = getCurrentParameter(param);
		Misc.checkNotNull(param);
		
		return param.getModifiers();
	}
	/**
	 * @param param the parameter to check if it is implicitly declared or not (should not be null)
	 * @return true if param is implicitly declared in source code or false otherwise
	 */
	public boolean isImplicit(Parameter param) {
		param = getCurrentParameter(param);
		Misc.checkNotNull(param);
		
		return param.isImplicit();
	}
	/**
	 * @param param the parameter to check if the name is included in the class file
	 * (should not be null)
	 * @return true if the name is present and false otherwise
	 */
	public boolean isNamePresent(Parameter param) {
		param = getCurrentParameter(param);
		Misc.checkNotNull(param);
		
		return param.isNamePresent();
	}
	/**
	 * @param param the parameter to check its syntheticness
	 * @return true if the parameter is not explicitly or implicitly delcared in source code or false otherwise
	 */
	public boolean isSynthetic(Parameter param) {
		param = getCurrentParameter(param);
		Misc.checkNotNull(param);
		
		return param.isSynthetic();
	}
	/**
	 * @param param the parameter to check if it is variable arity or not (should not be null)
	 * @return true if the parameter is variable arity or false otherwise
	 */
	public boolean isVarArgs(Parameter param) {
		param = getCurrentParameter(param);
		Misc.checkNotNull(param);
		
		return param.isVarArgs();
	}
}
