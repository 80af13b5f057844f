package brirara.haskassessment.misc;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;

public class HaskellCompiler {

	// This class is a static class and shouldn't be instanciated
	private HaskellCompiler() {}
	
	/**
	 * Returns true only when ghc exits with code 0. The writer may be null, in which case the
	 * messages are dropped.
	 */
	public static boolean compile(String folder, String fileName, Writer writer, boolean generateExecutable) {
		String compilationOutput = "";
		int exitCode;
		try {
			// An argument list, so that a path with spaces stays one argument
			String[] haskellCommand = generateExecutable
					? new String[] { "/usr/local/bin/ghc", "-o", fileName, fileName + ".hs" }
					: new String[] { "/usr/local/bin/ghc", fileName + ".hs" };
			Process compilation = Runtime.getRuntime().exec(haskellCommand, null, new File(folder));
			// The compiler messages are read from the error stream; the exit code tells the success
			InputStream inputStream = compilation.getErrorStream();
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			String line;
			while((line = bufferedReader.readLine()) != null) {
				compilationOutput += line + "\n";
			}
			exitCode = compilation.waitFor();
			// Pass the compiler messages on to the caller
			if (writer != null) {
				writer.write(compilationOutput);
			}
		} catch (Exception e) {
			// Any failure, including writing to the writer, raises this exception, so exitCode is
			// only read after a completed run.
			throw new RuntimeException("Cannot compile the Haskell code");
		}
		return exitCode == 0;
	}
}
