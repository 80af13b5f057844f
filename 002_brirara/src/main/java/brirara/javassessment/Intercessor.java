/*
 * Edits Java source files of a project through their parsed syntax trees, then writes each file
 * back and compiles it. Declarations in a tree are found from reflection objects (Class, Field,
 * Constructor, Method, Parameter) by matching simple names and the text of parameter types.
 * Project files are found by trying each project path in turn. Trees of files opened with openFile
 * stay in a shared map until closeFile writes and compiles them. Every editing method reuses such
 * an open tree, or else parses the file, edits it and closes it at once. The copy methods take
 * declarations from the file with the same relative path under the solution paths; that file is
 * parsed fresh on each call and never stored.
 */
package brirara.javassessment;

import brirara.javassessment.misc.JavaCompiler;
import brirara.misc.Misc;

import japa.parser.JavaParser;
import japa.parser.ast.CompilationUnit;
import japa.parser.ast.TypeParameter;
import japa.parser.ast.body.BodyDeclaration;
import japa.parser.ast.body.ClassOrInterfaceDeclaration;
import japa.parser.ast.body.ConstructorDeclaration;
import japa.parser.ast.body.FieldDeclaration;
import japa.parser.ast.body.MethodDeclaration;
import japa.parser.ast.body.ModifierSet;
import japa.parser.ast.body.TypeDeclaration;
import japa.parser.ast.body.VariableDeclarator;
import japa.parser.ast.body.VariableDeclaratorId;
import japa.parser.ast.stmt.BlockStmt;
import japa.parser.ast.type.ClassOrInterfaceType;
import japa.parser.ast.type.PrimitiveType;
import japa.parser.ast.type.PrimitiveType.Primitive;
import japa.parser.ast.type.Type;
import japa.parser.ast.type.VoidType;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Parameter;
import java.lang.reflect.TypeVariable;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * An instance holds no parsed tree until a file is opened or edited. Making several edits between
 * openFile and closeFile writes and compiles the file once, instead of after every single edit.
 */
public class Intercessor {
    /**
     * Roots searched in array order for project files. The first entry is the default root for
     * addFile and copyFile, and all entries together form the compile classpath.
     */
    private final String[] projectPaths;
    /**
     * Roots searched in array order for the files the copy methods read from; nothing under them
     * is written.
     */
    private final String[] solutionPaths;
    /**
     * Computed once in the constructor from projectPaths, so later changes to that array's
     * contents are not reflected here.
     */
    private final String classpath;
    /**
     * Open parsed trees keyed by File.getPath() of the project file. An entry exists from
     * createCompilationUnit until closeCompilationUnit removes it; that covers both
     * openFile/closeFile and the span of a single edit.
     */
    private final Map units = new Hashtable();

    public Intercessor(String[] projectPaths, String[] solutionPaths) {
        this.projectPaths = projectPaths;
        this.solutionPaths = solutionPaths;

        // Must come after projectPaths is assigned, because the classpath is built from it.
        classpath = getClasspath();
    }

    /**
     * Joins the project paths with the platform path separator; for example {"a","b"} gives "a:b"
     * on Unix and "a;b" on Windows. With no paths the result is empty.
     */
    private String getClasspath() {
        String result = "";

        for (String path : projectPaths) {
            result += path + File.pathSeparator;
        }
        // The loop leaves one trailing separator, which is cut off here. Without the check,
        // substring(0, -1) on an empty string would throw.
        if (!result.isEmpty()) {
            result = result.substring(0, result.length() - File.pathSeparator.length());
        }

        return result;
    }

    /**
     * Accepts only an exact string match with one of the project paths. A differently spelled path
     * to the same directory is rejected with a RuntimeException.
     */
    private void checkProjectPath(String projectPath) {
        for (String path : projectPaths) {
            if (path.equals(projectPath)) return;
        }

        throw new RuntimeException("The path you have specified is not one of the project");
    }

    /**
     * Keeps the text after the last dot, so "pkg.sub.Foo" gives "Foo". When there is no dot,
     * lastIndexOf returns -1, the start index becomes 0 and the whole string is kept.
     */
    private String getClassName(String qualifiedName) {
        return qualifiedName.substring(qualifiedName.lastIndexOf(".") + 1);
    }

    /**
     * Maps a class to its source path relative to a root using the platform separator, so
     * pkg.sub.Foo becomes pkg/sub/Foo.java on Unix.
     */
    private String getFileName(Class cls) {
        String result = cls.getName().replace('.', File.separatorChar);
        return result + ".java";
    }

    private File getFile(String[] roots, String relativePath) {
        // Finds a file that matches the specified relative path by trying out all the paths in the specified
        // string array, and returns the match
        for (String root : roots) {
            // Roots are tried in array order, so when two roots both hold the relative path, the
            // earlier root wins.
            File result = getFile(root, relativePath);
            if (result != null) {
                return result;
            }
        }

        // In case a file with the specified relative path doesn't exist in all the paths in the specified string
        // array, a `RuntimeException` is thrown, indicating that such a file doesn't exist
        throw new RuntimeException("File not found: " + relativePath);
    }

    /**
     * Returns null instead of throwing when the file is absent, so the caller can go on to the
     * next root.
     */
    private File getFile(String root, String relativePath) {
        File result = new File(root, relativePath);
        if (result.exists()) {
            return result;
        }

        return null;
    }

    /**
     * Chooses the root list by source. Any other value, null included, yields null rather than an
     * exception.
     */
    private File getFile(Source source, String relativePath) {
        if (source == Source.Project) {
            return getFile(projectPaths, relativePath);
        } else if (source == Source.Solution) {
            return getFile(solutionPaths, relativePath);
        } else {
            return null;
        }
    }

    /**
     * A type is found only when its source lives in the file named after its full binary name
     * under one of the roots.
     */
    private File getFile(Source source, Class cls) {
        return getFile(source, getFileName(cls));
    }

    /**
     * Fields, constructors, methods and parameters are all resolved to the file of their declaring
     * class.
     */
    private File getFile(Source source, Field field) {
        return getFile(source, field.getDeclaringClass());
    }

    private File getFile(Source source, Executable executable) {
        return getFile(source, executable.getDeclaringClass());
    }

    /**
     * The cast selects the Executable overload. Without it, this call would pick this same
     * overload again and recurse without end.
     */
    private File getFile(Source source, Constructor constructor) {
        return getFile(source, (Executable) constructor);
    }

    /**
     * Same cast as for constructors, so the call reaches the Executable overload instead of
     * recursing.
     */
    private File getFile(Source source, Method method) {
        return getFile(source, (Executable) method);
    }

    /**
     * Goes through the declaring constructor or method to reach its class's file.
     */
    private File getFile(Source source, Parameter parameter) {
        return getFile(source, parameter.getDeclaringExecutable());
    }

    /**
     * Parses the file and keeps its tree, so later edits to any type in it build up in memory.
     * Opening a path that is already open replaces the kept tree and drops its unsaved edits.
     */
    public void openFile(String path) {
        File file = getFile(Source.Project, path);

        createCompilationUnit(file);
    }

    /**
     * Must follow openFile for the same path, since closing writes the kept tree to the file and
     * compiles it.
     */
    public void closeFile(String path) {
        File file = getFile(Source.Project, path);

        closeCompilationUnit(file);
    }

    /**
     * Returns null when the file is not open. The editing methods use that null to decide whether
     * they must close the file themselves.
     */
    private CompilationUnit getCompilationUnit(File file) {
        String path = file.getPath();

        return (CompilationUnit) units.get(path);
    }

