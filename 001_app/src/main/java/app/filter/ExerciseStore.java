/*
 * Builds generated test classes for an exercise from its solution sources. listClasses reads class
 * names from the Solution sources. compileSolution compiles a temporary copy against the Libraries
 * jars and opens it with a class loader, which release later closes and deletes. generateTestCases
 * clears the old AutomaticTestCases files, then for each active GenerationTest instruction of
 * every property invokes testable solution methods on random arguments and writes each call with
 * its result into a test class in Tests. The volatile skipped and stopped flags let a call from
 * another thread end the running loop, and observers get progress events along the way.
 */
package app.filter;

import exercise.logic.ExerciseLogic;
import exercise.logic.ExerciseObserver;
import exercise.logic.InstructionType;
import exercise.logic.PhaseType;

import misc.FileUtils;
import misc.JavaCompiler;

import java.io.File;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeSet;
import java.util.function.Consumer;

/**
 * The solution classes of an exercise, and the test cases generated from them for the
 * generated-tests instructions, with the observers of that generation.
 */
public class ExerciseStore {

    // The types of the parameters and results that the generated test cases can write
    private static final List TYPES = Arrays.asList(new Class[] { int.class, long.class, short.class, byte.class,
        double.class, float.class, boolean.class, char.class, String.class });

    /**
     * Shared singleton-style logic holding the instructions that generateTestCases reads and
     * updates with the written file names.
     */
    private final ExerciseLogic logic;
    /**
     * The three folders all sit under the exercise folder's Exercise subfolder, for example
     * /x/Exercise/Solution, /x/Exercise/Libraries and /x/Exercise/Tests.
     */
    private final File solutionDir;
    private final File librariesDir;
    private final File testsDir;
    /**
     * Called in insertion order by tell.
     */
    private final List observers = new LinkedList();
    private final Random random = new Random();

    /**
     * skipped only ends the current instruction and is cleared after each one, while stopped holds
     * until the next generateTestCases call.
     */
    private volatile boolean skipped;
    private volatile boolean stopped;

    public ExerciseStore(ExerciseLogic logic, File exerciseDir) {
        this.logic = logic;
        String exercise = exerciseDir.getAbsolutePath() + File.separator + "Exercise" + File.separator;
        this.solutionDir = new File(exercise + "Solution");
        this.librariesDir = new File(exercise + "Libraries");
        this.testsDir = new File(exercise + "Tests");
    }

    /**
     * @return the qualified names of the classes of the solution
     */
    public List listClasses() {
        List names = new LinkedList();
        // The trailing separator makes the cut start inside the package path, so every listed path
        // must begin with this root.
        String root = solutionDir.getPath() + File.separator;
        Iterator files = FileUtils.listFiles(solutionDir, new String[] {".java"}, true).iterator();
        while (files.hasNext()) {
            String path = ((File) files.next()).getPath();
            // For example /x/Exercise/Solution/pkg/A.java becomes pkg/A, then pkg.A.
            names.add(path.substring(root.length(), path.length() - ".java".length()).replace(File.separatorChar, '.'));
        }
        return names;
    }

    /**
     * @return the names of the public methods that the solution class declares, sorted
     */
    public List listMethods(String className) {
        // A sorted set, so overloaded methods give their name once.
        TreeSet names = new TreeSet();
        // Each call compiles a fresh copy; if compilation fails the loader is null, loadClass
        // returns null and the result is empty.
        URLClassLoader solution = compileSolution();
        Class cls = loadClass(solution, className);
        if (cls != null) {
            for (Method method : cls.getDeclaredMethods()) {
                if (Modifier.isPublic(method.getModifiers())) {
                    names.add(method.getName());
                }
            }
        }
        // Runs whether or not the class was found; release accepts null.
        release(solution);
        return new LinkedList(names);
    }

