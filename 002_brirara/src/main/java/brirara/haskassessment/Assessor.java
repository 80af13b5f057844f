package brirara.haskassessment;

public abstract class Assessor extends brirara.Assessor {
	
	// Provide a test method through the tester object
	// Everything which involves the Haskell queries will have to use this object
	protected Tester tester;
	
	/**
	 * @see brirara.Assessor#loadPaths(java.lang.String[], java.lang.String[], java.lang.String[])
	 */
	@Override protected void loadPaths(String[] problemPath, String[] pathsExclude, String[] pathInclude) {
		tester = new Tester(problemPath[0]);
	}
	
	@Override protected void refresh() {
		// Nothing to reload
	}
}
