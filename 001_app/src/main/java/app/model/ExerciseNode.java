package app.model;

import exercise.logic.PhaseType;

import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ExerciseNode {
	
	private ExerciseNode parent;
	
	private final int id;
	
	private String name;
	private String description;
	private String summary;
	
	private double score;
	
	private List questions;
	
	private final List children;
	
	private final Map handlers;
	
	public ExerciseNode(
			int id,
			String name,
			String description,
			String summary,
			double score,
			List questions) {
		
		children = new LinkedList();
		
		handlers = new Hashtable();
		
		this.id = id;
		
		this.name = name;
		this.description = description;
		this.summary = summary;
		
		this.score = score;
		
		this.questions = questions;
		
		handlers.put(PhaseType.Check, new InstructionSequence());
		handlers.put(PhaseType.Solve, new InstructionSequence());
		handlers.put(PhaseType.Test, new InstructionSequence());
	}
	
	public ExerciseNode getParent() {
		
		return parent;
	}
	
	public int getId() {
		
		return id;
	}
	
	public String getName() {
		
		return name;
	}
	
	public String getDescription() {
		
		return description;
	}
	
	public String getSummary() {
		
		return summary;
	}
	
	public double getScore() {
		
		return score;
	}
	
	public List getQuestions() {
		
		return questions;
	}
	
	public List getChildren() {
		
		final List list;
		
		list = new LinkedList();
		
		for(Object child : children) {
			
			list.add((ExerciseNode) child);
		}
		
		return list;
	}
	
	public ExerciseNode getChild(int index) {
		
		return (ExerciseNode) children.get(index);
	}
	
	public InstructionSequence getHandler(PhaseType phase) {
		
		return (InstructionSequence) handlers.get(phase);
	}
	
	public void setParent(ExerciseNode parent) {
		
		this.parent = parent;
	}
	
	public void setSummary(String summary) {
		
		this.summary = summary;
	}
	
	public void update(
			String name,
			String description,
			String summary,
			double score,
			List questions) {
		
		this.name = name;
		this.description = description;
		
		this.summary = summary;
		this.score = score;
		
		this.questions = questions;
	}
	
	public void addChild(ExerciseNode node) {
		
		insertChild(children.size(), node);
	}
	
	public void insertChild(int index, ExerciseNode node) {
		
		children.add(index, node);
		
		node.setParent(this);
	}
	
	public void removeChildAt(int index) {
		
		removeChild(getChild(index));
	}
	
	public void removeChild(ExerciseNode node) {
		
		children.remove(node);
		
		node.setParent(null);
	}
}
