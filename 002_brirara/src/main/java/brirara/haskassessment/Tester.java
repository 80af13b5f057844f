package brirara.haskassessment;

import brirara.haskassessment.misc.HaskellCompiler;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The module in which the function to be called is has to be imported.
 * The path given on the constructor needs read and write permissions in order to be able to
 * create a new file and compile it as well as executing it with the execute method.
 */
public class Tester {
	private final String path;
	/**
	 * Numbers each generated Main, so tests write Main1.hs, Main2.hs and so on without overwriting
	 * earlier files or executables.
	 */
	private int testCount = 0;
	
	/**
	 * The path has to be an existing folder in which the Main files can be created and compiled
	 * @param path - the path MUST BE terminated by a '/' character
	 */
	public Tester(String path) {
		this.path = path;
	}
	
	/**
	 * @param moduleName - the name of the module in which the function is located. Be sure it compiles
	 * @param functionName - the name of the function to call
	 * @param functionArguments - the arguments used in order to call the function. It has to be correctly
	 * formatted like those for a normal Haskell function call
	 * @return - the printed result of the function, or null if the compilation fails
	 */
	public String executeTestCase(String moduleName, String functionName, String... functionArguments) {
		// The number is incremented before the file is created, so a failed test still uses one
		// up.
		++testCount;
		if (!createMain(moduleName, functionName, functionArguments)) {
			return null;
		}
		return !HaskellCompiler.compile(path, "Main" + testCount, null, true) ? null : executeMethod();
	}
	
	// The module which contains the function tested has to be imported so that the Main module can call it
	private boolean createMain(String moduleName, String functionName, String... functionArguments) {
		try {
			String header = "";
			String arguments = createArguments(' ', functionArguments);
			header += "module Main where\n";
			header += "import " + moduleName + "\n";
			header += "\n";
			// For example module "M", function "f" and arguments {"1", "[2]"} give: main =
			// putStrLn $ show ( f 1 [2] ).
			String content = header + "main = putStrLn $ show ( " + functionName + " " + arguments + " )";
			createFile("Main" + testCount + ".hs", content);
			return true;
		} catch (Exception e) {}
		return false;
	}

	// Writes the content into the file inside the folder, overwriting it
	private void createFile(String fileName, String content) {
		File file = new File( path + fileName );
		try (FileWriter fw = new FileWriter( file, false )) {
			fw.write( content );
			fw.flush();
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException("Cannot write " + fileName);
		}
	}
	
	private String createArguments(char separator, String... functionArguments) {
		String arguments = "";
		for (String arg : functionArguments) {
			arguments += arg + " ";
		}
		if (!arguments.isEmpty()) {
			// there is always a whitespace character at the end of the string
			arguments = arguments.substring(0, arguments.length() - 1);
		}
		return arguments;
	}

	private String executeMethod() {
		String executionResult = "";
		try {
			// The error output is discarded, so that a program that writes much of it cannot block
			Process process = new ProcessBuilder("./Main" + testCount).directory(new File(path))
					.redirectError(ProcessBuilder.Redirect.DISCARD).start();
			// Closing stdin makes a program that reads input see end of input instead of waiting.
			process.getOutputStream().close();
			BufferedReader bufferedInput = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String line;
			while ((line = bufferedInput.readLine()) != null) {
				// Lines are joined without newlines, so multi-line output becomes one string.
				executionResult += line;
			}
			bufferedInput.close();
			// The exit code is ignored; only the printed output is returned.
			process.waitFor();	
		} catch (IOException | InterruptedException e) {
			throw new RuntimeException("Cannot execute the Main method");
		}
		return executionResult;
	}
}
