/*
 * Tree node for one exercise item, holding its own data, an ordered list of child nodes and an
 * InstructionSequence for each of the Check, Solve and Test phases. insertChild and removeChild
 * keep each child's parent link in step with the children list. getChildren hands out a new list,
 * so the order of children can only change through the node's own methods.
 */
package app.model;

import exercise.logic.PhaseType;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ExerciseNode {
	
	private ExerciseNode parent;
	
	/**
	 * The id is final; update changes everything else except id, parent and children.
	 */
	private final int id;
	
	private String file;
	private String hint;
	private String description;
	
	private double score;
	
	/**
	 * Stored as given and returned by getDependencies without copying.
	 */
	private List dependencies;
	
	private final List children;
	
	private final Map phases;
	
	public ExerciseNode(
			int id,
			String file,
			String hint,
			String description,
			double score,
			List dependencies) {
		
		children = new LinkedList();
		
		phases = new Hashtable();
		
		this.id = id;
		
		this.file = file;
		this.hint = hint;
		this.description = description;
		
		this.score = score;
		
		this.dependencies = dependencies;
		
		// Only these three phases exist, so getPhase returns null for any other PhaseType, and
		// Hashtable throws NullPointerException for a null one.
		phases.put(PhaseType.Check, new InstructionSequence());
		phases.put(PhaseType.Solve, new InstructionSequence());
		phases.put(PhaseType.Test, new InstructionSequence());
	}
	
	public ExerciseNode getParent() {
		
		return parent;
	}
	
	public int getId() {
		
		return id;
	}
	
	public String getFile() {
		
		return file;
	}
	
	public String getHint() {
		
		return hint;
	}
	
	public String getDescription() {
		
		return description;
	}
	
	public double getScore() {
		
		return score;
	}
	
	public List getDependencies() {
		
		return dependencies;
	}
	
	public List getChildren() {
		
		final List list;
		
		// Builds a fresh LinkedList each call; the child nodes inside it are the same objects as
		// in the tree.
		list = new LinkedList();
		
		for(Object child : children) {
			
			list.add((ExerciseNode) child);
		}
		
		return list;
	}
	
	public ExerciseNode getChild(int index) {
		
		// An index outside 0 to size minus one throws IndexOutOfBoundsException from the
		// LinkedList.
		return (ExerciseNode) children.get(index);
	}
	
	public InstructionSequence getPhase(PhaseType phase) {
		
		return (InstructionSequence) phases.get(phase);
	}
	
	public void setParent(ExerciseNode parent) {
		
		this.parent = parent;
	}
	
	public void setDescription(String description) {
		
		this.description = description;
	}
	
	public void update(
			String file,
			String hint,
			String description,
			double score,
			List dependencies) {
		
		this.file = file;
		this.hint = hint;
		
		this.description = description;
		this.score = score;
		
		this.dependencies = dependencies;
	}
	
	public void addChild(ExerciseNode node) {
		
		// Appending is insertion at index size, so the parent link is set here as well.
		insertChild(children.size(), node);
	}
	
	public void insertChild(int index, ExerciseNode node) {
		
		// The index may range from 0 to size; only node's parent link is set, and node is not
		// taken out of any earlier parent's children.
		children.add(index, node);
		
		node.setParent(this);
	}
	
	public void removeChildAt(int index) {
		
		removeChild(getChild(index));
	}
	
	public void removeChild(ExerciseNode node) {
		
		// Matching uses equals, which this class leaves as identity; the parent link is set to
		// null even if node was not a child.
		children.remove(node);
		
		node.setParent(null);
	}
}
