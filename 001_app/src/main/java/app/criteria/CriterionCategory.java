package app.criteria;

/**
 * Categories for criteria used for assessment
 */
public enum CriterionCategory
{
	
	// Requirement related to the code's functionality
	Functionality,
	// Requirement related to static code analysis
	CodeAnalysis,
	// Requirement related to the code's execution time
	ExecutionTime,
	// Requirement related to code styling
	CodeStyle
	
}
