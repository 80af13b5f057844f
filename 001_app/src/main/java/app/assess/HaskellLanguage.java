/*
 * Compiles Haskell sources one file at a time with HaskellCompiler. When compilation fails, it
 * reads the first error in the output back as file name, line number and reason.
 */
package app.assess;

import brirara.BriraRa;
import brirara.haskassessment.misc.HaskellCompiler;

import app.config.Workspace;
import misc.FileUtils;

import java.io.File;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class HaskellLanguage extends Language {

	public HaskellLanguage(BriraRa briraRa) {
		super(briraRa);
	}
	
	@Override
	public boolean compile(Writer out) {
		String projectDir = Workspace.getProjectDir();
		String extraDir = Workspace.getExtraDir();
		String[] extensions = new String[] {".hs"};
		File projectFile = new File(projectDir);
		File extraFile = new File(extraDir);
		// Both directories are searched recursively. Each file is compiled by its path with the
		// extension removed.
		List projectFiles = FileUtils.listFiles(projectFile, extensions, true);
		List extraFiles = FileUtils.listFiles(extraFile, extensions, true);
		List srcFiles = FileUtils.combine(projectFiles, extraFiles);
		Iterator iter = srcFiles.iterator();
		while (iter.hasNext()) {
			// Stops at the first file that fails, so out holds messages up to that failure. An
			// empty file list returns true.
			if (!HaskellCompiler.compile(projectDir, FileUtils.stripExtension((File) iter.next()), out, false)) {
				return false;
			}
		}
		return true;
	}
	
	@Override
	public Object[] parseOutput(Writer out) {
		String sep = System.lineSeparator();
		String trace = out.toString();
		// Each separator character acts as a delimiter, so empty lines are skipped.
		StringTokenizer lines = new StringTokenizer(trace, sep);
		String line1 = lines.nextToken();
		int ix = line1.indexOf(":");
		String fileName = line1.substring(0, ix).replace(Workspace.getProjectDir(), ""); // As the project's file entries
		String line2 = line1.substring(ix + 1, line1.indexOf(":", ix + 1));
		int lineNum = Integer.parseInt(line2);
		// The reason is the next line plus any following lines that start with a space, each
		// trimmed and ended with a newline.
		String lastStr = lines.nextToken().trim();
		String reason = lastStr + "\n";
		// Indented lines continue the error message
		while (lines.hasMoreTokens()) {
			String line = lines.nextToken();
			if (!line.startsWith(" ")) {
				break;
			}
			lastStr = line.trim();
			reason += (lastStr + "\n");
		}
		return new Object [] {fileName, lineNum, reason};
	}

}
