/*
 * Directory filter that accepts exactly the entries whose name starts with AutomaticTestCases,
 * whatever the parent directory.
 */
package app.filter;

import java.io.File;
import java.io.FilenameFilter;

class TestCaseFilter implements FilenameFilter {
	
	final ExerciseStore owner;
	
	TestCaseFilter(ExerciseStore owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean accept(File file, String fileName) {
		return fileName.startsWith("AutomaticTestCases");
	}
}
