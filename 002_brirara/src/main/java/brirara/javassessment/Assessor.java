/*
 * Builds its introspector, intercessor and tester from the project, test and solution paths in
 * loadPaths, so loadPaths must run before refresh; refresh renews only the introspector and
 * tester.
 */
package brirara.javassessment;

public abstract class Assessor extends brirara.Assessor {
    protected Introspector introspector;
    protected Intercessor intercessor;
    protected Tester tester;

    @Override
    protected void loadPaths(String[] projectPaths, String[] testPaths, String[] solutionPaths) {
        introspector = new Introspector(projectPaths);
        intercessor = new Intercessor(projectPaths, solutionPaths);
        tester = new Tester(projectPaths, testPaths);
    }

    @Override
    protected void refresh() {
        introspector.refresh();
        tester.refresh();
    }


}
