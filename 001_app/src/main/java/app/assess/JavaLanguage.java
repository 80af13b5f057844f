/*
 * Compiles all project and extra Java sources in a single JavaCompiler call, using a class path
 * that includes the temporary library jars. It turns the first reported error into the file name,
 * line number and reason that Assessor.compile expects.
 */
package app.assess;

import brirara.BriraRa;

import app.config.Workspace;
import misc.FileUtils;
import misc.JavaCompiler;

import java.io.File;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class JavaLanguage extends Language {

	public JavaLanguage(BriraRa briraRa) {
		super(briraRa);
	}
	
	@Override
	public boolean compile(Writer out) {
		String projectDir = Workspace.getProjectDir();
		String extraDir = Workspace.getExtraDir();
		File dir = Workspace.getTempLibFile();
		String[] extensions = new String[] {".jar"};
		List fileList = FileUtils.listFiles(dir, extensions, true);
		String classPath = "";
		Iterator iter = fileList.iterator();
		while (iter.hasNext()) {
			File file = (File) iter.next();
			if (!classPath.isEmpty()) {
				classPath += File.pathSeparator;
			}
			classPath += file.getAbsolutePath();
		}
		// The final order is project directory, jars, then extra directory; on Unix with two jars:
		// "proj:/lib/a.jar:/lib/b.jar:extra".
		classPath = projectDir + File.pathSeparator
				+ classPath + File.pathSeparator + extraDir;
		extensions = new String[] {".java"};
		File projectFile = new File(projectDir);
		File extraFile = new File(extraDir);
		List projectFiles = FileUtils.listFiles(projectFile, extensions, true);
		List extraFiles = FileUtils.listFiles(extraFile, extensions, true);
		List srcFiles = FileUtils.combine(projectFiles, extraFiles);
		return JavaCompiler.compile(classPath, srcFiles, out);
	}
	
	@Override
	public Object[] parseOutput(Writer out) {
		String sep = System.lineSeparator();
		String tempDir = Workspace.getTemporaryDir();
		String trace = out.toString();
		StringTokenizer lines = new StringTokenizer(trace, sep);
		String line = lines.nextToken();
		// Leading lines that start with "Note:" are skipped, and the first other line is taken as
		// the error.
		while (line.startsWith("Note:")) {
			line = lines.nextToken();
		}
		line = line.substring(line.indexOf(File.separator, tempDir.length()) 
				+ File.separator.length());
		StringTokenizer tokens = new StringTokenizer(line, ":");
		String fileName = tokens.nextToken();
		int lineNum = Integer.parseInt(tokens.nextToken());
		// Colons inside the message were split off, so the pieces are joined again with ":". Every
		// remaining output line is then appended.
		String reason = tokens.nextToken();
		while (tokens.hasMoreTokens()) {
			reason += ":" + tokens.nextToken();
		}
		while (lines.hasMoreTokens()) {
			reason += sep + lines.nextToken();
		}
		return new Object [] {fileName, lineNum, reason};
	}

}
