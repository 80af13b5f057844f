package brirara.javassessment.misc;

import java.io.File;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.tools.JavaFileObject;
import javax.tools.StandardJavaFileManager;
import javax.tools.ToolProvider;

/**
 * Compiles Java sources with the compiler of the running JDK. The class files are written beside
 * their sources, where the assessor class loaders look for them, and keep the parameter names.
 */
public class JavaCompiler {

	// This class is a static class and shouldn't be instanciated
	private JavaCompiler() {}

	public static boolean compileFile(String classpath, File source) {
		return compile(classpath, Collections.singletonList(source), null);
	}

	public static boolean compileFile(String classpath, File source, Writer out) {
		return compile(classpath, Collections.singletonList(source), out);
	}

	/**
	 * @param classpath - the class path used for the compilation
	 * @param sources - the Java files to compile together
	 * @param out - receives the compiler messages as the javac command prints them (System.err if null)
	 * @return - true if the compilation succeeds
	 */
	public static boolean compile(String classpath, List sources, Writer out) {
		javax.tools.JavaCompiler compiler = ToolProvider.getSystemJavaCompiler();
		if (compiler == null) {
			throw new RuntimeException("No Java compiler found: a JDK is needed");
		}
		Writer messages = out != null ? out : new PrintWriter(System.err, true);
		try (StandardJavaFileManager fileManager = compiler.getStandardFileManager(null, null, null)) {
			Iterable<? extends JavaFileObject> units = fileManager.getJavaFileObjectsFromFiles((List<File>) sources);
			List<String> options = Arrays.asList("-parameters", "-encoding", "utf-8", "-classpath", classpath);
			return compiler.getTask(messages, fileManager, null, options, null, units).call();
		} catch (Exception e) {
			throw new RuntimeException("Cannot compile " + sources, e);
		}
	}
}
