/*
 * Keeps one exercise as a tree of properties, where each property holds one instruction sequence
 * per phase, and lets callers edit, save and export it through one shared instance. create builds
 * that instance: it makes the exercise folder layout and then reads the records in the templates
 * data file. Public methods name properties and instructions by integer ids and find them by
 * searching flattened pre-order lists. Most edits set the dirty flag, and save clears it after
 * rewriting the data file through a temporary file. Class and method listing, observers and
 * generation control go to the store.
 */
package exercise.logic;

import app.config.Workspace;
import app.filter.ExerciseStore;
import app.filter.TemplateGenerator;
import app.model.ExerciseNode;
import app.model.InstructionSequence;
import app.model.instruction.ArrayInstruction;
import app.model.instruction.GenerationTestInstruction;
import app.model.instruction.Instruction;
import app.model.instruction.ListInstruction;
import app.model.instruction.ManualTestInstruction;
import app.model.instruction.ObjectInstruction;
import app.model.instruction.PrimitiveInstruction;
import app.model.instruction.VoidInstruction;
import misc.FileUtils;

import java.io.File;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class ExerciseLogic {

	/**
	 * Each call to create replaces this instance, and getInstance throws until create has run
	 * once.
	 */
	private static ExerciseLogic instance;
	
	/**
	 * Only save clears this flag. Loading adds nodes through the insert helpers, which never set
	 * it, so an exercise that was just loaded is not dirty.
	 */
	private boolean dirty = false;
	
	private final File exerciseDir;
	
	private final String name;
	
	/**
	 * The templates directory string is joined to the name with no separator, so that directory
	 * string must already end in one.
	 */
	private final File dataFile;
	
	/**
	 * Every exercise uses the same temp.txt name in the templates directory. save clears it, fills
	 * it with records, copies it over the data file and then deletes it.
	 */
	private final File tempFile;
	
	private final ExerciseStore store;
	
	/**
	 * Holds only the top-level properties. Deeper nodes hang off their parents' child lists.
	 */
	private final List properties = new LinkedList();

	/*
	 * Construction ------------------------------------------------------------
	 */

	public static ExerciseLogic create(File exerciseDir, String name) {
		instance = new ExerciseLogic(exerciseDir, name);
		return instance;
	}

	public static ExerciseLogic getInstance() {
		if (instance == null) {
			throw new NullPointerException("Logic not created");
		}
		
		return instance;
	}
	
	private ExerciseLogic(File exerciseDir, String name) {
		String templatesDir = Workspace.getTemplatesDir();
		
		this.exerciseDir = exerciseDir;
		this.name = name;
		this.dataFile = new File(templatesDir + name + ".txt");
		this.tempFile = new File(templatesDir + "temp.txt");
		
		// The store gets this object before the folders exist and before load has run.
		this.store = new ExerciseStore(this, exerciseDir);

		createFolders();
		
		load();
	}
		
	/*
	 * Basics ---------------------------------------------------------------------
	 */
	
	public String getName() {
		return name;
	}
	
	public boolean isDirty() {
		return dirty;
	}
	
	private void setDirty(boolean dirty) {
		this.dirty = dirty;
	}
	
	/*
	 * Properties ---------------------------------------------------------------------
	 */
	
	private List getAllProperties() {
		return flattenProperties(properties);
	}
	
	/**
	 * Walks the tree depth-first in pre-order, so each node comes before its descendants. For
	 * roots A (children B, C) and D, the result is A, B, C, D.
	 */
	private List flattenProperties(List properties) {
		List list = new LinkedList();
		
		Iterator it = properties.iterator();
		while (it.hasNext()) {
			ExerciseNode node = (ExerciseNode)it.next();
			
			List children = flattenProperties(node.getChildren());
			
			list.add(node);
			list.addAll(children);
		}
		
		return list;
	}
	
	/**
	 * Searches the whole flattened tree on every call and returns the first node with a matching
	 * id. It throws a RuntimeException if no node has that id.
	 */
	private ExerciseNode findProperty(int id) {
		Iterator it = getAllProperties().iterator();
		while (it.hasNext()) {
			ExerciseNode node = (ExerciseNode)it.next();
			
			if (node.getId() == id) {
				return node;
			}
		}
		
		throw new RuntimeException("Property " + id + " not found");
	}
	
	public List<Integer> getAllPropertyIds() {
		List list = new LinkedList();
		
		Iterator it = getAllProperties().iterator();
		while (it.hasNext()) {
			ExerciseNode node = (ExerciseNode)it.next();

			list.add(Integer.valueOf(node.getId()));
		}
		
		return list;
	}
	
	public List getRootPropertyIds() {
		List list = new LinkedList();
		
		Iterator it = properties.iterator();
		while (it.hasNext()) {
			ExerciseNode node = (ExerciseNode)it.next();

			list.add(Integer.valueOf(node.getId()));
		}
		
		return list;
	}
	
	public List getChildPropertyIds(int id) {
		List list = new LinkedList();
		
		Iterator it = findProperty(id).getChildren().iterator();
		while (it.hasNext()) {
			ExerciseNode node = (ExerciseNode)it.next();

			list.add(Integer.valueOf(node.getId()));
		}
		
		return list;
	}
	
	/**
	 * Roots report parentId 0, which matches the rule used elsewhere that a parentId of 0 or less
	 * means top level. Hashtable does not accept null values, so a null field here makes put
	 * throw.
	 */
	public Map getPropertyInfo(int id) {
		Map map = new Hashtable();
		
		ExerciseNode node = findProperty(id);
		
		map.put("parentId", node.getParent() == null ? 0 : node.getParent().getId());
		map.put("file", node.getFile());
		map.put("hint", node.getHint());
		map.put("description", node.getDescription());
		map.put("maxMark", node.getScore());
		map.put("dependencies", node.getDependencies());
		
		return map;
	}
		
	public void setPropertyDescription(int id, String description) {
		findProperty(id).setDescription(description);
		
		setDirty(true);
	}
	
	public void updateProperty(int id, String file, String hint, String description, double maxMark, List dependencies) {
		findProperty(id).update(file, hint, description, maxMark, dependencies);
		
		setDirty(true);
	}
	
	/**
	 * Returns the smallest positive id that no property uses, so ids freed by removals are used
	 * again. With ids 1, 2 and 4 in use, it returns 3.
	 */
	private int nextPropertyId() {
		List list = getAllProperties();
		
		int x = 1;
		while (true) {
			boolean inUse = false;
			
			Iterator it = list.iterator();
			while (it.hasNext()) {
				ExerciseNode node = (ExerciseNode)it.next();
				
				if (node.getId() == x) {
					inUse = true;
					break;
				}
			}
			
			if (!inUse) {
				return x;
			}
			
			x++;
		}
	}
	
	public int addProperty(int parentId, String file, String hint, String description, double maxMark, List dependencies) {
		int id = insertProperty(parentId, nextPropertyId(), file, hint, description, maxMark, dependencies);
		
		setDirty(true);
		
		return id;
	}
	
	/**
	 * A parentId of 0 or less adds the node as a root. Any other parent must exist, or
	 * findProperty throws. This does not set dirty, so load can use it as well.
	 */
	private int insertProperty(int parentId, int id, String file, String hint, String description, double maxMark, List dependencies) {
		ExerciseNode node = new ExerciseNode(id, file, hint, description, maxMark, dependencies);
		
		if (parentId <= 0) {
			properties.add(node);
		}
		else {
			findProperty(parentId).addChild(node);
		}
		
		return id;
	}
	
	/**
	 * parentId must be the node's real parent (or 0 or less for a root). The node's descendants
	 * leave the tree with it.
	 */
	public void removeProperty(int parentId, int id) {
		ExerciseNode node = findProperty(id);
		
		if (parentId <= 0) {
			properties.remove(node);
		}
		else {
			findProperty(parentId).removeChild(node);
		}
		
		setDirty(true);
	}
	
	/**
	 * The node is removed first and then put back one slot earlier. For A, B, C, moving C (index
	 * 2) gives A, C, B. The caller must not pass the first sibling, and parentId must be the
	 * node's real parent.
	 */
	public void movePropertyUp(int parentId, int id) {
		ExerciseNode node = findProperty(id);
		
		if (parentId <= 0) {
			int index = properties.indexOf(node);
			
			properties.remove(index);
			properties.add(index - 1, node);
		}
		else {
			ExerciseNode parent = findProperty(parentId);
			
			int index = parent.getChildren().indexOf(node);
			
			parent.removeChildAt(index);
			parent.insertChild(index - 1, node);
		}
		
		setDirty(true);
	}
	
	/**
	 * For A, B, C, moving A (index 0) removes it to leave B, C, then inserts it at index 1 to give
	 * B, A, C. The caller must not pass the last sibling.
	 */
	public void movePropertyDown(int parentId, int id) {
		ExerciseNode node = findProperty(id);
		
		if (parentId <= 0) {
			int index = properties.indexOf(node);
			
			properties.remove(index);
			properties.add(index + 1, node);
		}
		else {
			ExerciseNode parent = findProperty(parentId);
			
			int index = parent.getChildren().indexOf(node);
			
			parent.removeChildAt(index);
			parent.insertChild(index + 1, node);
		}
		
		setDirty(true);
	}
	
	
	/*
	 * Instructions ---------------------------------------------------------------------
	 */
	
	private InstructionSequence getPhase(int id, PhaseType type) {
		return findProperty(id).getPhase(type);
	}
	
	private List getAllInstructions(int id, PhaseType type) {
		return flattenInstructions(getPhase(id, type).getItems());
	}
	
	/**
	 * Pre-order, like the property walk, but it goes down only into ListInstruction items.
	 */
	private List flattenInstructions(List instructions) {
		List list = new LinkedList();
		
		Iterator it = instructions.iterator();
		while (it.hasNext()) {
			Instruction ins = (Instruction)it.next();
			
			list.add(ins);
			
			if (!(ins instanceof ListInstruction)) {
				continue;
			}
			
			list.addAll(flattenInstructions(((ListInstruction)ins).getItems()));
		}
		
		return list;
	}
	
	private Instruction findInstruction(int id, PhaseType type, int insId) {
		Iterator it = getAllInstructions(id, type).iterator();
		while (it.hasNext()) {
			Instruction ins = (Instruction)it.next();
			
			if (ins.getId() == insId) {
				return ins;
			}
		}
		
		throw new RuntimeException("Instruction " + insId + " not found");
	}
	
	public List getRootInstructionIds(int id, PhaseType type) {
		List list = new LinkedList();
		
		Iterator it = getPhase(id, type).getItems().iterator();
		while (it.hasNext()) {
			Instruction ins = (Instruction)it.next();
			
			list.add(Integer.valueOf(ins.getId()));
		}
		
		return list;
	}
	
	public List getChildInstructionIds(int id, PhaseType type, int insId) {
		Instruction ins = findInstruction(id, type, insId);
		
		if (!(ins instanceof ListInstruction)) {
			throw new RuntimeException("The parent instruction is not a list");
		}
		
		ListInstruction list = (ListInstruction)ins;
		
		List all = list.getItems();
		
		List ids = new LinkedList();
		
		Iterator it = all.iterator();
		while (it.hasNext()) {
			ins = (Instruction)it.next();
			
			ids.add(Integer.valueOf(ins.getId()));
		}
		
		return ids;
	}
	
	/**
	 * Lists only top-level instructions that are marked. setInstructionProperties marks them, and
	 * so does loading.
	 */
	public List getActiveInstructionIds(int id, PhaseType type) {
		List list = new LinkedList();
		
		Iterator it = getPhase(id, type).getItems().iterator();
		while (it.hasNext()) {
			Instruction ins = (Instruction)it.next();
			
			if (ins.isMarked()) {
				list.add(Integer.valueOf(ins.getId()));
			}
		}
		
		return list;
	}
	
	public List getActiveChildInstructionIds(int id, PhaseType type, int insId) {
		Instruction ins = findInstruction(id, type, insId);
		
		if (!(ins instanceof ListInstruction)) {
			throw new RuntimeException("The parent instruction is not a list");
		}
		
		ListInstruction list = (ListInstruction)ins;
		
		List all = list.getItems();
		
		List ids = new LinkedList();
		
		Iterator it = all.iterator();
		while (it.hasNext()) {
			ins = (Instruction)it.next();
			
			if (ins.isMarked()) {
				ids.add(Integer.valueOf(ins.getId()));
			}
		}
		
		return ids;
	}
	
	/**
	 * Find all instructions related to a given instruction.
	 * The given instruction also shows up in the returned list.
	 */
	public List getRelatedInstructionIds(int id, PhaseType type, int insId) {
		List list = new LinkedList();
		
		String objectName = findInstruction(id, type, insId).getObjectName();
		
		list.add(Integer.valueOf(insId));
		
		if (objectName == null) {
			return list;
		}
		
		// One forward pass over the flattened pre-order list. An instruction counts as related if
		// any of its list items names an object already collected. Its own object name is then
		// added, so chains spread only forward. Example: insId defines a, 5 uses a and defines b,
		// 7 uses b; this gives insId, 5, 7 only if 5 comes before 7.
		List all = getAllInstructions(id, type);
		
		List relatedNames = new LinkedList();
		relatedNames.add(objectName);
		
		Iterator it = all.iterator();
		while (it.hasNext()) {
			Instruction ins = (Instruction)it.next();
			
			int otherId = ins.getId();
			
			String otherObjectName = ins.getObjectName();
			
			List objectNames = ins.getListItems();
			
			Iterator it2 = objectNames.iterator();
			while (it2.hasNext()) {
				String usedName = (String)it2.next();
				
				if (relatedNames.contains(usedName)) {
					list.add(Integer.valueOf(otherId));
					relatedNames.add(otherObjectName);
					
					break;
				}
			}
		}
		
		return list;
	}

	public InstructionType getInstructionType(int id, PhaseType type, int insId) {
		Instruction ins = findInstruction(id, type, insId);
		
		return typeOf(ins);
	}
	
	/**
	 * Turns the concrete class into the enum value whose name save writes. load turns that name
	 * back with InstructionType.valueOf.
	 */
	private InstructionType typeOf(Instruction ins) {
		if (ins instanceof VoidInstruction) {
			return InstructionType.Void;
		}
		
		if (ins instanceof PrimitiveInstruction) {
			return InstructionType.Primitive;
		}
		
		if (ins instanceof ObjectInstruction) {
			return InstructionType.Object;
		}

		if (ins instanceof ListInstruction) {
			return InstructionType.List;
		}
		
		if (ins instanceof ArrayInstruction) {
			return InstructionType.Array;
		}
		
		if (ins instanceof ManualTestInstruction) {
			return InstructionType.ManualTest;
		}
		
		if (ins instanceof GenerationTestInstruction) {
			return InstructionType.GenerationTest;
		}
		
		throw new RuntimeException("Unknown instruction type");
	}
	
	/**
	 * Puts the fixed keys first and then copies each free property over them, so a property with
	 * the same name as a fixed key replaces it.
	 */
	public Map getInstructionInfo(int id, PhaseType type, int insId) {
		Map map = new Hashtable();
		
		Instruction ins = findInstruction(id, type, insId);
		
		map.put("propertyId", Integer.valueOf(id));
		map.put("instructionId", Integer.valueOf(insId));
		map.put("parentId", ins.getParent() == null ? 0 : ins.getParent().getId());
		map.put("instructionInfo", ins.getArgs());
		
		Map props = ins.getProperties();
		
		Iterator it = props.keySet().iterator();
		while (it.hasNext()) {
			String key = (String)it.next();
			String value = (String)props.get(key);
			
			map.put(key, value);
		}
		
		return map;
	}
	
	/**
	 * Unlike setInstructionProperties, this neither marks the instruction nor sets the dirty flag.
	 */
	public void setInstructionValue(int id, PhaseType type, int insId, String name, String value) {
		findInstruction(id, type, insId).putProperty(name, value);
	}
	
	/**
	 * Works like nextPropertyId, returning the smallest free positive id, but only within this
	 * property's phase.
	 */
	private int nextInstructionId(int id, PhaseType type) {
		List list = getAllInstructions(id, type);
		
		int x = 1;
		while (true) {
			boolean inUse = false;
			
			Iterator it = list.iterator();
			while (it.hasNext()) {
				Instruction ins = (Instruction)it.next();
				
				if (ins.getId() == x) {
					inUse = true;
					break;
				}
			}
			
			if (!inUse) {
				return x;
			}
			
			x++;
		}
	}
	
	public int addInstruction(int id, PhaseType type, InstructionType instructionType, int parentId, String[] args) {
		int insId = insertInstruction(id, type, instructionType, parentId, nextInstructionId(id, type), args);
		
		setDirty(true);
		
		return insId;
	}
		
	/**
	 * A positive parentId must name a ListInstruction in the same phase. The new instruction is
	 * not marked, so save writes it only after setInstructionProperties marks it.
	 */
	private int insertInstruction(int id, PhaseType type, InstructionType instructionType, int parentId, int insId, String[] args) {
		InstructionSequence seq = getPhase(id, type);
		
		Instruction ins = Instruction.create(insId, instructionType, args);
		
		if (parentId <= 0) {
			seq.addItem(ins);
		}
		else {
			Instruction parent = findInstruction(id, type, parentId);
			
			if (!(parent instanceof ListInstruction)) {
				throw new RuntimeException("The parent instruction is not a list");
			}
			
			ListInstruction list = (ListInstruction)parent;
			
			list.addItem(ins);
		}
		
		return insId;
	}
	
	public void setInstructionProperties(int id, PhaseType type, int insId, Map props) {
		Instruction ins = findInstruction(id, type, insId);
		
		ins.setProperties(props);
		ins.mark();
		
		setDirty(true);
	}
	
	/**
	 * Uses the instruction's own parent link instead of an id from the caller. A null parent means
	 * it is at the top level of the sequence.
	 */
	public void removeInstruction(int id, PhaseType type, int insId) {
		InstructionSequence seq = getPhase(id, type);
		
		Instruction ins = findInstruction(id, type, insId);
		
		ListInstruction list = ins.getParent();
		
		if (list == null) {
			seq.removeItem(ins);
		}
		else {
			list.removeItem(ins);
		}
		
		setDirty(true);
	}
	
	/*
	 * Store -----------------------------------------------------------------------------------
	 */
	
	public List listClasses() {
		return store.listClasses();
	}
	
	public List listMethods(String className) {
		return store.listMethods(className);
	}
	
	/*
	 * Persistence --------------------------------------------------------------------------------
	 */
	
	private void createFolders() {
		// The exercise directory must already exist. Only the layout inside it is created.
		if (!exerciseDir.isDirectory()) {
			throw new RuntimeException("The exercise must be a folder");
		}
		
		String root = exerciseDir.getAbsolutePath() + File.separator;
		
		String exercise = root + "Exercise" + File.separator;
		String extra = exercise + "Extra" + File.separator;
		String libraries = exercise + "Libraries" + File.separator;
		String solution = exercise + "Solution" + File.separator;
		String tests = exercise + "Tests" + File.separator;
		String templateFile = exercise + "Template.java";
		String instructions = root + "Instructions" + File.separator;
		String projects = root + "Projects" + File.separator;
		String handovers = projects + "Handovers" + File.separator;
		String assessed = projects + "Assessed" + File.separator;

		FileUtils.ensureDirectory(exerciseDir);
		FileUtils.ensureDirectory(new File(exercise));
		FileUtils.ensureDirectory(new File(extra));
		FileUtils.ensureDirectory(new File(libraries));
		FileUtils.ensureDirectory(new File(solution));
		FileUtils.ensureDirectory(new File(tests));
		FileUtils.ensureFile(new File(templateFile));
		FileUtils.ensureDirectory(new File(instructions));
		FileUtils.ensureDirectory(new File(projects));
		FileUtils.ensureDirectory(new File(handovers));
		FileUtils.ensureDirectory(new File(assessed));
		
		FileUtils.ensureFile(dataFile);
	}
	
	/**
	 * Each line holds one record. StringTokenizer treats every character of the line separator as
	 * a delimiter, so empty lines are skipped. A property line must come before its children and
	 * its instructions, and save's pre-order output meets that rule.
	 */
	public void load() {
		if (!dataFile.exists()) {
			return; // New exercise
		}
		
		String text = FileUtils.readText(dataFile, "utf-8");
		
		StringTokenizer tok = new StringTokenizer(text, System.lineSeparator());
		
		while (tok.hasMoreTokens()) {
			String line = tok.nextToken();
			
			if (line.startsWith("Property:")) {
				parseProperty(line);
				
				continue;
			}
			
			if (line.startsWith("Instruction:")) {
				parseInstruction(line);
				
				continue;
			}
			
			throw new RuntimeException("Unknown element");
		}
	}
	
	/**
	 * Reads a line such as "Property: parentId @ 0; id @ 3; file @ A.java; hint @ h; description @
	 * d; maxMark @ 2.0; dependencies @ 1,2;". Splitting on ":" and then on ";@" gives key and
	 * value tokens in turn, so values must not contain ':', ';' or '@'. The space that save writes
	 * after "@" keeps an empty value as a token, which trims to "".
	 */
	private ExerciseNode parseProperty(String s) {
		StringTokenizer tok = new StringTokenizer(s, ":");
		
		String args = readValue(tok);
		
		tok = new StringTokenizer(args, ";@");
		
		int parentId = Integer.parseInt(readValue(tok));
		
		int id = Integer.parseInt(readValue(tok));
		
		String file = readValue(tok);
		
		String hint = readValue(tok);
		
		String description = readValue(tok);
		
		double maxMark = Double.parseDouble(readValue(tok));
		
		String dependencyList = readValue(tok);
		
		List dependencies;
		if (dependencyList.isEmpty()) {
			dependencies = new LinkedList();
		}
		else {
			// Ids are parsed without trimming, so the list must have no spaces. writeProperty
			// strips them out.
			dependencies = Arrays.asList(dependencyList.split(","));
		}
		
		List dependencyIds = new LinkedList();
		for (Object o : dependencies) {
			dependencyIds.add(Integer.parseInt((String)o));
		}
		
		return findProperty(insertProperty(parentId, id, file, hint, description, maxMark, dependencyIds));
	}
	
	private Instruction parseInstruction(String s) {
		StringTokenizer tok = new StringTokenizer(s, ":");
		
		String args = readValue(tok);
		
		tok = new StringTokenizer(args, ";@");
		
		int propertyId = Integer.parseInt(readValue(tok));
		
		PhaseType phaseType = PhaseType.valueOf(readValue(tok));
		
		int parentId = Integer.parseInt(readValue(tok));
		
		int id = Integer.parseInt(readValue(tok));
		
		InstructionType type = InstructionType.valueOf(readValue(tok));
		
		String info = readValue(tok);
		
		// String.split drops trailing empty strings, so a placeholder is added to keep the last
		// slot and is then set to "". For example, "x#" becomes "x#RemoveMe", then
		// ["x","RemoveMe"], then ["x",""].
		String joined = info;
		if (joined.endsWith("#")) {
			joined += "RemoveMe";
		}
		
		String[] instructionInfo = joined.split("#");
		
		if (info.endsWith("#")) {
			instructionInfo[instructionInfo.length - 1] = "";
		}
		
		Map map = new Hashtable();
		// Whatever tokens are left come in key and value pairs and become the instruction's free
		// properties. An odd number of tokens makes nextToken throw.
		while (tok.hasMoreTokens()) {
			String key = tok.nextToken().trim();
			
			String value = tok.nextToken().trim();
			
			map.put(key, value);
		}
		
		int insId = insertInstruction(propertyId, phaseType, type, parentId, id, instructionInfo);
		
		Instruction ins = findInstruction(propertyId, phaseType, insId);
		
		ins.setProperties(map);
		// Marked here because writeInstruction saves only marked instructions.
		ins.mark();
		
		return ins;
	}
	
	// Skips a key and returns the value which follows it, trimmed
	private String readValue(StringTokenizer tok) {
		tok.nextToken();
		
		return tok.nextToken().trim();
	}
	
	/**
	 * Writes properties in pre-order. After each property come its instructions for every phase,
	 * in enum order and flattened pre-order, so each parent record comes before its children. That
	 * is the order load needs.
	 */
	public void save() {
		List list = getAllProperties();
		
		PhaseType[] phaseTypes = PhaseType.values();
		
		clearTempFile();
		
		Iterator it = list.iterator();
		while (it.hasNext()) {
			ExerciseNode property = (ExerciseNode)it.next();
			
			writeProperty(property);
			
			for (PhaseType phaseType : phaseTypes) {
				InstructionSequence seq = property.getPhase(phaseType);
				
				List instructions = flattenInstructions(seq.getItems());
				
				Iterator it2 = instructions.iterator();
				while (it2.hasNext()) {
					Instruction ins = (Instruction)it2.next();
					
					writeInstruction(property, phaseType, ins);
				}
			}
		}
		
		replaceDataFile();
		
		setDirty(false);
	}
	
	private void clearTempFile() {
		FileUtils.writeText(tempFile, "", false, "utf-8");
	}
	
	private void writeProperty(ExerciseNode property) {
		ExerciseNode parent = property.getParent();
		int id = property.getId();
		String file = property.getFile();
		String hint = property.getHint();
		String description = property.getDescription();
		double maxMark = property.getScore();
		// A list such as [1, 2] becomes "[1,2]", and the substring below turns it into "1,2". An
		// empty list gives "".
		String dependencies = property.getDependencies().toString().replace(" ", "");
		
		String txt = "";
		
		txt += "Property:" + " parentId @ " + (parent == null ? 0 : parent.getId()) + ";";
		txt += " id @ " + id + ";";
		txt += " file @ " + file + ";";
		txt += " hint @ " + hint + ";";
		txt += " description @ " + description + ";";
		txt += " maxMark @ " + maxMark + ";";
		txt += " dependencies @ " + dependencies.substring(1, dependencies.length() - 1) + ";"; // Remove []
		
		FileUtils.writeText(tempFile, txt + System.lineSeparator(), true, "utf-8");
	}
	
	private void writeInstruction(ExerciseNode property, PhaseType phaseType, Instruction ins) {
		// Unmarked instructions are left out of the file entirely.
		if (!ins.isMarked()) {
			return;
		}
		
		int id = property.getId();
		Instruction parent = ins.getParent();
		int insId = ins.getId();
		
		InstructionType type = typeOf(ins);
		
		String[] args = ins.getArgs();
		
		String txt = "";
		
		txt += "Instruction:" + " propertyId @ " + id + ";";
		txt += " phaseType @ " + phaseType + ";";
		txt += " parentId @ " + (parent == null ? 0 : parent.getId()) + ";";
		txt += " id @ " + insId + ";";
		txt += " type @ " + type.name() + ";";
		txt += " instructionInfo @ " + joinParts(args) + ";";
		
		Map props = ins.getProperties();
		
		Iterator it = props.keySet().iterator();
		while (it.hasNext()) {
			String key = (String)it.next();
			String value = (String)props.get(key);
			
			txt += " " + key + " @ " + value + ";";
		}
						
		FileUtils.writeText(tempFile, txt + System.lineSeparator(), true, "utf-8");
	}

	/**
	 * For ["a","b"], this builds "a#b#" and then cuts it to "a#b". For [""], it gives "".
	 */
	private String joinParts(String[] parts) {
		if (parts.length == 0) {
			return "";
		}
		
		String joined = "";
		for (String s : parts) {
			joined += s + "#";
		}
		
		return joined.substring(0, joined.length() - 1); // Remove last #
	}
	
	/**
	 * The data file is overwritten only after every record has been written to the temporary file.
	 */
	private void replaceDataFile() {
		FileUtils.copyFile(tempFile, dataFile, false);
		FileUtils.deleteFile(tempFile);
	}
	
	/**
	 * The store generates the test cases first, and then the template is generated from the
	 * exercise directory.
	 */
	public void export() {
		store.generateTestCases();
		TemplateGenerator gen = new TemplateGenerator(exerciseDir);
		gen.generate();
	}
	
	/*
	 * Observe --------------------------------------------------------------------------
	 */
	
	public void addObserver(ExerciseObserver listener) {
		store.addObserver(listener);
	}
	
	public void removeObserver(ExerciseObserver listener) {
		store.removeObserver(listener);
	}
	
	/**
	 * Both controls go to the store, which runs generation and reports to the observers registered
	 * above.
	 */
	public void skipInstruction() {
		store.skipInstruction();
	}
	
	public void stopGeneration() {
		store.stopGeneration();
	}

}
