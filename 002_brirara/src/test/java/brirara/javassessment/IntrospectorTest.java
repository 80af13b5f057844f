/*
 * Compiles an interface with a nested class and checks that the Introspector's top classes are
 * just the interface. The project folder is tried both with and without a trailing separator.
 */
package brirara.javassessment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import brirara.javassessment.misc.JavaCompiler;
import brirara.misc.Misc;

/** The Introspector on a compiled project: its classes. */
public class IntrospectorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void findsTheProjectsClassesWithOrWithoutTheTrailingSeparator() throws Exception {
		File project = folder.newFolder("project");
		File source = new File(project, "Shape.java");
		// Compiling also gives a class file for the nested Part, which getTopClasses must leave
		// out.
		Misc.write(source, "public interface Shape { class Part {} }\n", false);
		assertTrue(JavaCompiler.compileFile(project.getPath(), source));

		Introspector introspector = new Introspector(new String[] { project.getPath() });
		assertArrayEquals(new Class[] { introspector.getClass("Shape") }, introspector.getTopClasses());
		introspector = new Introspector(new String[] { project.getPath() + File.separator });
		assertArrayEquals(new Class[] { introspector.getClass("Shape") }, introspector.getTopClasses());
	}
}
