package exercise.logic;

public interface ExerciseObserver {
	
	public void onPropertyMoved(int parentId, int id);
	
	public void onInstructionAdded(String phaseType, int propertyId, int instructionId);
	
	public void onInstructionChanged(String phaseType, int propertyId, int instructionId);
	
	public void onLoaded();
	
	public void onSaved();
	
}
