/*
 * Compiles named test case classes found in the test paths and runs their methods by reflection.
 * One Introspector spans the project paths followed by the test paths, so compiled tests load
 * alongside project classes. Every lookup by test case name goes through the private getTestCase,
 * which finds the source, deletes its old class file, recompiles and loads it; executeTestCases
 * then scores qualifying methods as a percentage.
 */
package brirara.javassessment;

import brirara.javassessment.misc.JavaCompiler;
import brirara.misc.Misc;

import java.io.File;
import java.io.StringWriter;
import java.lang.reflect.Method;

public class Tester {

    /**
     * Covers project and test paths together, in that order, as built in the constructor.
     */
    private final Introspector introspector;

    private final String[] paths;
    private final String[] testPaths;

    public Tester(String[] paths, String[] testPaths) {
        this.paths = paths;
        this.testPaths = testPaths;

        String[] testPathsMerged = getPaths(paths, testPaths);
        introspector = new Introspector(testPathsMerged);
        refresh();
    }

    /**
     * Concatenates both arrays in order, e.g. {"a"} and {"b","c"} give {"a","b","c"}.
     */
    private String[] getPaths(String[] paths, String[] paths2) {
        String[] testPathsMerged = new String[paths.length + paths2.length];

        int index = 0;
        for (int i = 0; i < paths.length; i++)
            testPathsMerged[index++] = paths[i];

        for (int i = 0; i < paths2.length; i++)
            testPathsMerged[index++] = paths2[i];

        return testPathsMerged;
    }

    public void refresh() {
        introspector.refresh();
    }

    // Recompiles the test case source against the project and test classpaths, then loads it
    private Class getTestCase(String testCase){
        String classpath = getClasspath(paths);
        String testClasspath = getClasspath(testPaths);
        String fullClasspath = classpath + File.pathSeparator + testClasspath;
        String path = getTestCasesPath(testCase);
        File sourceFile = new File(path, testCase + ".java");
        File classFile = new File(path, testCase + ".class");

        StringWriter writer = new StringWriter();
        // Removing the old class file first means any class file present afterwards was produced
        // by this compilation.
        Misc.delete(classFile);
        JavaCompiler.compileFile(fullClasspath, sourceFile, writer);

        return introspector.getClass(testCase);
    }

    /**
     * Joins entries with the platform separator and trims the trailing one; {"a","b"} gives "a:b"
     * on Unix, and an empty array gives an empty string.
     */
    private String getClasspath(String[] paths) {
        String classpath = "";
        for (int i = 0; i < paths.length; i++) {
            classpath += paths[i] + File.pathSeparator;
        }
        if (paths.length>0)
            classpath = classpath.substring(0, classpath.length() - File.pathSeparator.length());
        return classpath;
    }

    /**
     * The first test path holding the source wins; with none, a RuntimeException ends the lookup.
     */
    private String getTestCasesPath(String testCase) {
        for (String path : testPaths) {
            if (new File(path, testCase + ".java").exists())
                return path;
        }
        throw new RuntimeException("The " + testCase + " test case file cannot be found");
    }

    public Method[] getTestCases(String testCase){
        Misc.checkNotNull(testCase);

        Class cls = getTestCase(testCase);
        // A class that could not be loaded yields null rather than an exception.
        if (cls == null)
            return null;

        return introspector.getDeclaredMethods(cls);
    }

    public Method getTestCase(String testCase, String methodName, Class... parameterTypes){
        Misc.checkNotNull(testCase);
        Misc.checkNotNull(methodName);

        Class cls = getTestCase(testCase);
        if (cls == null)
            return null;

        return introspector.getDeclaredMethod(cls,methodName, parameterTypes, true);
    }

    // Runs every parameterless boolean "test*" method and returns the percentage that returned true
    public double executeTestCases(String testCase){
        Class cls = getTestCase(testCase);
        if (cls == null)
            return 0;

        // Boxed so equals can be called on it: a result that is false, null or a caught Throwable
        // never counts as passed.
        Boolean successfulValue = true;
        int tests = 0;
        int successfulTests = 0;

        Method[] methods = introspector.getDeclaredMethods(cls);
        Object[] args = new Object[0];

        for (Method method : methods) {
            Class returnType = method.getReturnType();
            Class[] parameterTypes = method.getParameterTypes();
            String name = method.getName();
            // Methods failing this filter are neither run nor counted; e.g. three qualifying tests
            // with two returning true give about 66.7.
            if (returnType.equals(boolean.class) && parameterTypes.length == 0 &&
                    name.startsWith("test")) {
                Object result = executeTestCase(method, args);
                tests++;
                if (successfulValue.equals(result))
                    successfulTests++;
            }
        }

        // No test to run counts as none passed, as a missing test class does
        return (tests == 0) ? 0 : 100.0 * successfulTests / tests;
    }

    public Object executeTestCase(String testCase, String methodName){
        return executeTestCase(testCase, methodName, new Object[0]);
    }


    public Object executeTestCase(String testCase, String methodName, Object... args){
        Misc.checkNotNull(testCase);
        Misc.checkNotNull(methodName);

        // Parameter types come from the arguments' runtime classes, so an int argument is looked
        // up as Integer, and a null argument throws NullPointerException here.
        Class[] paramTypes = new Class[args.length];
        for (int i=0; i<args.length; i++)
            paramTypes[i]=args[i].getClass();

        return executeTestCase(getTestCase(testCase, methodName, paramTypes), args);
    }

    // Invokes the method on a new instance; any thrown error is returned as the result
    public Object executeTestCase(Method method, Object... args){
        Misc.checkNotNull(method);
        Object result;
        try {
            // A fresh instance per call keeps tests from sharing instance state; exceptions from
            // the method itself arrive wrapped in InvocationTargetException.
            result = method.invoke(method.getDeclaringClass().newInstance(), args);
        }
        catch (Throwable ex) { result = ex; }
        return result;
    }
}