    /**
     * Only parses; the tree is not stored, which is how solution files are read. Any parse or I/O
     * failure is rethrown as an unchecked exception that names the file.
     */
    private CompilationUnit openCompilationUnit(File file) {
        try {
            return JavaParser.parse(file);
        } catch (Exception e) {
            throw new RuntimeException("The file cannot be parsed: " + file.getPath(), e);
        }
    }

    /**
     * Parses the file and registers its tree under its path, so a matching closeCompilationUnit
     * must follow. A failure is printed and then rethrown unchanged.
     */
    private CompilationUnit createCompilationUnit(File file) {
        try {
            String path = file.getPath();
            CompilationUnit unit = openCompilationUnit(file);

            units.put(path, unit);

            return unit;
        } catch (Exception e) {
            e.printStackTrace();

            // Rethrowing the caught Exception needs no throws clause, because the try block can
            // only throw unchecked exceptions.
            throw e;
        }
    }

    /**
     * Removes the tree from the map, writes its printed form to the file and compiles the file
     * with the project classpath. The file text becomes the printer's output of the tree, not the
     * text the file had before.
     */
    private void closeCompilationUnit(File file) {
        String path = file.getPath();

        // Get the `CompilationUnit` instance associated with the file to be closed from the `Map` that keeps
        // track of it, convert it into text, and write it to the file
        Misc.write(file, ((CompilationUnit) units.remove(path)).toString(), false);

        // Compile the saved changes into bytecode
        JavaCompiler.compileFile(classpath, file);
    }

    private ClassOrInterfaceDeclaration getClassOrInterface(CompilationUnit unit, Class cls) {
        return getClassOrInterface(unit, cls.getName());
    }

    /**
     * Searches only the unit's top-level types and skips any that are not class or interface
     * declarations. It compares simple names, so the package part of qualifiedName is ignored.
     * Returns the first match, or null.
     */
    private ClassOrInterfaceDeclaration getClassOrInterface(CompilationUnit unit, String qualifiedName) {
        List<TypeDeclaration> types = unit.getTypes();
        String className = getClassName(qualifiedName);

        for (TypeDeclaration type : types) {
            if (!(type instanceof ClassOrInterfaceDeclaration))
                continue;

            ClassOrInterfaceDeclaration classOrInterface = (ClassOrInterfaceDeclaration) type;

            if (classOrInterface.getName().equals(className))
                return classOrInterface;
        }

        return null;
    }

    private List getFields(CompilationUnit unit, Class cls) {
        return getFields(unit, cls.getName());
    }

    /**
     * The named type must be present in the unit. Field declarations are returned in source order,
     * and a declaration such as int a, b; counts once.
     */
    private List getFields(CompilationUnit unit, String qualifiedName) {
        ClassOrInterfaceDeclaration classOrInterface = getClassOrInterface(unit, qualifiedName);
        List<BodyDeclaration> members = classOrInterface.getMembers();
        // Since a class or an interface may not contain declarations of fields, methods, etc., the `List` of
        // `BodyDeclaration`s should be set to a new empty `List` instead of `null` in cases where it's `null`
        // to enable iterating through fields, methods, etc. using `for` loops without having `NullPointerException`s
        // thrown
        members = members != null ? members : new LinkedList<>();

        List result = new LinkedList();

        for (BodyDeclaration bodyDeclaration : members) {
            if (!(bodyDeclaration instanceof FieldDeclaration)) continue;

            result.add(bodyDeclaration);
        }

        return result;
    }

    private FieldDeclaration getField(CompilationUnit unit, Field field) {
        return getField(unit, field.getDeclaringClass(), field.getName());
    }

    private FieldDeclaration getField(CompilationUnit unit, Class cls, String fieldName) {
        return getField(unit, cls.getName(), fieldName);
    }

    /**
     * Returns the whole declaration that declares fieldName. For int a, b; a lookup of b returns
     * the declaration of both variables. Returns null when no declarator has that name.
     */
    private FieldDeclaration getField(CompilationUnit unit, String qualifiedName, String fieldName) {
        ClassOrInterfaceDeclaration classOrInterface = getClassOrInterface(unit, qualifiedName);
        List<BodyDeclaration> members = classOrInterface.getMembers();
        members = members != null ? members : new LinkedList<>();

        for (BodyDeclaration bodyDeclaration : members) {
            if (!(bodyDeclaration instanceof FieldDeclaration)) continue;

            FieldDeclaration field = (FieldDeclaration) bodyDeclaration;
            List<VariableDeclarator> variables = field.getVariables();

            for (VariableDeclarator variable : variables) {
                VariableDeclaratorId id = variable.getId();
                String name = id.getName();

                if (!name.equals(fieldName)) continue;

                return field;
            }
        }

        return null;
    }

    private VariableDeclarator getFieldVariable(CompilationUnit unit, Field field) {
        return getFieldVariable(unit, field.getDeclaringClass(), field.getName());
    }

    private VariableDeclarator getFieldVariable(CompilationUnit unit, Class cls, String fieldName) {
        return getFieldVariable(unit, cls.getName(), fieldName);
    }

    /**
     * Like getField, but returns the single declarator, so edits made through it touch only that
     * one variable.
     */
    private VariableDeclarator getFieldVariable(CompilationUnit unit, String qualifiedName, String fieldName) {
        ClassOrInterfaceDeclaration classOrInterface = getClassOrInterface(unit, qualifiedName);
        List<BodyDeclaration> members = classOrInterface.getMembers();
        members = members != null ? members : new LinkedList<>();

        for (BodyDeclaration bodyDeclaration : members) {
            if (!(bodyDeclaration instanceof FieldDeclaration)) continue;

            FieldDeclaration field = (FieldDeclaration) bodyDeclaration;
            List<VariableDeclarator> variables = field.getVariables();

            for (VariableDeclarator variable : variables) {
                VariableDeclaratorId id = variable.getId();
                String name = id.getName();

                if (!name.equals(fieldName)) continue;

                return variable;
            }
        }

        return null;
    }

    private List getConstructors(CompilationUnit unit, Class cls) {
        return getConstructors(unit, cls.getName());
    }

    /**
     * Returns constructor declarations in source order; a type without constructors yields an
     * empty list.
     */
    private List getConstructors(CompilationUnit unit, String qualifiedName) {
        ClassOrInterfaceDeclaration classOrInterface = getClassOrInterface(unit, qualifiedName);
        List<BodyDeclaration> members = classOrInterface.getMembers();
        members = members != null ? members : new LinkedList<>();

        List result = new LinkedList();

        for (BodyDeclaration bodyDeclaration : members) {
            if (!(bodyDeclaration instanceof ConstructorDeclaration)) continue;

            result.add(bodyDeclaration);
        }

        return result;
    }

    private ConstructorDeclaration getConstructor(CompilationUnit unit, Constructor constructor) {
        return getConstructor(unit, constructor.getDeclaringClass(), constructor.getParameterTypes());
    }

    private ConstructorDeclaration getConstructor(CompilationUnit unit, Class cls, Class... params) {
        return getConstructor(unit, cls.getName(), params);
    }

    /**
     * Returns the first constructor whose parameter count and parameter type text match the given
     * classes. A null parameter list from the parser is treated as empty, so passing no classes
     * finds the no-argument constructor.
     */
    private ConstructorDeclaration getConstructor(CompilationUnit unit, String qualifiedName, Class... params) {
        ClassOrInterfaceDeclaration classOrInterface = getClassOrInterface(unit, qualifiedName);
        List<BodyDeclaration> members = classOrInterface.getMembers();
        members = members != null ? members : new LinkedList<>();

        for (BodyDeclaration bodyDeclaration : members) {
            if (!(bodyDeclaration instanceof ConstructorDeclaration)) continue;

            ConstructorDeclaration constructor = (ConstructorDeclaration) bodyDeclaration;
            List<japa.parser.ast.body.Parameter> constructorParams = constructor.getParameters();
            constructorParams = constructorParams != null ? constructorParams : new LinkedList<>();

            if (checkParams(constructorParams, params)) {
                return constructor;
            }
        }

        return null;
    }

