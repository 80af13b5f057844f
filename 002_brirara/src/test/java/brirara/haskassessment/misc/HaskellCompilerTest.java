/*
 * Writes a one-function Haskell module into a folder whose name has a space, compiles it through
 * HaskellCompiler, and checks both the reported success and the interface file ghc leaves beside
 * it.
 */
package brirara.haskassessment.misc;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.StringWriter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import brirara.misc.Misc;

/** ghc compiles a module which lies in a folder whose path has a space. */
public class HaskellCompilerTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void compilesAModuleInAFolderWithASpace() throws Exception {
		File dir = folder.newFolder("my exercises");
		Misc.write(new File(dir, "Calc.hs"), "module Calc where\n\ndouble :: Int -> Int\ndouble x = 2 * x\n", false);
		StringWriter out = new StringWriter();
		// Compiler output collected in out becomes the failure message, so a failed build shows
		// why.
		assertTrue(out.toString(), HaskellCompiler.compile(dir.getPath(), new File(dir, "Calc").getPath(), out, false));
		assertTrue(new File(dir, "Calc.hi").isFile());
	}
}
