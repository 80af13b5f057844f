package misc;

import java.io.File;
import java.io.Writer;
import java.util.List;

/**
 * Compiles Java sources in place through the compiler of the brirara engine.
 */
public final class JavaCompiler {

	private JavaCompiler() {
		// Not instantiable, the class is only used statically
	}

	public static boolean compile(String classPath, File source) {
		return brirara.javassessment.misc.JavaCompiler.compileFile(classPath, source);
	}

	/**
	 * @param out receives the compiler messages as the javac command prints them
	 * @return true if the sources compile
	 */
	public static boolean compile(String classPath, List srcFiles, Writer out) {
		return brirara.javassessment.misc.JavaCompiler.compile(classPath, srcFiles, out);
	}
}