    private List getMethods(CompilationUnit unit, Class cls) {
        return getMethods(unit, cls.getName());
    }

    /**
     * Returns method declarations in source order, overloads included.
     */
    private List getMethods(CompilationUnit unit, String qualifiedName) {
        ClassOrInterfaceDeclaration classOrInterface = getClassOrInterface(unit, qualifiedName);
        List<BodyDeclaration> members = classOrInterface.getMembers();
        members = members != null ? members : new LinkedList<>();

        List result = new LinkedList();

        for (BodyDeclaration bodyDeclaration : members) {
            if (!(bodyDeclaration instanceof MethodDeclaration)) continue;

            result.add(bodyDeclaration);
        }

        return result;
    }

    private MethodDeclaration getMethod(CompilationUnit unit, Method method) {
        return getMethod(unit, method.getDeclaringClass(), method.getName(), method.getParameterTypes());
    }

    private MethodDeclaration getMethod(CompilationUnit unit, Class cls, String methodName, Class... params) {
        return getMethod(unit, cls.getName(), methodName, params);
    }

    /**
     * Returns the first method with that name whose parameters pass checkParams. Overloads are
     * told apart only by the text of their parameter types.
     */
    private MethodDeclaration getMethod(CompilationUnit unit, String qualifiedName, String methodName, Class... params) {
        ClassOrInterfaceDeclaration classOrInterface = getClassOrInterface(unit, qualifiedName);
        List<BodyDeclaration> members = classOrInterface.getMembers();
        members = members != null ? members : new LinkedList<>();

        for (BodyDeclaration bodyDeclaration : members) {
            if (!(bodyDeclaration instanceof MethodDeclaration)) continue;

            MethodDeclaration method = (MethodDeclaration) bodyDeclaration;

            if (!method.getName().equals(methodName)) continue;

            List<japa.parser.ast.body.Parameter> methodParams = method.getParameters();
            methodParams = methodParams != null ? methodParams : new LinkedList<>();

            if (checkParams(methodParams, params)) {
                return method;
            }
        }

        return null;
    }

    private japa.parser.ast.body.Parameter getParameter(CompilationUnit unit, Parameter parameter) {
        return getParameter(unit, parameter.getDeclaringExecutable(), parameter.getName());
    }

    /**
     * Any executable that is not a Constructor is cast to Method; these are the only two
     * Executable subclasses in the standard library.
     */
    private japa.parser.ast.body.Parameter getParameter(CompilationUnit unit, Executable executable, String parameterName) {
        if (executable instanceof Constructor) {
            return getParameter(unit, (Constructor) executable, parameterName);
        } else {
            return getParameter(unit, (Method) executable, parameterName);
        }
    }

    private japa.parser.ast.body.Parameter getParameter(CompilationUnit unit, Constructor constructor, String parameterName) {
        return getParameter(unit, constructor.getDeclaringClass(), constructor.getParameterTypes(), parameterName);
    }

    private japa.parser.ast.body.Parameter getParameter(CompilationUnit unit, Class cls, Class[] params, String parameterName) {
        return getParameter(unit, cls.getName(), params, parameterName);
    }

    /**
     * The constructor must exist in the unit. Its parameters are then searched by source name, and
     * the first equal name is returned, or null.
     */
    private japa.parser.ast.body.Parameter getParameter(CompilationUnit unit, String qualifiedName, Class[] params, String parameterName) {
        ConstructorDeclaration constructor = getConstructor(unit, qualifiedName, params);

        for (japa.parser.ast.body.Parameter parameter : constructor.getParameters()) {
            String name = parameter.getId().getName();

            if (!name.equals(parameterName)) continue;

            return parameter;
        }

        return null;
    }

    private japa.parser.ast.body.Parameter getParameter(CompilationUnit unit, Method method, String parameterName) {
        return getParameter(unit, method.getDeclaringClass(), method.getName(), method.getParameterTypes(), parameterName);
    }

    private japa.parser.ast.body.Parameter getParameter(CompilationUnit unit, Class cls, String methodName, Class[] params, String parameterName) {
        return getParameter(unit, cls.getName(), methodName, params, parameterName);
    }

    /**
     * The method must exist in the unit. Its parameters are then searched by source name, and the
     * first equal name is returned, or null.
     */
    private japa.parser.ast.body.Parameter getParameter(CompilationUnit unit, String qualifiedName, String methodName, Class[] params, String parameterName) {
        MethodDeclaration method = getMethod(unit, qualifiedName, methodName, params);

        for (japa.parser.ast.body.Parameter parameter : method.getParameters()) {
            String name = parameter.getId().getName();

            if (!name.equals(parameterName)) continue;

            return parameter;
        }

        return null;
    }

    /**
     * Works from the reflective type name, such as java.lang.String, int or void. Class is itself
     * a reflection Type, so calls that pass a Class also end up here.
     */
    private Type getType(java.lang.reflect.Type type) {
        return getType(type.getTypeName());
    }

    /**
     * void and the eight primitive names map to their own parse-tree kinds. Any other text becomes
     * a class or interface type with that text as its name, so a qualified name is printed
     * qualified.
     */
    private Type getType(String type) {
        if (type.equals("void")) {
            return new VoidType();
        }

        String[] primitives = {"byte", "short", "int", "long", "float", "double", "char", "boolean"};
        for (String primitive : primitives) {
            if (!primitive.equals(type)) continue;

            // Capitalises the first letter to form the enum constant name: "int" becomes "Int" and
            // "boolean" becomes "Boolean", which Primitive.valueOf then resolves.
            String primitiveName = primitive.charAt(0) + "";
            primitiveName = primitiveName.toUpperCase() + primitive.substring(1);

            return new PrimitiveType(Primitive.valueOf(primitiveName));
        }

        String className;
        // Strips a leading "class " of the kind Class.toString produces, so "class pkg.Foo" gives
        // "pkg.Foo". Names without that prefix pass through unchanged.
        if (type.startsWith("class ")) {
            className = type.substring("class ".length());
        } else {
            className = type;
        }

        return new ClassOrInterfaceType(className);
    }

    /**
     * Converts each reflection parameter in order. An empty varargs call gives an empty list,
     * which prints as ().
     */
    private List getParameters(Parameter... params) {
        List result = new LinkedList();

        for (Parameter param : params) {
            result.add(getParameter(param));
        }

        return result;
    }

    /**
     * Passes the reflection modifier bits through as they are. The name comes from reflection,
     * which is the real source name only when the class was compiled with parameter names kept;
     * otherwise it is arg0, arg1 and so on.
     */
    private japa.parser.ast.body.Parameter getParameter(Parameter param) {
        int modifiers = param.getModifiers();
        String name = param.getName();
        String typeName = param.getType().getTypeName();
        Type type = getType(typeName);
        VariableDeclaratorId id = new VariableDeclaratorId();
        id.setName(name);

        return new japa.parser.ast.body.Parameter(modifiers, type, id);
    }

    /**
     * Returns the implemented type whose getName text equals implementName exactly. Returns null
     * when the class implements nothing or no entry matches.
     */
    private ClassOrInterfaceType getImplement(ClassOrInterfaceDeclaration classOrInterface, String implementName) {
        List<ClassOrInterfaceType> implementedInterfaces = classOrInterface.getImplements();

        if (implementedInterfaces == null) return null;

        for (ClassOrInterfaceType implemented : implementedInterfaces) {
            String actualName = implemented.getName();

            if (implementName.equals(actualName)) {
                return implemented;
            }
        }

        return null;
    }

