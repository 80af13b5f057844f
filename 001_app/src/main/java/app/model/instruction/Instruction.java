/*
 * Base class for instructions. Each instruction carries a fixed id and argument array, a marked
 * flag that can only be turned on, a ListInstruction parent and a map of string properties. create
 * maps each InstructionType to its subclass, and getListItems reads properties keyed 0, 1, 2 and
 * so on as an ordered list.
 */
package app.model.instruction;

import exercise.logic.InstructionType;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class Instruction {
	
	public static Instruction create(int id, InstructionType type, String[] args) {
		
		final Instruction instruction;
		
		switch(type) {
		
			case Void:
				instruction = new VoidInstruction(id, args);
				break;
			case Primitive:
				instruction = new PrimitiveInstruction(id, args);
				break;
			case Object:
				instruction = new ObjectInstruction(id, args);
				break;
			case List:
				instruction = new ListInstruction(id, args);
				break;
			case Array:
				instruction = new ArrayInstruction(id, args);
				break;
			case ManualTest:
				instruction = new ManualTestInstruction(id, args);
				break;
			case GenerationTest:
				instruction = new GenerationTestInstruction(id, args);
				break;
			default:
				// An InstructionType with no case here ends in this exception; a null type fails
				// earlier with a NullPointerException from the switch.
				throw new RuntimeException("Unknown instruction type");
		}
		
		return instruction;
	}
	
	/**
	 * Set by InstructionList when the instruction is added, and reset to null on removal or when
	 * the list has no owner.
	 */
	private ListInstruction parent;
	
	private final int id;
	
	private boolean marked;
	
	private final String[] args;
	/**
	 * A Hashtable, so null names or values passed to putProperty throw NullPointerException.
	 */
	private final Map properties;
	
	protected Instruction(int id, String[] args) {
		
		properties = new Hashtable();
		
		this.id = id;
		
		this.args = args;
	}
	
	public ListInstruction getParent() {
		
		return parent;
	}
	
	public int getId() {
		return id;
	}
	
	public boolean isMarked() {
		
		return marked;
	}
	
	public String[] getArgs() {
		
		return args;
	}
	
	public Map getProperties() {
		
		return properties;
	}
	
	public String getObjectName() {
		
		return (String) properties.get("objectName");
	}
	
	public List getListItems() {
		
		final List items;
		
		String key;
		
		items = new LinkedList();
		
		// Counts up from 0 and stops at the first missing key; with keys "0", "1" and "3" the
		// result is two items and "3" is never read.
		for(int i=0;;i++) {
			
			key = i + "";
			
			if(properties.containsKey(key)) {
				
				items.add((String) properties.get(key));
			}
			else {
				break;
			}
		}
		
		return items;
	}
	
	public void setParent(ListInstruction parent) {
		
		this.parent = parent;
	}
	
	public void mark() {
		
		// No method resets the flag, so once marked an instruction stays marked.
		marked = true;
	}
	
	public void setProperties(Map properties) {
		
		final Iterator iterator;
		
		String key;
		
		iterator = properties.keySet().iterator();
		
		// The existing properties are cleared before copying; a value that is not a String raises
		// ClassCastException partway, leaving only the keys copied so far.
		this.properties.clear();
		
		while(iterator.hasNext()) {
			
			key = (String) iterator.next();
			
			this.putProperty(key, (String) properties.get(key));
		}
	}
	
	public void putProperty(String name, String value) {
		
		properties.put(name, value);
	}
}