    /**
     * Compiles a copy of the solution
     *
     * @return the class loader of the copy, or null if the solution does not compile
     */
    private URLClassLoader compileSolution() {
        try {
            File copy = Files.createTempDirectory("solution").toFile();
            FileUtils.copyDir(solutionDir, copy, false);
            // libraryPath ends with a separator or is empty, for example
            // /tmp/solution1:/x/Exercise/Libraries/a.jar: with ':' as separator.
            String classPath = copy.getPath() + File.pathSeparator + libraryPath();
            List sources = FileUtils.listFiles(copy, new String[] {".java"}, true);
            // Compiler messages go to a StringWriter that is never read; only success or failure
            // matters.
            if (!JavaCompiler.compile(classPath, sources, new StringWriter())) {
                // A failed build leaves no open loader, so the copy is deleted here rather than by
                // release.
                FileUtils.clearDir(copy, false);
                return null;
            }
            // Classes not found in the copy are looked up through the application's own loader
            // first, by the usual parent delegation.
            return new URLClassLoader(new URL[] {copy.toURI().toURL()}, getClass().getClassLoader());
        } catch (Exception e) {
            // Any exception, such as a failed temp folder or copy, yields null, the same result as
            // a failed compilation.
            return null;
        }
    }

    // Closes the class loader of the copy of the solution and deletes the copy
    private static void release(URLClassLoader solution) {
        try {
            if (solution != null) {
                // Closed before deleting so the loader no longer reads the copy's files; URL 0 is
                // the copy folder made by compileSolution.
                solution.close();
                FileUtils.clearDir(new File(solution.getURLs()[0].toURI()), false);
            }
        } catch (Exception e) {
        }
    }

    private static Class loadClass(ClassLoader loader, String className) {
        try {
            // A null loader, from a failed compilation, or a missing class both give null.
            return loader == null ? null : loader.loadClass(className);
        } catch (Exception e) {
            return null;
        }
    }

    private String libraryPath() {
        String path = "";
        Iterator jars = FileUtils.listFiles(librariesDir, new String[] {".jar"}, true).iterator();
        while (jars.hasNext()) {
            // Each jar is followed by the path separator, so the string ends with one; with no
            // jars it stays empty.
            path += ((File) jars.next()).getPath() + File.pathSeparator;
        }
        return path;
    }

    /* Generation of the test cases */

    /**
     * Replaces the AutomaticTestCases files of the exercise's tests with those that the accepted
     * generated-tests instructions ask for, and gives each instruction the id of its file
     */
    public void generateTestCases() {
        // Both flags are cleared so a skip or stop from a previous run has no effect on this one.
        skipped = false;
        stopped = false;
        // Old files go first, since names restart at AutomaticTestCases1; listFiles returns null
        // when Tests doesn't exist.
        File[] old = testsDir.listFiles(new TestCaseFilter(this));
        for (int i = 0; old != null && i < old.length; i++) {
            old[i].delete();
        }
        // Compiled lazily, so a run with no GenerationTest instruction never compiles.
        URLClassLoader solution = null;
        List propertyIds = logic.getAllPropertyIds();
        int files = 0;
        for (int p = 0; p < propertyIds.size(); p++) {
            int propertyId = ((Integer) propertyIds.get(p)).intValue();
            int propertyIndex = p;
            tell(o -> o.onPropertyStarted(propertyIndex, propertyIds.size()));
            List instructionIds = new LinkedList();
            for (Iterator it = logic.getActiveInstructionIds(propertyId, PhaseType.Test).iterator(); it.hasNext();) {
                Integer id = (Integer) it.next();
                // Only generated-tests instructions are kept; other active test instructions are
                // ignored.
                if (logic.getInstructionType(propertyId, PhaseType.Test, id.intValue()) == InstructionType.GenerationTest) {
                    instructionIds.add(id);
                }
            }
            for (int i = 0; i < instructionIds.size(); i++) {
                int instructionId = ((Integer) instructionIds.get(i)).intValue();
                Map info = logic.getInstructionInfo(propertyId, PhaseType.Test, instructionId);
                int instructionIndex = i;
                // The label is class and method from the instruction, for example pkg.A.add, or
                // All classes.All methods.
                tell(o -> o.onInstructionStarted(info.get("class") + "." + info.get("method"), instructionIndex, instructionIds.size()));
                tell(o -> o.onSkipAllowed());
                // Compiled once and reused; after a failed build it stays null and the next
                // instruction tries again.
                solution = solution != null ? solution : compileSolution();
                // Numbers follow written files only: after two written files and one failure the
                // next name is still AutomaticTestCases3.
                String name = "AutomaticTestCases" + (files + 1);
                // Once stopped, the remaining instructions are not written but still get their
                // events and an empty id.
                boolean written = !stopped && writeTestCases(solution, name, info);
                files += written ? 1 : 0;
                // An empty testCasesIds marks an instruction whose file was not written.
                logic.setInstructionValue(propertyId, PhaseType.Test, instructionId, "testCasesIds", written ? name : "");
                skipped = false;
            }
        }
        // Accepts null, when nothing was compiled.
        release(solution);
        tell(o -> o.onGenerationEnded());
    }