    /**
     * Compares, position by position, each parameter's printed source type with
     * Class.getSimpleName: source int x matches int.class, and String[] a matches String[].class.
     * A type written in source with a package prefix or with type arguments does not equal the
     * simple name. A difference in count fails at once.
     */
    private boolean checkParams(List userParams, Class[] trueParams) {
        if (userParams.size() != trueParams.length) return false;

        for (int i = 0; i < userParams.size(); i++) {
            japa.parser.ast.body.Parameter param = (japa.parser.ast.body.Parameter) userParams.get(i);
            String userType = param.getType().toString();
            String trueType = trueParams[i].getSimpleName();

            if (!userType.equals(trueType)) return false;
        }

        return true;
    }

    /**
     * Uses the first project path as the root.
     */
    public void addFile(String relativePath) {
        addFile(projectPaths[0], relativePath);
    }

    /**
     * The root must be one of the project paths; the new file is written with empty content.
     */
    public void addFile(String projectPath, String relativePath) {
        checkProjectPath(projectPath);
        String path = new File(projectPath, relativePath).getPath();
        Misc.write(new File(path), "", false);
    }

    // Adds new class
    public void addClass(String fileRelativePath, int modifiers, String className) {
        // The file must already exist under a project root. A tree that is already open is edited
        // in place and left open; otherwise the file is parsed here and closed, that is written
        // and compiled, at the end. Every editing method below follows this open-or-parse, edit,
        // close-if-not-open pattern.
        File file = getFile(Source.Project, fileRelativePath);
        CompilationUnit openedUnit = getCompilationUnit(file);
        CompilationUnit unit = (openedUnit != null) ? openedUnit : createCompilationUnit(file);
        // The false flag makes a class declaration. The class has no members, extends or
        // implements, and it is appended after the unit's existing types.
        ClassOrInterfaceDeclaration clazz = new ClassOrInterfaceDeclaration(modifiers, false, className);
        List types = unit.getTypes();
        // An empty file parses to a unit with no type list, so a new list is created here and set
        // back below.
        types = (types != null) ? types : new LinkedList();

        types.add(clazz);
        unit.setTypes(types);

        if (openedUnit == null) {
            closeCompilationUnit(file);
        }
    }

    // Adds new interface
    public void addInterface(String fileRelativePath, int modifiers, String interfaceName) {
        File file = getFile(Source.Project, fileRelativePath);
        CompilationUnit openedUnit = getCompilationUnit(file);
        CompilationUnit unit = (openedUnit != null) ? openedUnit : createCompilationUnit(file);
        // Same as addClass, except the true flag makes an interface declaration.
        ClassOrInterfaceDeclaration interface_ = new ClassOrInterfaceDeclaration(modifiers, true, interfaceName);
        List types = unit.getTypes();
        types = (types != null) ? types : new LinkedList();

        types.add(interface_);
        unit.setTypes(types);

        if (openedUnit == null) {
            closeCompilationUnit(file);
        }
    }

    // Adds type parameter such as T for `public class SomeClass<T> {}`
    public void addGenericTypeParameter(Class cls, String typeParameter) {
        File file = getFile(Source.Project, cls);
        CompilationUnit openedUnit = getCompilationUnit(file);
        CompilationUnit unit = (openedUnit != null) ? openedUnit : createCompilationUnit(file);
        ClassOrInterfaceDeclaration classOrInterface = getClassOrInterface(unit, cls);
        List<TypeParameter> typeParams = classOrInterface.getTypeParameters();
        typeParams = typeParams != null ? typeParams : new LinkedList();

        // Adds a parameter with no bounds after any existing ones; adding T and then U to Foo
        // gives Foo<T, U>.
        typeParams.add(new TypeParameter(typeParameter, null));
        classOrInterface.setTypeParameters(typeParams);

        if (openedUnit == null) {
            closeCompilationUnit(file);
        }
    }

    // Adds an interface to the implements list of a class
    public void addImplement(Class implementing, Class implemented) {
        File file = getFile(Source.Project, implementing);
        CompilationUnit openedUnit = getCompilationUnit(file);
        CompilationUnit unit = (openedUnit != null) ? openedUnit : createCompilationUnit(file);
        ClassOrInterfaceDeclaration classOrInterface = getClassOrInterface(unit, implementing);
        // The full binary name is used, so the implements clause names the interface with its
        // package, for example implements pkg.Bar.
        String interfaceName = implemented.getName();
        List implementedTypes = classOrInterface.getImplements();
        implementedTypes = (implementedTypes != null) ? implementedTypes : new LinkedList();

        implementedTypes.add(new ClassOrInterfaceType(interfaceName));
        classOrInterface.setImplements(implementedTypes);

        if (openedUnit == null) {
            closeCompilationUnit(file);
        }
    }

    // Adds new field
    public void addField(Class cls, int modifiers, java.lang.reflect.Type fieldType, String fieldName) {
        File file = getFile(Source.Project, cls);
        CompilationUnit openedUnit = getCompilationUnit(file);
        CompilationUnit unit = (openedUnit != null) ? openedUnit : createCompilationUnit(file);
        ClassOrInterfaceDeclaration classOrInterface = getClassOrInterface(unit, cls);
        List<BodyDeclaration> members = classOrInterface.getMembers();
        members = (members != null) ? members : new LinkedList();
        Type type = getType(fieldType);
        VariableDeclarator field = new VariableDeclarator(new VariableDeclaratorId(fieldName));
        // The field has one declarator and no initializer. Because it is inserted at index 0
        // below, adding a and then b leaves b declared before a.
        FieldDeclaration fieldDeclaration = new FieldDeclaration(modifiers, type, field);

        // Fields are added as the first member
        members.add(0, fieldDeclaration);
        // Setting the list back matters when a fresh list replaced a null member list; otherwise
        // it is the same list that was just edited.
        classOrInterface.setMembers(members);

        if (openedUnit == null) {
            closeCompilationUnit(file);
        }
    }

    // Adds new field
    public void addField(Class cls, int modifiers, Class fieldType, String fieldName) {
        File file = getFile(Source.Project, cls);
        CompilationUnit openedUnit = getCompilationUnit(file);
        CompilationUnit unit = (openedUnit != null) ? openedUnit : createCompilationUnit(file);
        ClassOrInterfaceDeclaration classOrInterface = getClassOrInterface(unit, cls);
        List<BodyDeclaration> members = classOrInterface.getMembers();
        members = (members != null) ? members : new LinkedList();
        // fieldType is a Class, which is a reflection Type, so this resolves to the same getType
        // overload and gives the same result as the other addField.
        Type type = getType(fieldType);
        VariableDeclarator field = new VariableDeclarator(new VariableDeclaratorId(fieldName));
        FieldDeclaration fieldDeclaration = new FieldDeclaration(modifiers, type, field);

        // Fields are added as the first member
        members.add(0, fieldDeclaration);
        classOrInterface.setMembers(members);

        if (openedUnit == null) {
            closeCompilationUnit(file);
        }
    }

    // Adds new constructor
    public void addConstructor(Class cls, int modifiers, Parameter... params) {
        // Builds a constructor with an empty body, named after the class's simple name, with
        // parameters converted from reflection.
        List parameters = getParameters(params);
        ConstructorDeclaration constructor = new ConstructorDeclaration();
        String className = getClassName(cls.getName());
        constructor.setModifiers(modifiers);
        constructor.setName(className);
        constructor.setParameters(parameters);
        constructor.setBlock(new BlockStmt());

        addConstructor(cls, constructor);
    }

