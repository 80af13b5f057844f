/*
 * Compiles an empty class, then has the Intercessor add an interface-typed field, an array field
 * and a method. It checks the text written back to Bag.java, and that the recompiled class shows
 * the new field once the Introspector refreshes.
 */
package brirara.javassessment;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import brirara.javassessment.misc.JavaCompiler;
import brirara.misc.Misc;

/** The Intercessor's fixes, written back to the project's source and compiled. */
public class IntercessorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void addsFieldsAndMethodsOfInterfaceAndArrayTypes() throws Exception {
		String project = folder.newFolder("project").getPath();
		File source = new File(project, "Bag.java");
		Misc.write(source, "public class Bag {\n}\n", false);
		assertTrue(JavaCompiler.compileFile(project, source));
		Introspector introspector = new Introspector(new String[] { project });
		Intercessor intercessor = new Intercessor(new String[] { project }, new String[0]);
		Class bag = introspector.getClass("Bag");

		intercessor.addField(bag, Modifier.PRIVATE, List.class, "items");
		intercessor.addField(bag, Modifier.PRIVATE, int[].class, "counts");
		// The parameters come from Arrays.fill(int[], int). Where no parameter names are stored,
		// reflection names them arg0 and arg1, and the expected signature below relies on those
		// names.
		intercessor.addMethod(bag, Modifier.PUBLIC, void.class, "fill", Arrays.class.getMethod("fill", int[].class, int.class).getParameters());

		String code = new String(Files.readAllBytes(source.toPath()), "utf-8");
		assertTrue(code, code.contains("private java.util.List items;"));
		assertTrue(code, code.contains("private int[] counts;"));
		assertTrue(code, code.contains("public void fill(int[] arg0, int arg1)"));
		introspector.refresh();
		// The class is fetched again after refresh, since bag is the one loaded before the
		// changes.
		assertTrue(introspector.checkDeclaredField(introspector.getClass("Bag"), "counts", int[].class, false));
	}
}
