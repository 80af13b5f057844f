/*
 * Callbacks registered through ExerciseLogic with the store, which report generation progress,
 * when skipping is allowed, and the end.
 */
package exercise.logic;

public interface ExerciseObserver {
	
	public void onPropertyStarted(int progress, int total);
	
	public void onInstructionStarted(String label, int progress, int total);
	
	public void onTestCaseStarted(String label, int progress, int total);
	
	public void onSkipAllowed();
	
	public void onGenerationEnded();
	
}