    private void tell(Consumer<ExerciseObserver> event) {
        for (Iterator it = observers.iterator(); it.hasNext();) {
            event.accept((ExerciseObserver) it.next());
        }
    }

    /**
     * Writes the test class, whose test methods call the chosen methods of the student's classes and
     * compare their results with those of the solution
     *
     * @return whether the file was written, with at least one test case
     */
    private boolean writeTestCases(ClassLoader solution, String name, Map info) {
        List methods = new LinkedList();
        // All classes takes every solution class; otherwise the single named class. A class that
        // fails to load adds no methods.
        List classes = "All classes".equals(info.get("class")) ? listClasses() : Arrays.asList(info.get("class"));
        for (Iterator it = classes.iterator(); it.hasNext();) {
            Class cls = loadClass(solution, (String) it.next());
            for (Method method : cls == null ? new Method[0] : cls.getDeclaredMethods()) {
                if (("All methods".equals(info.get("method")) || method.getName().equals(info.get("method"))) && isTestable(method)) {
                    methods.add(method);
                }
            }
        }
        // Both values come from the instruction as text; a non-numeric one throws
        // NumberFormatException out of generateTestCases.
        int number = Integer.parseInt((String) info.get("testCases"));
        // For example minutes 2 gives a deadline 120000 ms from now.
        long end = System.currentTimeMillis() + 60000L * Integer.parseInt((String) info.get("minutes"));
        String tests = "";
        int made = 0;
        // Methods are used in turn: with methods a, b and c, attempt 4 uses b.
        for (int i = 0; !methods.isEmpty() && i < number && !skipped && !stopped && System.currentTimeMillis() < end; i++) {
            Method method = (Method) methods.get(i % methods.size());
            int index = i;
            // The index counts attempts, including those whose call failed.
            tell(o -> o.onTestCaseStarted(method.getName(), index, number));
            String test = testCase(method);
            if (test != null) {
                // made counts only successful cases, so the methods are test1, test2 and so on
                // without gaps, each returning one comparison.
                tests += "\n    public boolean test" + (++made) + "() {\n        return " + test + ";\n    }\n";
            }
        }
        // A skip throws away the cases made; a stop or timeout keeps them.
        if (made == 0 || skipped) {
            return false;
        }
        FileUtils.writeText(new File(testsDir, name + ".java"), "public class " + name + " {\n" + tests + "}\n", false, "utf-8");
        return true;
    }

    private static boolean isTestable(Method method) {
        int modifiers = method.getModifiers();
        boolean instance = !Modifier.isStatic(modifiers);
        try {
            // The short-circuit means static methods need no constructor; instance methods need a
            // public no-argument one, since testCase calls it.
            if (instance && !Modifier.isPublic(method.getDeclaringClass().getConstructor().getModifiers())) {
                return false;
            }
        } catch (NoSuchMethodException e) {
            return false;
        }
        // Return and parameter types must all be in TYPES, so void methods and methods with object
        // parameters are left out.
        return Modifier.isPublic(modifiers) && !method.isSynthetic() && TYPES.contains(method.getReturnType())
            && TYPES.containsAll(Arrays.asList(method.getParameterTypes()));
    }