    // Adds a constructor
    private void addConstructor(Class cls, ConstructorDeclaration constructor) {
        // The constructor is appended after all existing members, whereas addField puts fields
        // first.
        File file = getFile(Source.Project, cls);
        CompilationUnit openedUnit = getCompilationUnit(file);
        CompilationUnit unit = (openedUnit != null) ? openedUnit : createCompilationUnit(file);
        ClassOrInterfaceDeclaration classOrInterface = getClassOrInterface(unit, cls);
        List<BodyDeclaration> members = classOrInterface.getMembers();
        members = (members != null) ? members : new LinkedList();

        members.add(constructor);
        classOrInterface.setMembers(members);

        if (openedUnit == null) {
            closeCompilationUnit(file);
        }
    }

    // Adds new method
    public void addMethod(Class cls, int modifiers, java.lang.reflect.Type returnType, String methodName, Parameter... params) {
        // void.class or a primitive class yields the matching parse-tree type. The method body is
        // left empty.
        Type type = getType(returnType);
        List parameters = getParameters(params);
        MethodDeclaration method = new MethodDeclaration(modifiers, type, methodName, parameters);
        method.setBody(new BlockStmt());

        addMethod(cls, method);
    }

    // Adds new method
    public void addMethod(Class cls, int modifiers, Class returnType, String methodName, Parameter... params) {
        // Behaves exactly like the reflection-Type overload, since the Class is passed on as a
        // reflection Type.
        Type type = getType(returnType);
        List parameters = getParameters(params);
        MethodDeclaration method = new MethodDeclaration(modifiers, type, methodName, parameters);
        method.setBody(new BlockStmt());

        addMethod(cls, method);
    }

    // Adds a method
    private void addMethod(Class cls, MethodDeclaration method) {
        // The method is appended as the last member of the class.
        File file = getFile(Source.Project, cls);
        CompilationUnit openedUnit = getCompilationUnit(file);
        CompilationUnit unit = (openedUnit != null) ? openedUnit : createCompilationUnit(file);
        ClassOrInterfaceDeclaration classOrInterface = getClassOrInterface(unit, cls);
        List<BodyDeclaration> members = classOrInterface.getMembers();
        members = (members != null) ? members : new LinkedList();

        members.add(method);
        classOrInterface.setMembers(members);

        if (openedUnit == null) {
            closeCompilationUnit(file);
        }
    }

    // Adds modifiers to a class
    public void addModifier(Class classOrInterface, int modifier) {
        // Only the type's own modifiers change; its members are left untouched.
        File file = getFile(Source.Project, classOrInterface);
        CompilationUnit openedUnit = getCompilationUnit(file);
        CompilationUnit unit = (openedUnit != null) ? openedUnit : createCompilationUnit(file);
        ClassOrInterfaceDeclaration clazz = getClassOrInterface(unit, classOrInterface);

        clazz.setModifiers(addModifier(clazz.getModifiers(), modifier));

        if (openedUnit == null) {
            closeCompilationUnit(file);
        }
    }

    // Adds modifiers to a field
    public void addModifier(Field field, int modifier) {
        File file = getFile(Source.Project, field);
        CompilationUnit openedUnit = getCompilationUnit(file);
        CompilationUnit unit = (openedUnit != null) ? openedUnit : createCompilationUnit(file);
        // Modifiers belong to the whole declaration, so every variable declared together with this
        // field gets them too.
        FieldDeclaration field_ = getField(unit, field);

        field_.setModifiers(addModifier(field_.getModifiers(), modifier));

        if (openedUnit == null) {
            closeCompilationUnit(file);
        }
    }

    // Adds modifiers to a constructor
    public void addModifier(Constructor constructor, int modifier) {
        File file = getFile(Source.Project, constructor);
        CompilationUnit openedUnit = getCompilationUnit(file);
        CompilationUnit unit = (openedUnit != null) ? openedUnit : createCompilationUnit(file);
        // The constructor is found by the text of its parameter types, as checkParams compares
        // them.
        ConstructorDeclaration constructor_ = getConstructor(unit, constructor);

        constructor_.setModifiers(addModifier(constructor_.getModifiers(), modifier));

        if (openedUnit == null) {
            closeCompilationUnit(file);
        }
    }

    // Adds modifiers to a method
    public void addModifier(Method method, int modifier) {
        File file = getFile(Source.Project, method);
        CompilationUnit openedUnit = getCompilationUnit(file);
        CompilationUnit unit = (openedUnit != null) ? openedUnit : createCompilationUnit(file);
        // The method is found by name and the text of its parameter types; only the first match is
        // changed.
        MethodDeclaration method_ = getMethod(unit, method);

        method_.setModifiers(addModifier(method_.getModifiers(), modifier));

        if (openedUnit == null) {
            closeCompilationUnit(file);
        }
    }

    /**
     * Access modifiers exclude each other: when the new bits include public, protected or private,
     * all three are cleared first. For example, public static plus private gives static private,
     * while public plus final gives public final.
     */
    private int addModifier(int modifiers, int modifier) {
        if (ModifierSet.isPublic(modifier) || ModifierSet.isProtected(modifier) || ModifierSet.isPrivate(modifier)) {
            modifiers = ModifierSet.removeModifier(modifiers, ModifierSet.PUBLIC);
            modifiers = ModifierSet.removeModifier(modifiers, ModifierSet.PROTECTED);
            modifiers = ModifierSet.removeModifier(modifiers, ModifierSet.PRIVATE);
        }

        return ModifierSet.addModifier(modifiers, modifier);
    }

    // Removes type parameter such as T for `public class SomeClass<T> {}`
    public void removeGenericTypeParameters(Class cls) {
        File file = getFile(Source.Project, cls);
        CompilationUnit openedUnit = getCompilationUnit(file);
        CompilationUnit unit = (openedUnit != null) ? openedUnit : createCompilationUnit(file);
        ClassOrInterfaceDeclaration classOrInterface = getClassOrInterface(unit, cls);
        // Null means no type parameters, so the printed declaration loses its angle-bracket list.
        classOrInterface.setTypeParameters(null);

        if (openedUnit == null) {
            closeCompilationUnit(file);
        }
    }

    // Removes all fields from a class or an interface
    public void removeFields(Class cls) {
        File file = getFile(Source.Project, cls);
        CompilationUnit openedUnit = getCompilationUnit(file);
        CompilationUnit unit = (openedUnit != null) ? openedUnit : createCompilationUnit(file);
        ClassOrInterfaceDeclaration classOrInterface = getClassOrInterface(unit, cls);
        List<BodyDeclaration> members = classOrInterface.getMembers();
        members = (members != null) ? members : new LinkedList();
        // Removing through the iterator avoids the ConcurrentModificationException that calling
        // list.remove inside a for-each loop would raise.
        Iterator iterator = members.iterator();

        while (iterator.hasNext()) {
            BodyDeclaration bodyDeclaration = (BodyDeclaration) iterator.next();

            if (!(bodyDeclaration instanceof FieldDeclaration)) continue;

            iterator.remove();
        }

        // This is the same list object when the type had members; a type with none gets an empty
        // list.
        classOrInterface.setMembers(members);

        if (openedUnit == null) {
            closeCompilationUnit(file);
        }
    }

