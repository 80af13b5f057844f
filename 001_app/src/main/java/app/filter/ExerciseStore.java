package app.filter;

import exercise.logic.ExerciseLogic;
import exercise.logic.ExerciseObserver;

import misc.FileUtils;
import misc.JavaCompiler;

import java.io.File;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

/**
 * The solution classes of an exercise, and the observers of the test case generation.
 */
public class ExerciseStore {

    private final ExerciseLogic logic;
    private final File solutionDir;
    private final File librariesDir;
    private final List observers = new LinkedList();

    public ExerciseStore(ExerciseLogic logic, File exerciseDir) {
        this.logic = logic;
        String exercise = exerciseDir.getAbsolutePath() + File.separator + "Exercise" + File.separator;
        this.solutionDir = new File(exercise + "Solution");
        this.librariesDir = new File(exercise + "Libraries");
    }

    /**
     * @return the qualified names of the classes of the solution
     */
    public List listAll() {
        List names = new LinkedList();
        String root = solutionDir.getPath() + File.separator;
        Iterator files = FileUtils.listFiles(solutionDir, new String[] {".java"}, true).iterator();
        while (files.hasNext()) {
            String path = ((File) files.next()).getPath();
            names.add(path.substring(root.length(), path.length() - ".java".length()).replace(File.separatorChar, '.'));
        }
        return names;
    }

    /**
     * @return the names of the public methods that the solution class declares, sorted
     */
    public List listMatching(String className) {
        TreeSet names = new TreeSet();
        Class cls = loadSolutionClass(className);
        if (cls != null) {
            for (Method method : cls.getDeclaredMethods()) {
                if (Modifier.isPublic(method.getModifiers())) {
                    names.add(method.getName());
                }
            }
        }
        return new LinkedList(names);
    }

    /**
     * Compiles a copy of the solution and loads the class from it
     *
     * @return the class, or null if the solution does not compile
     */
    Class loadSolutionClass(String className) {
        try {
            File copy = Files.createTempDirectory("solution").toFile();
            FileUtils.copyDir(solutionDir, copy, false);
            String classPath = copy.getPath() + File.pathSeparator + libraryPath();
            List sources = FileUtils.listFiles(copy, new String[] {".java"}, true);
            if (!JavaCompiler.compile(classPath, sources, new StringWriter())) {
                return null;
            }
            URLClassLoader loader = new URLClassLoader(new URL[] {copy.toURI().toURL()}, getClass().getClassLoader());
            return loader.loadClass(className);
        } catch (Exception e) {
            return null;
        }
    }

    private String libraryPath() {
        String path = "";
        Iterator jars = FileUtils.listFiles(librariesDir, new String[] {".jar"}, true).iterator();
        while (jars.hasNext()) {
            path += ((File) jars.next()).getPath() + File.pathSeparator;
        }
        return path;
    }

    /* Observers of the generation */

    public void addObserver(ExerciseObserver observer) {
        observers.add(observer);
    }

    /**
     * Asks the generation to skip the instruction in progress
     */
    public void notifyObservers() {
    }

    /**
     * Asks the generation to stop, keeping what it has made
     */
    public void notifyLoaded() {
    }
}