    /**
     * Runs the solution's method on generated arguments
     *
     * @return the comparison of the same call with the solution's result, or null if the solution fails
     */
    private String testCase(Method method) {
        Class[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        String call = "";
        for (int i = 0; i < types.length; i++) {
            args[i] = randomValue(types[i]);
            // For arguments 5 and "ab" the call text is 5, "ab".
            call += (i == 0 ? "" : ", ") + literal(args[i]);
        }
        Class cls = method.getDeclaringClass();
        boolean instance = !Modifier.isStatic(method.getModifiers());
        try {
            // Each case uses a new instance; an exception from the method, or from the
            // constructor, makes the case null.
            Object result = method.invoke(instance ? cls.getConstructor().newInstance() : null, args);
            String owner = instance ? "new " + cls.getName() + "()" : cls.getName();
            // For example java.util.Objects.equals(new pkg.A().add(5, -3), 2).
            return "java.util.Objects.equals(" + owner + "." + method.getName() + "(" + call + "), " + literal(result) + ")";
        } catch (Throwable e) {
            return null;
        }
    }

    private Object randomValue(Class type) {
        // A base value from -100 to 100 shared by the numeric and boolean types.
        int number = random.nextInt(201) - 100;
        if (type == long.class) return Long.valueOf(number);
        if (type == short.class) return Short.valueOf((short) number);
        if (type == byte.class) return Byte.valueOf((byte) number);
        // Quarters such as -37 / 4.0 = -9.25 are exact in binary, so the printed value reads back
        // unchanged.
        if (type == double.class) return Double.valueOf(number / 4.0);
        if (type == float.class) return Float.valueOf(number / 4.0f);
        // Even numbers give true.
        if (type == boolean.class) return Boolean.valueOf(number % 2 == 0);
        if (type == char.class) return Character.valueOf((char) ('a' + random.nextInt(26)));
        if (type == String.class) {
            String text = "";
            // Lengths run from 0 to 7 letters, so the empty string can occur.
            for (int i = random.nextInt(8); i > 0; i--) {
                text += (char) ('a' + random.nextInt(26));
            }
            return text;
        }
        // int, the only type of TYPES not handled above.
        return Integer.valueOf(number);
    }

    /**
     * @return the Java expression of the value, of its exact type once boxed
     */
    private static String literal(Object value) {
        // Boxing must match the result's class for Objects.equals: a bare 5 becomes an Integer, so
        // long gets L and short and byte are wrapped.
        if (value instanceof Long) return value + "L";
        if (value instanceof Short) return "Short.valueOf((short) " + value + ")";
        if (value instanceof Byte) return "Byte.valueOf((byte) " + value + ")";
        // The value is rebuilt from its own text, for example Double.valueOf("-9.25").
        if (value instanceof Double) return "Double.valueOf(\"" + value + "\")";
        if (value instanceof Float) return "Float.valueOf(\"" + value + "\")";
        if (value instanceof Character) return "'" + escape(value.toString(), '\'') + "'";
        if (value instanceof String) return "\"" + escape((String) value, '"') + "\"";
        // Integer and Boolean print as literals; a null String result gives null, which
        // Objects.equals also compares.
        return String.valueOf(value);
    }

    private static String escape(String text, char quote) {
        String escaped = "";
        for (char c : text.toCharArray()) {
            // The quote and backslash get a backslash, for example a'b in a char literal gives
            // a\'b.
            if (c == quote || c == '\\') {
                escaped += "\\" + c;
            } else if (c < 32 || c > 126) {
                // Octal escapes below 256: a unicode escape of a line end would end the literal
                escaped += c < 256 ? String.format("\\%03o", (int) c) : String.format("\\u%04x", (int) c);
            } else {
                // Printable ASCII from 32 to 126 is copied as it is.
                escaped += c;
            }
        }
        return escaped;
    }

    /* Observers of the generation */

    public void addObserver(ExerciseObserver observer) {
        // Observers receive the events sent by tell.
        observers.add(observer);
    }

    public void removeObserver(ExerciseObserver observer) {
        observers.remove(observer);
    }

    /**
     * Asks the generation to skip the instruction in progress
     */
    public void skipInstruction() {
        // Read by the test-case loop, and cleared after each instruction.
        skipped = true;
    }

    /**
     * Asks the generation to stop, keeping what it has made
     */
    public void stopGeneration() {
        // Seen by the running loop through the volatile field; cases already made are still
        // written.
        stopped = true;
    }
}
