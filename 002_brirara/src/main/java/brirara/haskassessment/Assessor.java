package brirara.haskassessment;

public abstract class Assessor extends brirara.Assessor {
	
	// Provide a test method through the tester object
	// Everything which involves the Haskell queries will have to use this object
	protected Tester tester;
	
	/**
	 * @see brirara.Assessor#loadPaths(java.lang.String[], java.lang.String[], java.lang.String[])
	 */
	@Override protected void loadPaths(String[] projectPaths, String[] testPaths, String[] solutionPaths) {
		// Only the first project path is used, and an empty array throws here. Tester appends file
		// names directly, so the path must end with '/'.
		tester = new Tester(projectPaths[0]);
	}
	
	@Override protected void refresh() {
		// Nothing to reload
	}
}
