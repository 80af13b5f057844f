package brirara.javassessment;

public abstract class Assessor extends brirara.Assessor {
    protected Introspector introspector;
    protected Intercessor intercessor;
    protected Tester tester;

    @Override
    protected void loadPaths(String[] commonPaths, String[] testPaths, String[] intercessorPaths) {
        introspector = new Introspector(commonPaths);
        intercessor = new Intercessor(commonPaths, intercessorPaths);
        tester = new Tester(commonPaths, testPaths);
    }

    @Override
    protected void refresh() {
        introspector.refresh();
        tester.refresh();
    }


}