    // Removes all constructors from a class
    public void removeConstructors(Class cls) {
        File file = getFile(Source.Project, cls);
        CompilationUnit openedUnit = getCompilationUnit(file);
        CompilationUnit unit = (openedUnit != null) ? openedUnit : createCompilationUnit(file);
        ClassOrInterfaceDeclaration classOrInterface = getClassOrInterface(unit, cls);
        List<BodyDeclaration> members = classOrInterface.getMembers();
        members = (members != null) ? members : new LinkedList();
        Iterator iterator = members.iterator();

        while (iterator.hasNext()) {
            BodyDeclaration bodyDeclaration = (BodyDeclaration) iterator.next();

            // Only constructor declarations are removed; fields, methods and nested types stay.
            if (!(bodyDeclaration instanceof ConstructorDeclaration)) continue;

            iterator.remove();
        }

        classOrInterface.setMembers(members);

        if (openedUnit == null) {
            closeCompilationUnit(file);
        }
    }

    // Removes all methods from a class
    public void removeMethods(Class cls) {
        File file = getFile(Source.Project, cls);
        CompilationUnit openedUnit = getCompilationUnit(file);
        CompilationUnit unit = (openedUnit != null) ? openedUnit : createCompilationUnit(file);
        ClassOrInterfaceDeclaration classOrInterface = getClassOrInterface(unit, cls);
        List<BodyDeclaration> members = classOrInterface.getMembers();
        members = (members != null) ? members : new LinkedList();
        Iterator iterator = members.iterator();

        while (iterator.hasNext()) {
            BodyDeclaration bodyDeclaration = (BodyDeclaration) iterator.next();

            // Only method declarations are removed; constructors and fields stay.
            if (!(bodyDeclaration instanceof MethodDeclaration)) continue;

            iterator.remove();
        }

        classOrInterface.setMembers(members);

        if (openedUnit == null) {
            closeCompilationUnit(file);
        }
    }

    // Sets a new superclass to a class
    public void setSuperclass(Class cls, Class newSuperclass) {
        File file = getFile(Source.Project, cls);
        CompilationUnit openedUnit = getCompilationUnit(file);
        CompilationUnit unit = (openedUnit != null) ? openedUnit : createCompilationUnit(file);
        ClassOrInterfaceDeclaration classOrInterface = getClassOrInterface(unit, cls);
        // Replaces the whole extends list with one type, named by its full binary name. For an
        // interface, this drops every other extended interface.
        String newSuperName = newSuperclass.getName();
        List newExtends = new LinkedList();
        newExtends.add(new ClassOrInterfaceType(newSuperName));

        classOrInterface.setExtends(newExtends);

        if (openedUnit == null) {
            closeCompilationUnit(file);
        }
    }

    // Sets the type of a field
    public void setType(Field field, java.lang.reflect.Type newType) {
        File file = getFile(Source.Project, field);
        CompilationUnit openedUnit = getCompilationUnit(file);
        CompilationUnit unit = (openedUnit != null) ? openedUnit : createCompilationUnit(file);
        FieldDeclaration field_ = getField(unit, field);

        // The type is set on the declaration, so in int a, b; both a and b change type.
        field_.setType(getType(newType));

        if (openedUnit == null) {
            closeCompilationUnit(file);
        }
    }

    // Sets the return type of a method
    public void setType(Method method, java.lang.reflect.Type newReturnType) {
        File file = getFile(Source.Project, method);
        CompilationUnit openedUnit = getCompilationUnit(file);
        CompilationUnit unit = (openedUnit != null) ? openedUnit : createCompilationUnit(file);
        MethodDeclaration method_ = getMethod(unit, method);

        // Only the return type changes; parameters and body stay as they are.
        method_.setType(getType(newReturnType));

        if (openedUnit == null) {
            closeCompilationUnit(file);
        }
    }

    // Sets the type of a parameter in a constructor or a method
    public void setType(Parameter parameter, java.lang.reflect.Type newType) {
        File file = getFile(Source.Project, parameter);
        CompilationUnit openedUnit = getCompilationUnit(file);
        CompilationUnit unit = (openedUnit != null) ? openedUnit : createCompilationUnit(file);
        // The parameter is found through its declaring constructor or method, then by its
        // reflection name, which must equal the name in the source.
        japa.parser.ast.body.Parameter parameter_ = getParameter(unit, parameter);

        parameter_.setType(getType(newType));

        if (openedUnit == null) {
            closeCompilationUnit(file);
        }
    }

    // Sets a new name to a class
    public void setName(Class cls, String newName) {
        File file = getFile(Source.Project, cls);
        CompilationUnit openedUnit = getCompilationUnit(file);
        CompilationUnit unit = (openedUnit != null) ? openedUnit : createCompilationUnit(file);
        ClassOrInterfaceDeclaration classOrInterface = getClassOrInterface(unit, cls);

        // Only the declaration's name changes. Constructors and other references in the unit keep
        // their text, and the file is not renamed.
        classOrInterface.setName(newName);

        if (openedUnit == null) {
            closeCompilationUnit(file);
        }
    }

    // Sets a new name to a field
    public void setName(Field field, String newName) {
        File file = getFile(Source.Project, field);
        CompilationUnit openedUnit = getCompilationUnit(file);
        CompilationUnit unit = (openedUnit != null) ? openedUnit : createCompilationUnit(file);
        VariableDeclarator field_ = getFieldVariable(unit, field);

        // Works on the single declarator, so in int a, b; only the matching variable is renamed.
        field_.getId().setName(newName);

        if (openedUnit == null) {
            closeCompilationUnit(file);
        }
    }

    // Sets a new name to a method
    public void setName(Method method, String newName) {
        File file = getFile(Source.Project, method);
        CompilationUnit openedUnit = getCompilationUnit(file);
        CompilationUnit unit = (openedUnit != null) ? openedUnit : createCompilationUnit(file);
        MethodDeclaration method_ = getMethod(unit, method);

        // Only the first overload that matches by parameter types is renamed.
        method_.setName(newName);

        if (openedUnit == null) {
            closeCompilationUnit(file);
        }
    }

    // Sets a new name to a parameter
    public void setName(Parameter parameter, String newName) {
        File file = getFile(Source.Project, parameter);
        CompilationUnit openedUnit = getCompilationUnit(file);
        CompilationUnit unit = (openedUnit != null) ? openedUnit : createCompilationUnit(file);
        japa.parser.ast.body.Parameter parameter_ = getParameter(unit, parameter);

        // Uses of the parameter inside the body keep the old name.
        parameter_.getId().setName(newName);

        if (openedUnit == null) {
            closeCompilationUnit(file);
        }
    }

    // Replaces one file with another
    public void copyFile(String relativePath) {
        // Uses the first project path as the root.
        copyFile(projectPaths[0], relativePath);
    }

    public void copyFile(String projectPath, String relativePath) {
        checkProjectPath(projectPath);
        // A missing project file is created empty first, so the lookup below under projectPath
        // finds it.
        if (!new File(projectPath, relativePath).exists()) {
            addFile(projectPath, relativePath);
        }

        // Resolved only under projectPath, while the solution file is looked up by the same
        // relative path under every solution path.
        File file = getFile(projectPath, relativePath);
        CompilationUnit openedUnit = getCompilationUnit(file);
        CompilationUnit unit = (openedUnit != null) ? openedUnit : createCompilationUnit(file);
        // The file representing the file to be copied from is opened but not closed, unlike the file to be copied to
        // because changes will not be made on it
        CompilationUnit unitFromCopy = openCompilationUnit(getFile(Source.Solution, relativePath));

        // Every part of the unit is taken from the solution tree, positions and comments included.
        // The project unit therefore ends up with the solution's package, imports and types.
        unit.setBeginLine(unitFromCopy.getBeginLine());
        unit.setBeginColumn(unitFromCopy.getBeginColumn());
        unit.setEndLine(unitFromCopy.getEndLine());
        unit.setEndColumn(unitFromCopy.getEndColumn());
        unit.setComments(unitFromCopy.getComments());
        unit.setData(unitFromCopy.getData());
        unit.setPackage(unitFromCopy.getPackage());
        unit.setImports(unitFromCopy.getImports());
        unit.setTypes(unitFromCopy.getTypes());

        if (openedUnit == null) {
            closeCompilationUnit(file);
        }
    }

