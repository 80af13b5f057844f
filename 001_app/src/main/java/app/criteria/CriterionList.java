package app.criteria;

import java.util.LinkedList;

/**
 * Simple utility which extends the default <code>LinkedList</code> to
 * provide additional functionality for Criterion.
 */
public class CriterionList extends LinkedList<Criterion>
{
	/** Serial Version UID */
	private static final long serialVersionUID = 1L;

	/**
	 * Find the criterion by its name
	 * 
	 * @param name [String] Name to look for
	 * @return [Criterion] Criterion which has the corresponding name
	 */
	public Criterion findByName(String name)
	{
		for (Criterion criterion : this)
		{
			// A null name matches nothing. Only the first criterion with that name is returned, so
			// duplicates after it are never reached.
			if (criterion.getName().equals(name))
				return criterion;
		}
		
		// Null, not an exception, means no match, so callers must check for it.
		return null;
	}
	
	/**
	 * Filter the list by the criterion category
	 * 
	 * @param criterionType [CriterionCategory] The criterion category to filter by
	 * @return [CriterionList] A filtered list
	 */
	public CriterionList filterByCategory(CriterionCategory criterionType)
	{
		// Always a new list, empty when nothing matches, never null. This list is left unchanged.
		CriterionList filteredList = new CriterionList();
		
		for (Criterion criterion : this)
		{
			if (criterion.getCategory() == criterionType)
				filteredList.add(criterion);
		}
		
		return filteredList;
	}
	
	/**
	 * Get the total score of all the terminating child criteria in the list
	 * 
	 * @return [double] Total score
	 */
	public double totalScore()
	{
		// Accumulate the score of all terminating criterion
		double total = 0;
		for (Criterion criterion : this)
		{
			// Non-leaf criteria add nothing to the total, whatever their own score.
			if (criterion.isLeaf())
				total += criterion.getScore();
		}
		
		return total;
	}
	
	/**
	 * Reset the findings of all the criteria in the list
	 */
	public void resetAll()
	{
		for (Criterion criterion : this)
		{
			criterion.clearFindings();
		}
	}
	
}