    // Replaces one class with another
    private void copyClass(String filePath, Class cls) {
        copyClass(filePath, cls.getName());
    }

    private void copyClass(String filePath, String qualifiedName) {
        // The same relative path is used under both the project roots and the solution roots.
        copyClass(filePath, filePath, qualifiedName);
    }

    private void copyClass(String projectPath, String solutionPath, String qualifiedName) {
        // The projectPath argument is a file path relative to the project roots, not a root
        // itself; solutionPath is resolved against the solution roots.
        File file = getFile(Source.Project, projectPath);
        CompilationUnit openedUnit = getCompilationUnit(file);
        CompilationUnit unit = (openedUnit != null) ? openedUnit : createCompilationUnit(file);
        List<TypeDeclaration> types = unit.getTypes();
        ClassOrInterfaceDeclaration classOrInterface = getClassOrInterface(unit, qualifiedName);
        CompilationUnit unitFromCopy = openCompilationUnit(getFile(Source.Solution, solutionPath));
        List<TypeDeclaration> copyTypes = unitFromCopy.getTypes();
        ClassOrInterfaceDeclaration copy_ = getClassOrInterface(unitFromCopy, qualifiedName);
        // When the project already has the type, its old index is reused after removal, so the
        // copy takes the same slot. Otherwise the solution's index is capped at the current size:
        // index 3 in the solution with 2 project types inserts at 2, the end. If only the project
        // has the type it is removed, and if neither has it nothing changes.
        int insertionPos = (classOrInterface != null) ? types.indexOf(classOrInterface) : Math.min(types.size(), copyTypes.indexOf(copy_));

        if (classOrInterface != null) {
            types.remove(classOrInterface);
        }
        if (copy_ != null) {
            types.add(insertionPos, copy_);
        }

        unit.setTypes(types);

        if (openedUnit == null) {
            closeCompilationUnit(file);
        }
    }

    // Replaces one interface with another
    private void copyInterface(String filePath, Class interface_) {
        copyInterface(filePath, interface_.getName());
    }

    private void copyInterface(String filePath, String qualifiedName) {
        // The same relative path is used under both the project roots and the solution roots.
        copyInterface(filePath, filePath, qualifiedName);
    }

    /**
     * Same steps as copyClass; the lookup does not check whether the declaration it finds is an
     * interface.
     */
    private void copyInterface(String projectPath, String solutionPath, String qualifiedName) {
        File file = getFile(Source.Project, projectPath);
        CompilationUnit openedUnit = getCompilationUnit(file);
        CompilationUnit unit = (openedUnit != null) ? openedUnit : createCompilationUnit(file);
        List<TypeDeclaration> types = unit.getTypes();
        ClassOrInterfaceDeclaration classOrInterface = getClassOrInterface(unit, qualifiedName);
        CompilationUnit unitFromCopy = openCompilationUnit(getFile(Source.Solution, solutionPath));
        List<TypeDeclaration> copyTypes = unitFromCopy.getTypes();
        ClassOrInterfaceDeclaration copy_ = getClassOrInterface(unitFromCopy, qualifiedName);
        // Same position rule as copyClass: reuse the old slot, or take the solution's index capped
        // at the list size.
        int insertionPos = (classOrInterface != null) ? types.indexOf(classOrInterface) : Math.min(types.size(), copyTypes.indexOf(copy_));

        if (classOrInterface != null) {
            types.remove(classOrInterface);
        }
        if (copy_ != null) {
            types.add(insertionPos, copy_);
        }

        unit.setTypes(types);

        if (openedUnit == null) {
            closeCompilationUnit(file);
        }
    }

    // Appends all fields of a class in the solution to the class in the project
    public void copyFields(Class cls) {
        // Defaults to the file named after cls under the solution roots and to the same class
        // name.
        copyFields(cls, getFileName(cls), cls.getName());
    }

    public void copyFields(Class cls, String copiedFileName, String qualifiedName) {
        File file = getFile(Source.Project, cls);
        CompilationUnit openedUnit = getCompilationUnit(file);
        CompilationUnit unit = (openedUnit != null) ? openedUnit : createCompilationUnit(file);
        ClassOrInterfaceDeclaration classOrInterface = getClassOrInterface(unit, cls);
        List<BodyDeclaration> members = classOrInterface.getMembers();
        members = (members != null) ? members : new LinkedList();
        // The solution file is parsed for this call only. Its fields are appended after the
        // project's existing members, so a field already present ends up declared twice.
        List copyFields = getFields(openCompilationUnit(getFile(Source.Solution, copiedFileName)), qualifiedName);

        for (Object copy : copyFields) {
            FieldDeclaration copy_ = (FieldDeclaration) copy;

            members.add(copy_);
        }

        classOrInterface.setMembers(members);

        if (openedUnit == null) {
            closeCompilationUnit(file);
        }
    }

    // Replaces a field in a class with another from another class
    public void copyField(Field field) {
        // Uses the declaring class and the field's name, with the same names on the solution side.
        copyField(field.getDeclaringClass(), field.getName());
    }

    public void copyField(Class cls, String fieldName) {
        copyField(cls, fieldName, getFileName(cls), cls.getName(), fieldName);
    }

    public void copyField(Class cls, String fieldName, String copiedFileName, String copiedQualifiedName, String copiedFieldName) {
        File file = getFile(Source.Project, cls);
        CompilationUnit openedUnit = getCompilationUnit(file);
        CompilationUnit unit = (openedUnit != null) ? openedUnit : createCompilationUnit(file);
        ClassOrInterfaceDeclaration classOrInterface = getClassOrInterface(unit, cls);
        List<BodyDeclaration> members = classOrInterface.getMembers();
        members = (members != null) ? members : new LinkedList();
        // Matched by declarator name, so the whole declaration is replaced, including other
        // variables declared with it.
        FieldDeclaration field = getField(unit, cls, fieldName);
        CompilationUnit copyUnit = openCompilationUnit(getFile(Source.Solution, copiedFileName));
        List<BodyDeclaration> copyMembers = getClassOrInterface(copyUnit, copiedQualifiedName).getMembers();
        copyMembers = (copyMembers != null) ? copyMembers : new LinkedList();
        FieldDeclaration copy_ = getField(copyUnit, copiedQualifiedName, copiedFieldName);
        // Example: with 4 project members and no existing field, a solution field at index 1 is
        // inserted at index 1, while one at index 6 goes in at 4, the end. An existing field keeps
        // its slot. When the solution lacks the field, the existing one is only removed.
        int insertionPos = (field != null) ? members.indexOf(field) : Math.min(members.size(), copyMembers.indexOf(copy_));

        if (field != null) {
            members.remove(field);
        }
        if (copy_ != null) {
            members.add(insertionPos, copy_);
        }

        classOrInterface.setMembers(members);

        if (openedUnit == null) {
            closeCompilationUnit(file);
        }
    }

    // Appends all constructors of a class in the solution to the class in the project
    public void copyConstructors(Class cls) {
        // Defaults to the same file name and class name on the solution side.
        copyConstructors(cls, getFileName(cls), cls.getName());
    }

    public void copyConstructors(Class cls, String copiedFileName, String qualifiedName) {
        File file = getFile(Source.Project, cls);
        CompilationUnit openedUnit = getCompilationUnit(file);
        CompilationUnit unit = (openedUnit != null) ? openedUnit : createCompilationUnit(file);
        ClassOrInterfaceDeclaration classOrInterface = getClassOrInterface(unit, cls);
        List<BodyDeclaration> members = classOrInterface.getMembers();
        members = (members != null) ? members : new LinkedList();
        // Appended after all existing members without removing the current constructors, so one
        // with the same parameters ends up declared twice.
        List copyConstructors = getConstructors(openCompilationUnit(getFile(Source.Solution, copiedFileName)), qualifiedName);

        for (Object copy : copyConstructors) {
            ConstructorDeclaration copy_ = (ConstructorDeclaration) copy;

            members.add(copy_);
        }

        classOrInterface.setMembers(members);

        if (openedUnit == null) {
            closeCompilationUnit(file);
        }
    }

    // Replaces a constructor in a class with another from another class
    public void copyConstructor(Constructor constructor) {
        // The reflected constructor's parameter classes select both the project declaration and
        // the solution declaration.
        copyConstructor(constructor.getDeclaringClass(), constructor.getParameterTypes());
    }

    public void copyConstructor(Class cls, Class... params) {
        copyConstructor(cls, getFileName(cls), cls.getName(), params);
    }

    public void copyConstructor(Class cls, String copiedFileName, String qualifiedName, Class... params) {
        File file = getFile(Source.Project, cls);
        CompilationUnit openedUnit = getCompilationUnit(file);
        CompilationUnit unit = (openedUnit != null) ? openedUnit : createCompilationUnit(file);
        ClassOrInterfaceDeclaration classOrInterface = getClassOrInterface(unit, cls);
        // Project and solution constructors are matched with the same parameter classes, by the
        // text of their simple type names.
        ConstructorDeclaration constructor = getConstructor(unit, cls, params);
        List<BodyDeclaration> members = classOrInterface.getMembers();
        members = (members != null) ? members : new LinkedList();
        CompilationUnit copyUnit = openCompilationUnit(getFile(Source.Solution, copiedFileName));
        ClassOrInterfaceDeclaration copyClass = getClassOrInterface(copyUnit, qualifiedName);
        ConstructorDeclaration copy_ = getConstructor(copyUnit, qualifiedName, params);
        List<BodyDeclaration> copyMembers = copyClass.getMembers();
        copyMembers = (copyMembers != null) ? copyMembers : new LinkedList();
        // Same slot rule as copyField: reuse the replaced constructor's index, or take the
        // solution index capped at the member count.
        int insertionPos = (constructor != null) ? members.indexOf(constructor) : Math.min(members.size(), copyMembers.indexOf(copy_));

        if (constructor != null) {
            members.remove(constructor);
        }
        if (copy_ != null) {
            members.add(insertionPos, copy_);
        }

        classOrInterface.setMembers(members);

        if (openedUnit == null) {
            closeCompilationUnit(file);
        }
    }

    // Appends all methods of a class in the solution to the class in the project
    public void copyMethods(Class cls) {
        // Defaults to the same file name and class name on the solution side.
        copyMethods(cls, getFileName(cls), cls.getName());
    }

    public void copyMethods(Class cls, String copiedFileName, String qualifiedName) {
        File file = getFile(Source.Project, cls);
        CompilationUnit openedUnit = getCompilationUnit(file);
        CompilationUnit unit = (openedUnit != null) ? openedUnit : createCompilationUnit(file);
        ClassOrInterfaceDeclaration classOrInterface = getClassOrInterface(unit, cls);
        List<BodyDeclaration> members = classOrInterface.getMembers();
        members = (members != null) ? members : new LinkedList();
        // All solution methods are appended at the end; existing methods stay, even those with
        // equal signatures.
        List copyMethods = getMethods(openCompilationUnit(getFile(Source.Solution, copiedFileName)), qualifiedName);

        for (Object copy : copyMethods) {
            MethodDeclaration copy_ = (MethodDeclaration) copy;

            members.add(copy_);
        }

        classOrInterface.setMembers(members);

        if (openedUnit == null) {
            closeCompilationUnit(file);
        }
    }

    // Replaces a method in a class with another from another class
    public void copyMethod(Method method) {
        // The method's name and parameter classes select both the project declaration and the
        // solution declaration.
        copyMethod(method.getDeclaringClass(), method.getName(), method.getParameterTypes());
    }

    public void copyMethod(Class cls, String methodName, Class... params) {
        copyMethod(cls, getFileName(cls), cls.getName(), methodName, params);
    }

    public void copyMethod(Class cls, String copiedFileName, String qualifiedName, String methodName, Class... params) {
        File file = getFile(Source.Project, cls);
        CompilationUnit openedUnit = getCompilationUnit(file);
        CompilationUnit unit = (openedUnit != null) ? openedUnit : createCompilationUnit(file);
        ClassOrInterfaceDeclaration classOrInterface = getClassOrInterface(unit, cls);
        // Matched by name and parameter type text, the same way as the solution method below.
        MethodDeclaration method = getMethod(unit, cls, methodName, params);
        List<BodyDeclaration> members = classOrInterface.getMembers();
        members = (members != null) ? members : new LinkedList();
        CompilationUnit copyUnit = openCompilationUnit(getFile(Source.Solution, copiedFileName));
        ClassOrInterfaceDeclaration copyClass = getClassOrInterface(copyUnit, qualifiedName);
        MethodDeclaration copy_ = getMethod(copyUnit, qualifiedName, methodName, params);
        List<BodyDeclaration> copyMembers = copyClass.getMembers();
        copyMembers = (copyMembers != null) ? copyMembers : new LinkedList();
        // A replaced method keeps its position; a new one takes its solution index, capped at the
        // current member count.
        int insertionPos = (method != null) ? members.indexOf(method) : Math.min(members.size(), copyMembers.indexOf(copy_));

        if (method != null) {
            members.remove(method);
        }
        if (copy_ != null) {
            members.add(insertionPos, copy_);
        }

        classOrInterface.setMembers(members);

        if (openedUnit == null) {
            closeCompilationUnit(file);
        }
    }

    // Adds a type argument to an interface implemented by a class. For instance,
    // `public abstract class SomeClass implements SomeInterfaceType<T>` will be created from
    // `public abstract class SomeClass implements SomeInterfaceType`
    // using this method
    private void addImplementGenericType(Class cls, Class interface_, TypeVariable typeVariable) {
        // Parses the file directly instead of going through the open-tree map and writes the
        // printed tree back without compiling. It prints and swallows every failure, including the
        // not-implemented case below. A tree held open for the same file does not see this change,
        // and closing that tree later rewrites the file from its own contents.
        try {
            String className = cls.getName();
            File file = getFile(Source.Project, cls);
            CompilationUnit unit = JavaParser.parse(file);
            ClassOrInterfaceDeclaration classOrInterface = getClassOrInterface(unit, className);
            String interfaceType = interface_.getName();
            String typeVariableName = typeVariable.getName();
            // The implements entry is matched by comparing its name text with the interface's full
            // binary name.
            ClassOrInterfaceType implement = getImplement(classOrInterface, interfaceType);

            if (implement == null) {
                throw new RuntimeException("Class " + className + " does not implement " + interfaceType);
            }

            List<Type> appendedTypeArgs = implement.getTypeArgs();
            appendedTypeArgs = (appendedTypeArgs != null) ? appendedTypeArgs : new LinkedList();
            // The type variable's name is appended after any existing type arguments, so Bar<K>
            // with V becomes Bar<K, V>.
            appendedTypeArgs.add(new ClassOrInterfaceType(typeVariableName));
            implement.setTypeArgs(appendedTypeArgs);

            Misc.write(file, unit.toString(), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
