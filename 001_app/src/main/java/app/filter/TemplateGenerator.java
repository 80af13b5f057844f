/*
 * Writes the source of an assessment class, Template.java, by building a javaparser syntax tree in
 * the unit field and printing it. buildSkeleton creates a public class extending Assessor with
 * getConfig and getProperties. fillEvalBodies then takes every property id from ExerciseLogic,
 * appends an Object[] entry to getProperties, and adds checkEvalN, solveEvalN and testEvalN
 * methods filled from that property's active instructions. Instructions are dispatched by
 * InstructionType to builders that turn their info maps into statements. List instructions recurse
 * with a checker flag and a policy, so a failure inside a loop updates the flag, breaks or
 * continues instead of returning. generate must run its three steps in order.
 */
package app.filter;

import exercise.logic.ExerciseLogic;
import exercise.logic.InstructionType;
import exercise.logic.PhaseType;

import japa.parser.ast.CompilationUnit;
import japa.parser.ast.ImportDeclaration;
import japa.parser.ast.body.BodyDeclaration;
import japa.parser.ast.body.ClassOrInterfaceDeclaration;
import japa.parser.ast.body.MethodDeclaration;
import japa.parser.ast.body.ModifierSet;
import japa.parser.ast.body.TypeDeclaration;
import japa.parser.ast.body.VariableDeclarator;
import japa.parser.ast.body.VariableDeclaratorId;
import japa.parser.ast.expr.ArrayCreationExpr;
import japa.parser.ast.expr.ArrayInitializerExpr;
import japa.parser.ast.expr.AssignExpr;
import japa.parser.ast.expr.BinaryExpr;
import japa.parser.ast.expr.BooleanLiteralExpr;
import japa.parser.ast.expr.CharLiteralExpr;
import japa.parser.ast.expr.DoubleLiteralExpr;
import japa.parser.ast.expr.EnclosedExpr;
import japa.parser.ast.expr.Expression;
import japa.parser.ast.expr.IntegerLiteralExpr;
import japa.parser.ast.expr.LongLiteralExpr;
import japa.parser.ast.expr.MethodCallExpr;
import japa.parser.ast.expr.NameExpr;
import japa.parser.ast.expr.NullLiteralExpr;
import japa.parser.ast.expr.ObjectCreationExpr;
import japa.parser.ast.expr.StringLiteralExpr;
import japa.parser.ast.expr.UnaryExpr;
import japa.parser.ast.expr.VariableDeclarationExpr;
import japa.parser.ast.stmt.BlockStmt;
import japa.parser.ast.stmt.BreakStmt;
import japa.parser.ast.stmt.ContinueStmt;
import japa.parser.ast.stmt.ExpressionStmt;
import japa.parser.ast.stmt.ForeachStmt;
import japa.parser.ast.stmt.IfStmt;
import japa.parser.ast.stmt.ReturnStmt;
import japa.parser.ast.stmt.Statement;
import japa.parser.ast.type.ClassOrInterfaceType;
import japa.parser.ast.type.PrimitiveType;
import japa.parser.ast.type.PrimitiveType.Primitive;
import japa.parser.ast.type.ReferenceType;

import misc.FileUtils;

import java.io.File;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class TemplateGenerator {

    /**
     * Used both as the generated class name and as the file's base name, so the public class
     * always matches its file name as Java requires.
     */
    private final String templateName = "Template";

    /**
     * Single source of the property ids, property info and instruction data read while filling the
     * methods.
     */
    private final ExerciseLogic exerciseLogic = ExerciseLogic.getInstance();
    /**
     * The tree being built. Every later step reads its first type, so buildSkeleton must have
     * populated it first.
     */
    private final CompilationUnit unit = new CompilationUnit();

    private final File templateFile;

    public TemplateGenerator(File parentDir) {
        // Only computes the path: a parent of /work gives /work/Exercise/Template.java. Nothing is
        // read or created on disk here.
        String dir = parentDir.getAbsolutePath() + File.separator + "Exercise" + File.separator;
        String fileName = dir + templateName + ".java";
        templateFile = new File(fileName);
    }
    
    public void generate() {
        // Order matters. fillEvalBodies calls findMethod and reads unit.getTypes().get(0), and
        // both need the skeleton. writeTemplate prints whatever the tree holds at that point.
        buildSkeleton();
        fillEvalBodies();
        writeTemplate();
    }


    /*------------------------------------------------------------*/
    /*                     Build the skeleton                     */
    /*------------------------------------------------------------*/

    /*
    This method builds the skeleton of the class: the imports, 
    modifiers, name, and structure of method bodies
    */
    private void buildSkeleton() {
        // imports and type
        List<ImportDeclaration> imports = new LinkedList<>();
        List<TypeDeclaration> types = new LinkedList<>();
        // The single class of the unit; findMethod and createEvalMethods later reach it as the
        // first type.
        ClassOrInterfaceDeclaration classDecl = new ClassOrInterfaceDeclaration();
        List<ClassOrInterfaceType> extensions = new LinkedList<>();

        // Imports of the generated file. The reflection types listed here are the parameter types
        // buildMethodCall emits as variable references, and Map, Hashtable, List and LinkedList
        // back the getConfig and getProperties bodies.
        imports.add(new ImportDeclaration(new NameExpr("java.lang.reflect.Field"), false, false));
        imports.add(new ImportDeclaration(new NameExpr("java.lang.reflect.Method"), false, false));
        imports.add(new ImportDeclaration(new NameExpr("java.lang.reflect.Constructor"), false, false));
        imports.add(new ImportDeclaration(new NameExpr("java.lang.reflect.Parameter"), false, false));
        imports.add(new ImportDeclaration(new NameExpr("java.lang.reflect.Type"), false, false));
        imports.add(new ImportDeclaration(new NameExpr("java.lang.reflect.TypeVariable"), false, false));
        imports.add(new ImportDeclaration(new NameExpr("java.util.Map"), false, false));
        imports.add(new ImportDeclaration(new NameExpr("java.util.Hashtable"), false, false));
        imports.add(new ImportDeclaration(new NameExpr("java.util.List"), false, false));
        imports.add(new ImportDeclaration(new NameExpr("java.util.LinkedList"), false, false));
        imports.add(new ImportDeclaration(new NameExpr("brirara.javassessment.Assessor"), false, false));
        imports.add(new ImportDeclaration(new NameExpr("brirara.misc.Misc"), false, false));
        // The generated class extends Assessor. Generated calls reach its members through
        // super.<owner>, as built in buildMethodCall.
        extensions.add(new ClassOrInterfaceType("Assessor"));

        unit.setImports(imports);
        unit.setTypes(types);
        types.add(classDecl);
        classDecl.setExtends(extensions);
        classDecl.setName(templateName);
        // Only the public modifier is set, so the generated class is neither abstract nor final.
        classDecl.setModifiers(ModifierSet.PUBLIC);

        List<BodyDeclaration> members = new LinkedList<>();
        classDecl.setMembers(members);

        // creation expression
        ObjectCreationExpr configCreationExpr0 = new ObjectCreationExpr();
        // Type arguments are written into the type name string itself, giving new
        // Hashtable<String, String>() for the config map and new LinkedList<Object[]>() for the
        // properties list.
        configCreationExpr0.setType(new ClassOrInterfaceType("Hashtable<String, String>"));

        ObjectCreationExpr configCreationExpr1 = new ObjectCreationExpr();
        configCreationExpr1.setType(new ClassOrInterfaceType("LinkedList<Object[]>"));


        // getConfig body
        /*
         method declaration
         */
        MethodDeclaration getConfigDecl = new MethodDeclaration();
        ClassOrInterfaceType getConfigRetType = new ClassOrInterfaceType("Map<String, String>");

        /*
        method body
        */
        BlockStmt getConfigStmt = new BlockStmt();
        List<Statement> getConfigStatements = new LinkedList<>();

        // getConfig is built as a final config map declaration, three put calls, then return
        // config.
        VariableDeclarationExpr getConfigVd = new VariableDeclarationExpr();
        ExpressionStmt getConfigExpr0 = new ExpressionStmt(getConfigVd);
        List<VariableDeclarator> getConfigVarDeclarators = new LinkedList<>();
        VariableDeclarator getConfigVarDecl = new VariableDeclarator();
        MethodCallExpr getConfigMce1 = new MethodCallExpr();
        MethodCallExpr getConfigMce2 = new MethodCallExpr();
        MethodCallExpr getConfigMce3 = new MethodCallExpr();

        List<Expression> configLanguageArgs = new LinkedList<>();
        List<Expression> configExtensionsArgs = new LinkedList<>();
        List<Expression> configModeArgs = new LinkedList<>();

        ExpressionStmt getConfigExpr1 = new ExpressionStmt(getConfigMce1);
        ExpressionStmt getConfigExpr2 = new ExpressionStmt(getConfigMce2);
        ExpressionStmt getConfigExpr3 = new ExpressionStmt(getConfigMce3);
        // The return statement gets its expression further down, after the statement list is in
        // place.
        ReturnStmt getConfigReturnStmt = new ReturnStmt();

        /* 
        set the hierarchy
        */ 
        members.add(getConfigDecl);
        getConfigDecl.setModifiers(ModifierSet.PUBLIC);
        getConfigDecl.setName("getConfig");
        getConfigDecl.setType(getConfigRetType);
        getConfigDecl.setBody(getConfigStmt);
        getConfigStmt.setStmts(getConfigStatements);
        // Statement order here is the order in the printed method: declaration first, then the
        // three puts, then the return.
        getConfigStatements.add(getConfigExpr0);
        getConfigStatements.add(getConfigExpr1);
        getConfigStatements.add(getConfigExpr2);
        getConfigStatements.add(getConfigExpr3);
        getConfigStatements.add(getConfigReturnStmt);
        /*
        Set the variable declarator expression 
        */
        getConfigVd.setModifiers(ModifierSet.FINAL);
        getConfigVd.setType(getConfigRetType);
        getConfigVd.setVars(getConfigVarDeclarators);
        getConfigVarDeclarators.add(getConfigVarDecl);

        getConfigVarDecl.setId(new VariableDeclaratorId("config"));
        getConfigVarDecl.setInit(configCreationExpr0);
        /*  
        Set the config put calls
        */
        getConfigMce1.setScope(new NameExpr("config"));
        getConfigMce1.setName("put");
        getConfigMce1.setArgs(configLanguageArgs);
        // Fixed configuration pairs: language Java, source extension .java and a semi-automatic
        // assessment mode.
        configLanguageArgs.add(new StringLiteralExpr("Language"));
        configLanguageArgs.add(new StringLiteralExpr("Java"));

        getConfigMce2.setScope(new NameExpr("config"));
        getConfigMce2.setName("put");
        getConfigMce2.setArgs(configExtensionsArgs);
        configExtensionsArgs.add(new StringLiteralExpr("Extensions"));
        configExtensionsArgs.add(new StringLiteralExpr(".java"));

        getConfigMce3.setScope(new NameExpr("config"));
        getConfigMce3.setName("put");
        getConfigMce3.setArgs(configModeArgs);
        configModeArgs.add(new StringLiteralExpr("AssessmentMode"));
        configModeArgs.add(new StringLiteralExpr("SemiAutomatic"));
        /*
        Set the config return statement
        */
        getConfigReturnStmt.setExpr(new NameExpr("config"));

        // getProperties body
        /*
        method declaration
        */
        MethodDeclaration getPropertiesDecl = new MethodDeclaration();
        ClassOrInterfaceType getPropertiesRetType = new ClassOrInterfaceType("List<Object[]>");

        /*
        method body
        */
        BlockStmt getPropertiesStmt = new BlockStmt();
        // getProperties starts with exactly two statements, the list declaration and the return.
        // createEvalMethods relies on the return being last when it inserts each new add call just
        // before it.
        List<Statement> getPropertiesStatements = new LinkedList<>();

        VariableDeclarationExpr getPropertiesVd = new VariableDeclarationExpr();
        ExpressionStmt declPropertiesVarExpr = new ExpressionStmt(getPropertiesVd);
        List<VariableDeclarator> propertiesDeclarators = new LinkedList<>();
        VariableDeclarator getPropertiesVarDecl = new VariableDeclarator();
        // This return must remain the last statement of getProperties for the index arithmetic in
        // createEvalMethods to keep entries ahead of it.
        ReturnStmt getPropertiesReturn = new ReturnStmt();

        /*
        set the hierarchy
        */
        members.add(getPropertiesDecl);
        getPropertiesDecl.setModifiers(ModifierSet.PUBLIC);
        getPropertiesDecl.setName("getProperties");
        getPropertiesDecl.setType(getPropertiesRetType);
        getPropertiesDecl.setBody(getPropertiesStmt);
        getPropertiesStmt.setStmts(getPropertiesStatements);
        getPropertiesStatements.add(declPropertiesVarExpr);
        getPropertiesStatements.add(getPropertiesReturn);

        /*
        set the properties declaration
        */
        getPropertiesVd.setModifiers(ModifierSet.FINAL);
        getPropertiesVd.setType(getPropertiesRetType);
        getPropertiesVd.setVars(propertiesDeclarators);
        propertiesDeclarators.add(getPropertiesVarDecl);

        getPropertiesVarDecl.setId(new VariableDeclaratorId("properties"));
        getPropertiesVarDecl.setInit(configCreationExpr1);
        /*
        set the return statement
        */
        getPropertiesReturn.setExpr(new NameExpr("properties"));
    }


    /*------------------------------------------------------------*/
    /*                Fills the body of the methods               */
    /*------------------------------------------------------------*/

    /*
    This method fills the body of the methods Eval.j
     */
    private void fillEvalBodies() {
        // Phases are taken from the enum, so createEvalMethods must return a method for every
        // PhaseType constant, or declarations.get(phase) below yields null.
        PhaseType[] phases = PhaseType.values();

        // Properties are handled in the order getAllPropertyIds returns them, which is also the
        // order of their entries in getProperties and of their methods in the class.
        for (Integer id : exerciseLogic.getAllPropertyIds()) {

            // Property-level info. The keys read below are expected to be present with the types
            // the casts assume.
            Map<String, Object> evalInfo = exerciseLogic.getPropertyInfo(id);

            // These casts unbox, so parentId must be stored as an Integer and maxMark as a Double.
            // A parentId of 0 means no parent and becomes null in the property entry.
            int parentId = (int) evalInfo.get("parentId");
            String file = (String) evalInfo.get("file");
            String hint = (String) evalInfo.get("hint");
            String description = (String) evalInfo.get("description");
            double maxMark = (double) evalInfo.get("maxMark");
            // Unchecked cast. Each element becomes an "Eval" + id string in the dependency array
            // of the entry.
            List<Integer> dependencies = (List<Integer>) evalInfo.get("dependencies");

            // setups the data structures and returns them
            Map<PhaseType, MethodDeclaration> declarations =
                createEvalMethods(id, parentId, file, hint, description, maxMark, dependencies);

            for (PhaseType phase: phases) {
                // get the statements of the method of eval j in phase i
                List<Statement> statements = declarations.get(phase).getBody().getStmts();
                // Only active instruction ids are emitted. The null checker and policy passed to
                // generateInstructions mark these as top-level, so any failed check becomes a
                // return statement.
                List<Integer> instructionIds = exerciseLogic.getActiveInstructionIds(id, phase);

                // build the new instruction statements
                List<Statement> evalPhaseInstructions = generateInstructions(
                    id, phase,
                    instructionIds, null, null);

                // build the boolean return statement
                boolean isCheckPhase = phase == PhaseType.Check || (phase == PhaseType.Solve && !evalPhaseInstructions.isEmpty());
                // The final return differs by phase. Check always ends with return true. Solve
                // ends with return true only when it produced at least one statement, so an empty
                // Solve phase returns false. Test, whose method returns String[], ends with return
                // null.
                boolean isTestPhase = phase == PhaseType.Test;
                Statement returnStmt = new ReturnStmt(isTestPhase ? new NullLiteralExpr() : new BooleanLiteralExpr(isCheckPhase));

                // append the instructions followed by the return statement
                statements.addAll(evalPhaseInstructions);
                // The return is appended after the generated instructions so every check runs
                // before the method reports its default result.
                statements.add(returnStmt);
            }
        }
    }

    /*------------------------------------------------------------*/
    /*                          Write                             */
    /*------------------------------------------------------------*/

    private void writeTemplate() {
        // The whole tree is rendered to source text once here, so nodes added afterwards would not
        // reach the file.
        String text = unit.toString();
        FileUtils.writeText(templateFile, text, false, "utf-8");
    }

    /*------------------------------------------------------------*/
    /*                          Utils                             */
    /*------------------------------------------------------------*/

    /* 
    Finds the method by the name
     */
    private MethodDeclaration findMethod(String methodName) {
        // Only the first type of the unit is searched, which is the Template class built by
        // buildSkeleton. The first method with a matching name wins.
        TypeDeclaration type = unit.getTypes().get(0);
        for (BodyDeclaration decl : type.getMembers()) {
            if (decl instanceof MethodDeclaration) {
                MethodDeclaration m = (MethodDeclaration) decl;
                if (m.getName().equals(methodName)) {
                    return m;
                }
            }
        }
        // Reached when no method of the class has that name.
        throw new RuntimeException("Method not found");
    }

    /*
    Parse the parameters arguments pairs
     */
    private List<String[]> parseArgPairs(Map<String, Object> instructionInfo, String types) {
        // Pairs each indexed value with its declared parameter type. Types come from a list such
        // as "int, String", split on commas and spaces into int and String. Values are read from
        // keys "0", "1", ... until a key is missing. With {"0": "5", "1": "abc"} the result is
        // [int, 5] then [String, abc].
        List<String[]> ret = new LinkedList<>();
        StringTokenizer stringTokenizer = new StringTokenizer(types, ", ");

        int i=0;
        // The number of pairs is set by the consecutive indexed keys, not by the type list. A gap
        // stops the loop, and more keys than types makes nextToken throw NoSuchElementException.
        while (instructionInfo.containsKey(i+"")) {
            String[] pair = new String[2];
            pair[0] = stringTokenizer.nextToken();
            pair[1] = (String) instructionInfo.get(i+"");
            ret.add(pair);
            i++;
        }

        return ret;
    }

    /*
    Reads the values stored under the keys "0" to "size - 1"
    */
    private List<String> readIndexedValues(Map<String, Object> instructionInfo, int size) {
        // Unlike parseArgPairs, the count is given by the caller. A missing key within 0 to size -
        // 1 adds null to the list.
        List<String> ret = new LinkedList<>();

        for (int i = 0; i < size;  i++) {
            ret.add((String) instructionInfo.get(String.valueOf(i))); 
        }
        return ret;
    }


    /*------------------------------------------------------------*/
    /*                          For Evals                         */
    /*------------------------------------------------------------*/

    /**
     * This inits the methods for a specific evaluation. 
     * It modifies the getProperties to add a new entry to the list and creates the new 
     * check, solve and test methods
     */
    private Map<PhaseType, MethodDeclaration> createEvalMethods(
        int id, int parentId, String file,
        String hint, String description, double maxMark,
        List<Integer> dependencies
    ) {
        // Every property entry is tagged with this same category.
        String property = "Functionality";

        // Members of the Template class. The three new methods are appended after whatever members
        // it already has.
        TypeDeclaration type = unit.getTypes().get(0);
        List<BodyDeclaration> members = type.getMembers();

        // modify the getProperties method
        List<Statement> getPropertiesStatements = findMethod("getProperties").getBody().getStmts();
        // this is the new adding to the properties list
        MethodCallExpr newMethodCallExpr = new MethodCallExpr();
        // Wraps the call properties.add(new Object[]{...}) as a statement for this property.
        ExpressionStmt newAddStatement = new ExpressionStmt(newMethodCallExpr);

        List<Expression> newAddMethodArgs = new LinkedList<>();

        ArrayCreationExpr newArrayExpr1 = new ArrayCreationExpr();
        ClassOrInterfaceType newClassType = new ClassOrInterfaceType("Object");
        ArrayInitializerExpr arrayInit = new ArrayInitializerExpr(); 

        List<Expression> newArrayValues = new LinkedList<>();
        List<Expression> newDependenciesArrayValues = new LinkedList<>();

        // Inserted just before the last statement, the return, so entries accumulate in order.
        // After ids 1 and 2 the body is: the declaration, the add for Eval1, the add for Eval2,
        // then the return.
        getPropertiesStatements.add(getPropertiesStatements.size()-1, newAddStatement);
        newMethodCallExpr.setScope(new NameExpr("properties"));
        newMethodCallExpr.setName("add");
        newMethodCallExpr.setArgs(newAddMethodArgs);

        newAddMethodArgs.add(newArrayExpr1);
        newArrayExpr1.setType(newClassType);
        newArrayExpr1.setArrayCount(1);
        newArrayExpr1.setInitializer(arrayInit);
        // Entry layout by index: 0 the "Eval" + id name; 1 the property category; 2 the parent's
        // "Eval" name, or null when parentId is 0; 3 a String[] of dependency names; 4 file, 5
        // hint and 6 description, all three escaped; 7 maxMark as a double literal, e.g. 2.5.
        arrayInit.setValues(newArrayValues);

        // add the id
        newArrayValues.add(new StringLiteralExpr("Eval"+id));
        // add the property
        newArrayValues.add(new StringLiteralExpr(property));
        // add the parent id
        newArrayValues.add(parentId == 0 ? new NullLiteralExpr() : new StringLiteralExpr("Eval"+parentId));
        // add the dependencies
        newArrayValues.add(new ArrayCreationExpr(new ClassOrInterfaceType("String"), 1, new ArrayInitializerExpr(newDependenciesArrayValues)));
        // add the file
        newArrayValues.add(new StringLiteralExpr(escape(file)));
        // add the hint to complete the exercise
        newArrayValues.add(new StringLiteralExpr(escape(hint)));
        // add the description
        newArrayValues.add(new StringLiteralExpr(escape(description)));
        // add the max mark
        newArrayValues.add(new DoubleLiteralExpr(maxMark+""));

        // add those dependencies
        for (Integer dependency : dependencies) {
            // Fills the dependency array built above: dependencies [3, 4] give new
            // String[]{"Eval3", "Eval4"}, and an empty list gives an empty array.
            newDependenciesArrayValues.add(new StringLiteralExpr("Eval"+dependency));
        }

        // create the methods
        Map<PhaseType, MethodDeclaration> declarations = new Hashtable<>();

        // Check, Solve and Test methods each start with an empty body. fillEvalBodies appends
        // their statements and return later, reaching each body through this map keyed by phase.
        MethodDeclaration checkDeclaration = new MethodDeclaration();
        BlockStmt checkBlockStmt = new BlockStmt(new LinkedList());
        members.add(checkDeclaration);
        checkDeclaration.setModifiers(ModifierSet.PUBLIC);
        checkDeclaration.setName("checkEval" + id);
        // check and solve return boolean. test returns String[], matching the null or String[]
        // values its generated statements return.
        checkDeclaration.setType(new PrimitiveType(Primitive.Boolean));
        checkDeclaration.setBody(checkBlockStmt);
        declarations.put(PhaseType.Check, checkDeclaration);

        MethodDeclaration solveDeclaration = new MethodDeclaration();
        BlockStmt solveBlockStmt = new BlockStmt(new LinkedList());
        members.add(solveDeclaration);
        solveDeclaration.setModifiers(ModifierSet.PUBLIC);
        solveDeclaration.setName("solveEval" + id);
        solveDeclaration.setType(new PrimitiveType(Primitive.Boolean));
        solveDeclaration.setBody(solveBlockStmt);
        declarations.put(PhaseType.Solve, solveDeclaration);

        MethodDeclaration testDeclaration = new MethodDeclaration();
        BlockStmt testBlockStmt = new BlockStmt(new LinkedList());
        members.add(testDeclaration);
        testDeclaration.setModifiers(ModifierSet.PUBLIC);
        testDeclaration.setName("testEval" + id);
        testDeclaration.setType(new ReferenceType(new ClassOrInterfaceType("String"), 1));
        testDeclaration.setBody(testBlockStmt);
        declarations.put(PhaseType.Test, testDeclaration);

        return declarations;
    }

    /**
     * The text as the content of a Java string literal: backslashes, quotes and line breaks escaped
     */
    private static String escape(String text) {
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again. The text a"b followed by a newline becomes a\"b\n. A null text throws
        // NullPointerException.
        return text.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    }

    /*------------------------------------------------------------*/
    /*                         For instructions                  */
    /*------------------------------------------------------------*/

    /*
    Generates instructions based on instructionIds
    */
    private List<Statement> generateInstructions(int id, 
        PhaseType phase, List<Integer> instructionIds, 
        String checker, String policy) {
        
        // Statements are concatenated in instruction order, so a variable declared by one
        // instruction is in scope for later ones that name it. checker and policy are passed
        // unchanged to every instruction at this level.
        List<Statement> generatedInstructions = new LinkedList<>();

        // foreach instrucion id
        for (Integer instruction : instructionIds) {
            // find the type of data and the data it self
            InstructionType type = exerciseLogic.getInstructionType(id, phase, instruction);
            // Both lookups are keyed by property id, phase and instruction id.
            Map<String, Object> instructionInfo = exerciseLogic.getInstructionInfo(id, phase, instruction);

            generatedInstructions.addAll(
                dispatchInstruction(id, phase, instruction, type, instructionInfo, checker, policy));
        }

        return generatedInstructions;
    }


    /*------------------------------------------------------------*/
    /*               Instructions generation methods              */
    /*------------------------------------------------------------*/

    /*
    Redirects the instruction to a specific method. This method expects:
    @id: the evalId (j)
    @phase: the phase in which this instruction resides. One of Check, Solve, Test
    @instructionId: the id of the instruction inside the phase
    @checker: can be null if instruction does not reside inside a list
    @policy: the iterable policy of the enclosing list
    */
    private List<Statement> dispatchInstruction(int id, PhaseType phase,
        int instructionId, InstructionType type, Map<String, Object> instructionInfo,
        String checker, String policy) {

        // id, phase and instructionId are needed only by the List branch, which looks up the
        // list's child instructions.
        List<Statement> generatedCode;

        // based on the type redirect to a specific method
        if (type == InstructionType.Void) {
            generatedCode = voidInstructions(instructionInfo, checker, policy);
        } else if (type == InstructionType.Primitive) {
            generatedCode = primitiveInstructions(instructionInfo, checker, policy);
        } else if (type == InstructionType.Object) {
            generatedCode = objectInstructions(instructionInfo, checker, policy);
        } else if (type == InstructionType.List) {
            generatedCode = listInstructions(id, phase, instructionId, instructionInfo, checker, policy);
        } else if (type == InstructionType.Array) {
            generatedCode = arrayInstructions(instructionInfo, checker, policy);
        } else if (type == InstructionType.ManualTest) {
            generatedCode = manualTestInstructions(instructionInfo, checker, policy);
        } else if (type == InstructionType.GenerationTest) {
            generatedCode = generatedTestInstructions(instructionInfo, checker, policy);
        } else {
            // Any InstructionType without a branch here stops generation with an exception.
            throw new RuntimeException("Instruction type unknown");
        }

        return generatedCode;
    }


    /*
    Generates statements in the form:

    class.method(arg0, ... , argN);
    */
    private List<Statement> voidInstructions(Map<String, Object> instructionInfo,
        String checker, String policy) {
        
        List<Statement> statements = new LinkedList<>();

        // Emits the call alone as a statement and discards its result. checker and policy are
        // unused because nothing is checked.
        MethodCallExpr call = buildCall(instructionInfo);
        ExpressionStmt stmt = new ExpressionStmt(call);
        statements.add(stmt);
        return statements;
    }

    /*
    Generates statements in the form:

    if (!(expression comparator value)) ...

    e.g:

     if(...) {return false;} || if(...) {variable = false; break;} || if(...) {continue;}
    */
    private List<Statement> primitiveInstructions(Map<String, Object> instructionInfo,
        String checker, String policy) {

        List<Statement> statements = new LinkedList<>();

        // A failed comparison yields false: return false at top level, or the flag update or
        // continue inside a list.
        Statement ifStmt = comparisonIf(instructionInfo, checker, policy,
            new BooleanLiteralExpr(false));
        statements.add(ifStmt);
        return statements;
    }

    /*
    Generates statements in the form:

    final type objectName = class.method(arg0, ... argN);

    and (optional)

    if (objectName == null) {return false}. 
    */
    private List<Statement> objectInstructions(Map<String, Object> instructionInfo,
        String checker, String policy) {

        List<Statement> statements = new LinkedList<>();
        // Boolean.parseBoolean accepts "true" in any case. Anything else, including a missing key,
        // skips the null check.
        boolean checkNull = Boolean.parseBoolean((String) instructionInfo.get("mustExist"));
        // Declares the call result as a final variable named by objectName, so later instructions
        // can pass it by name.
        Statement callStmt = instructionStmt(instructionInfo);
        statements.add(callStmt);

        if (checkNull) {
            // Placed after the declaration because it tests the variable just declared.
            Statement nullCheckStmt = nullCheckIf(instructionInfo, checker, policy);
            statements.add(nullCheckStmt);
        }

        return statements;
    }

    /*
    Generates:

    boolean nameChecker = !policy.contains(" one ");
    for (Data name : class.method(arg0, ... argN)) {
        child statements...
        [nameChecker = ...; break;]   (when the policy does not contain " all ")
    }
    if (nameChecker == false) ...
    */
    private List<Statement> listInstructions(int id, PhaseType phase, int instructionId,
        Map<String, Object> instructionInfo, String checker, String policy) {

        List<Statement> stmts = new LinkedList<>();
        // objectName names the loop variable and the flag is named from it: objectName fields
        // gives fieldsChecker.
        String newName = (String) instructionInfo.get("objectName");
        String nestedChecker = newName + "Checker";
        // The policy is matched only by the substrings " all " and " one ", spaces included.
        String nestedPolicy = (String) instructionInfo.get("iterablePolicy");
        ForeachStmt foreach = buildForeach(instructionInfo);
        // The foreach body starts empty and receives the children's statements. Children get this
        // list's flag and policy, so their failures update the flag, break or continue rather than
        // return.
        BlockStmt body = (BlockStmt) foreach.getBody();

        // get the statements for the list's children
        List<Statement> iterableStmts =
            generateInstructions(id, phase, exerciseLogic.getActiveChildInstructionIds(id, phase, instructionId),
             nestedChecker, nestedPolicy);

        // build the checker expressions
        boolean lastPolicyOne = !nestedPolicy.contains(" one ");
        // The flag starts false under a " one " policy and true otherwise.
        ExpressionStmt iterableChecker = declareVariable(false, "boolean", nestedChecker, new BooleanLiteralExpr(lastPolicyOne));
        // After the loop, a false flag is a failure handled with this list's enclosing checker and
        // policy. Nested lists therefore pass failures outward one level at a time.
        Statement iterableIf = flagCheckIf(nestedChecker, checker, policy, new BooleanLiteralExpr(false));

        // Output order: flag declaration, then the loop, then the flag check.
        stmts.add(iterableChecker);
        stmts.add(foreach);

        // fill the body of the foreach
        body.setStmts(iterableStmts);

        // we should break out if all fails or succeeds
        if (!nestedPolicy.contains(" all ")) {
            // Without " all ", reaching the end of the body means the element passed every child
            // check, and the appended flag = !lastPolicyOne; break; ends the loop. Under " one ",
            // failing elements continue and the first passing one sets the flag true and breaks.
            // Under " all ", the first failure sets the flag false and breaks, while passing
            // elements just go on to the next.
            iterableStmts.addAll(breakAssignment(nestedChecker, !lastPolicyOne));
        }

        stmts.add(iterableIf);

        // add the iterable statements and return it
        return stmts;
    }

    /*
    Generates: 

    final Data[] newName = {...};

    And it sets the name so it can be used in further instructions
     */
    private List<Statement> arrayInstructions(Map<String, Object> instructionInfo,
        String checker, String policy) {

        List<Statement> blockStmts = new LinkedList<>();
        // Declares a final array whose elements are literals or names of earlier variables.
        // Nothing is checked, so checker and policy are unused.
        Statement arrayDecl = arrayDeclStmt(instructionInfo);

        blockStmts.add(arrayDecl);
        return blockStmts;
    }

    /*
    Generates:

    if (!(expression comparator value)) ... returning new String[]{"0", "1"}
    */
    private List<Statement> manualTestInstructions(Map<String, Object> instructionInfo,
        String checker, String policy) {

        List<Statement> stmts = new LinkedList<>();
        // These two values become the String[] returned on failure at top level.
        String first = (String) instructionInfo.get("0");
        String second = (String) instructionInfo.get("1");

        ArrayCreationExpr arrCreate = new ArrayCreationExpr();
        ClassOrInterfaceType classType = new ClassOrInterfaceType("String");
        ArrayInitializerExpr arrInit = new ArrayInitializerExpr(); 
        List<Expression> newArrayValues = new LinkedList<>();

        arrCreate.setType(classType);
        arrCreate.setArrayCount(1);
        arrCreate.setInitializer(arrInit);
        arrInit.setValues(newArrayValues);

        newArrayValues.add(new StringLiteralExpr(first));
        newArrayValues.add(new StringLiteralExpr(second));

        // comparisonIf also builds the compared call from this same map, so keys "0" and "1" are
        // read there as call arguments too, paired with the parameter types at index 5 of
        // instructionInfo.
        Statement comparison = comparisonIf(instructionInfo, checker, policy, arrCreate);

        stmts.add(comparison);
        return stmts;
    }

    /*
    Generates, for each test case id: 

    if (!(super.tester.executeTestCases("testCaseId") comparator value)) ... returning new String[]{"testCaseId"}
     */
    private List<Statement> generatedTestInstructions(Map<String, Object> instructionInfo,
        String checker, String policy) {

        List<Statement> stmts = new LinkedList<>();
        String testCaseIdStr = (String) instructionInfo.get("testCasesIds");

        // An empty id list produces no statements.
        if (testCaseIdStr.isEmpty()) {
            // in case we don't have test to be run
            return stmts;
        } 

        // Ids are separated by a comma and a space: "t1, t2" yields two checks.
        String[] testCaseIds = testCaseIdStr.split(", ");

        // A copy, so overriding "instructionInfo" and "0" below leaves the caller's map unchanged.
        // Hashtable rejects null values, so the source map must hold none.
        Map<String, Object> generatedTestInfo = new Hashtable<>(instructionInfo);
        // Describes the call in the same layout as instructionInfo: index 1 the owner, 3 the
        // return type, 4 the method name, 5 the parameter types. This gives
        // super.tester.executeTestCases(String) returning double.
        String[] testMethodInfo = new String[]{"Method", "Tester", "public", "double", "executeTestCases", "String"};
        generatedTestInfo.put("instructionInfo", testMethodInfo);

        // create the result comparison value
        for (String testCaseId : testCaseIds) {
            // create the array holding the test case id
            ArrayCreationExpr arrCreate = new ArrayCreationExpr();
            ClassOrInterfaceType classType = new ClassOrInterfaceType("String");
            ArrayInitializerExpr arrInit = new ArrayInitializerExpr(); 
            List<Expression> newArrayValues = new LinkedList<>();

            arrCreate.setType(classType);
            arrCreate.setArrayCount(1);
            arrCreate.setInitializer(arrInit);
            arrInit.setValues(newArrayValues);

            // Each check returns only its own id, e.g. new String[]{"t2"} when t2 fails at top
            // level.
            newArrayValues.add(new StringLiteralExpr(testCaseId));

            // set the parameters to be passed to the comparator method
            generatedTestInfo.put("0", testCaseId);

            // build the the comparison statement
            Statement comparison = comparisonIf(generatedTestInfo, checker, policy, arrCreate);
            // Key "0" is overwritten for each id before comparisonIf reads it as the single String
            // argument.
            stmts.add(comparison);
        }

        return stmts;
    }

    /*------------------------------------------------------------*/
    /*                      Instructions blocks                   */
    /*------------------------------------------------------------*/

    /*
    Generates :
    final type objectName = object.method(arg0, arg1, argn) 
     */
    private ExpressionStmt instructionStmt(Map<String, Object> instructionInfo) {
        // instructionInfo describes the called method, and objectName names the declared result.
        String[] instruction = (String[]) instructionInfo.get("instructionInfo");
        String owner = (String) instructionInfo.get("objectName");
        List<String[]> instructionArgs = parseArgPairs(instructionInfo, instruction[5]);
        return callStmt(instruction, owner, instructionArgs);
    }

    /* 
    Generates :
    final type objectName = object.call(arg0, ... argn); 
     */
    private ExpressionStmt callStmt(String[] instruction, String objName, List<String[]> args) {
        // The declared type is the call's return type at index 3, and the variable is final, so
        // later statements only read it.
        return declareVariable(true, instruction[3], objName, buildMethodCall(instruction, args));
    }
    
    /** 
    Generates:
    type name = value
     */
    private ExpressionStmt declareVariable(boolean isFinal, String variableType, String name, Expression initialization) {
        VariableDeclarationExpr nVarDeclExpr = new VariableDeclarationExpr();
        ExpressionStmt vdStmt = new ExpressionStmt(nVarDeclExpr);
        List<VariableDeclarator> nArrVarDeclarators = new LinkedList<>();
        VariableDeclarator nArrVarDecl = new VariableDeclarator();
        VariableDeclaratorId nArrVarDeclId = new VariableDeclaratorId();

        // Call results are declared final. The list flags from listInstructions are not, because
        // the generated loops reassign them.
        if (isFinal) {
            nVarDeclExpr.setModifiers(ModifierSet.FINAL);
        }

        // Every type, primitive or not, is given as a ClassOrInterfaceType built from its name
        // string.
        nVarDeclExpr.setType(new ClassOrInterfaceType(variableType));
        nVarDeclExpr.setVars(nArrVarDeclarators);
        nArrVarDeclarators.add(nArrVarDecl);

        nArrVarDecl.setId(nArrVarDeclId);
        nArrVarDeclId.setName(name);
        nArrVarDecl.setInit(initialization);
        return vdStmt;
    }

    /*
    Generates:

    for (type objectName: object.method(arg0, ... argn)) {
        //statements
    } 
     */
    private ForeachStmt buildForeach(Map<String, Object> instructionInfo) {

        ForeachStmt foreachStmt = new ForeachStmt();
        String[] declInfo = (String[]) instructionInfo.get("instructionInfo");
        String objectName = (String) instructionInfo.get("objectName");

        // get the type of object the for should iterate over
        String type = declInfo[3].replace("[]", ""); // clears the [], thus the each
        // The loop variable type is the call's return type with every "[]" removed: Field[] gives
        // Field, so the loop walks the elements of the returned array.
        VariableDeclaratorId nDeclId = new VariableDeclaratorId(objectName);
        VariableDeclarator nDeclExpr = new VariableDeclarator(nDeclId);
        List<VariableDeclarator> nArgsDecl = new LinkedList<>();
        ClassOrInterfaceType nType = new ClassOrInterfaceType(type);
        VariableDeclarationExpr nVarDecl0 = new VariableDeclarationExpr(nType, nArgsDecl);
        List<String[]> nArgs = parseArgPairs(instructionInfo, declInfo[5]);
        // The body starts empty, and listInstructions later sets its statements.
        BlockStmt nBlockStmt = new BlockStmt(new LinkedList<Statement>());

        nArgsDecl.add(nDeclExpr);
        foreachStmt.setVariable(nVarDecl0);
        foreachStmt.setIterable(buildMethodCall(declInfo, nArgs));
        foreachStmt.setBody(nBlockStmt);

        return foreachStmt;
    }

    /*
    Generates: 

    final Data[] result7 = {result9, result8};
     */
    private ExpressionStmt arrayDeclStmt(Map<String, Object> instructionInfo) {
        String objectName = (String) instructionInfo.get("objectName");
        String arrayType = (String) instructionInfo.get("arrayType");
        // arraySize must be a decimal integer string, or Integer.parseInt throws
        // NumberFormatException.
        int size = Integer.parseInt((String) instructionInfo.get("arraySize"));
        // Element names are read from keys "0" to arraySize - 1.
        List<String> names = readIndexedValues(instructionInfo, size);

        ExpressionStmt arrayDecl = arrayDeclare(objectName, arrayType, names);
        return arrayDecl;
    }

    /*
    This method declares the array initialization.
    Generates: 

    final Data[] result7 = {result9, result8};
    */
    private ExpressionStmt arrayDeclare(String name, String arrayType, List<String> names) {
        VariableDeclarationExpr nArrVarDeclExpr = new VariableDeclarationExpr();
        ExpressionStmt vdStmt = new ExpressionStmt(nArrVarDeclExpr);
        List<VariableDeclarator> nArrVarDeclarators = new LinkedList<>();
        VariableDeclarator nArrVarDecl = new VariableDeclarator();
        VariableDeclaratorId nArrVarDeclId = new VariableDeclaratorId();

        nArrVarDeclExpr.setModifiers(ModifierSet.FINAL);
        // One array dimension is added to the element type: arrayType Field gives Field[].
        nArrVarDeclExpr.setType(new ReferenceType(new ClassOrInterfaceType(arrayType), 1));
        nArrVarDeclExpr.setVars(nArrVarDeclarators);
        nArrVarDeclarators.add(nArrVarDecl);

        nArrVarDecl.setId(nArrVarDeclId);
        nArrVarDeclId.setName(name);
        // Element expressions depend on arrayType; see buildArrayInit.
        nArrVarDecl.setInit(buildArrayInit(arrayType, names));

        return vdStmt;
    }

    /*------------------------------------------------------------*/
    /*                     If instruction blocks                  */
    /*------------------------------------------------------------*/

    /*
    Generates:

    if(result4 == null) {
        return false;
    } 
     */
    private IfStmt nullCheckIf(Map<String, Object> instructionInfo, String checker, String policy) {
        BinaryExpr nullCheckExpr = new BinaryExpr();
        String objectName = (String) instructionInfo.get("objectName");

        // Tests the variable declared under the same objectName by instructionStmt.
        nullCheckExpr.setLeft(new NameExpr(objectName));
        nullCheckExpr.setOperator(BinaryExpr.Operator.equals);
        nullCheckExpr.setRight(new NullLiteralExpr());

        // A null object counts as a failure with result false.
        IfStmt stmt = ifWithBody(nullCheckExpr, checker, policy, new BooleanLiteralExpr(false));
        return stmt;
    }

    /*
    Generates:

    if(!(variable operator value)) {
        command
    }
     */
    private IfStmt comparisonIf(Map<String, Object> instructionInfo, String checker, String policy, Expression condition) {

        // Builds if (!(call op value)) and its failure branch, with the call made from the info
        // map. condition is what that branch returns at top level. For owner Tester, return type
        // int, sign >= and value 3 this gives if (!(super.tester.m() >= 3)) return false;.
        MethodCallExpr toCompare = buildCall(instructionInfo);
        // The call's return type at index 3 selects between an equals-based and an operator-based
        // comparison.
        String type = ((String[]) instructionInfo.get("instructionInfo"))[3];
        String operator = (String) instructionInfo.get("sign");
        String value = (String) instructionInfo.get("value");

        EnclosedExpr ee = new EnclosedExpr();
        // The negation wraps the parenthesized comparison, so the if fires when the expected
        // relation does not hold.
        UnaryExpr un = new UnaryExpr(ee, UnaryExpr.Operator.not);

        if (type.equals("String") || type.equals("Object")) {
            // the evaluation expression is matched using string methods
            MethodCallExpr nMethodCallExpr = new MethodCallExpr();
            List<Expression> nMCAArgs = new LinkedList<>();

            nMethodCallExpr.setScope(toCompare);
            nMethodCallExpr.setName("equals");
            nMethodCallExpr.setArgs(nMCAArgs);

            // String compares against a string literal; Object compares against a variable named
            // by value.
            nMCAArgs.add(type.equals("String") ? new StringLiteralExpr(value) : new NameExpr(value));

            // Only == and != are accepted here. != becomes !call.equals(x), giving if
            // (!(!call.equals(x))).
            if (operator.equals("==")) {
                ee.setInner(nMethodCallExpr);
            } else if (operator.equals("!=")) {
                UnaryExpr negation = new UnaryExpr(nMethodCallExpr, UnaryExpr.Operator.not);
                ee.setInner(negation);
            } else {
                throw new RuntimeException("Sign unknown");
            }
        } else {
            // evaluation through the use of primitive operations
            BinaryExpr nCompareExpr = new BinaryExpr();
            // The six relational signs map to their operators; any other sign throws.
            BinaryExpr.Operator bOp;

            // define the comparison operator
            if (operator.equals("<")) {
                bOp = BinaryExpr.Operator.less;
            } else if (operator.equals("<=")) {
                bOp = BinaryExpr.Operator.lessEquals;
            } else if (operator.equals("==")) {
                bOp = BinaryExpr.Operator.equals;
            } else if (operator.equals("!=")) {
                bOp = BinaryExpr.Operator.notEquals;
            } else if (operator.equals(">=")) {
                bOp = BinaryExpr.Operator.greaterEquals;
            } else if (operator.equals(">")) {
                bOp = BinaryExpr.Operator.greater;
            } else {
                throw new RuntimeException("Sign unknown");
            }

            nCompareExpr.setLeft(toCompare);
            nCompareExpr.setOperator(bOp);

            // figure the constant type
            if (type.equals("byte") || type.equals("short") || type.equals("int")) {
                nCompareExpr.setRight(new IntegerLiteralExpr(value));
            } else if (type.equals("long")) {
                // An L suffix is added to the text, so 10 becomes 10L.
                nCompareExpr.setRight(new LongLiteralExpr(value + "L"));
            } else if (type.equals("boolean")) {
                nCompareExpr.setRight(new IntegerLiteralExpr(value));
            } else if (type.equals("double") || type.equals("float")) {
                nCompareExpr.setRight(new IntegerLiteralExpr(value));
            } else if (type.equals("char")) {
                nCompareExpr.setRight(new CharLiteralExpr(value));
            } else if (type.equals("Class")) {
                nCompareExpr.setRight(new IntegerLiteralExpr(value));
            } else {
                // Return types not listed above stop generation.
                throw new RuntimeException("Type unknown");
            }

            ee.setInner(nCompareExpr);
        }

        IfStmt ifStmt = ifWithBody(un, checker, policy, condition);
        return ifStmt;
    }


    /*
    Generates:

    if(variable == false) {
        command
    } 
     */
    private IfStmt flagCheckIf(String flagName, String checker, String policy, Expression result) {
        // Tests a list flag declared by listInstructions.
        BinaryExpr nullCheckExpr = new BinaryExpr();
        nullCheckExpr.setLeft(new NameExpr(flagName));
        nullCheckExpr.setOperator(BinaryExpr.Operator.equals);
        nullCheckExpr.setRight(new BooleanLiteralExpr(false));

        IfStmt stmt = ifWithBody(nullCheckExpr, checker, policy, result);
        return stmt;
    }

    /*
    Generates:

    if(expression) 
        {"return" | {variable = false; break} | "continue"};
    ;
    
    The last condition depends on the checker:
    	if checker is null then return the given expression,
        if policy contains " all " then variable = false, break
        otherwise continue
    */
    private IfStmt ifWithBody(Expression cond, String checker, String policy, Expression expression) {

        // The if never gets an else branch; only the then branch is set below.
        IfStmt stmt = new IfStmt(cond, null, null);

        // A null checker means the statement is not inside a list, so the given expression is
        // returned directly.
        if (checker == null) {
            Statement failureReason = new ReturnStmt(expression);
            stmt.setThenStmt(failureReason);
        } else {
            // Inside a list, a policy containing " all " sets the flag false and breaks out of the
            // loop. Otherwise the current element is skipped with continue.
            Statement breakReason = policy.contains(" all ") ?
                new BlockStmt(breakAssignment(checker, false)) : new ContinueStmt();
            stmt.setThenStmt(breakReason);
        }

        return stmt;
    }

    /*------------------------------------------------------------*/
    /*                      Instructions Utils                    */
    /*------------------------------------------------------------*/

    /*
    Generates:

    var = value;
    break;
     */
    private List<Statement> breakAssignment(String varName, boolean value) {
        List<Statement> stmts = new LinkedList<>();

        // Plain assignment of a boolean literal, e.g. fieldsChecker = false; then break; follows.
        AssignExpr booleanModification = new AssignExpr(new NameExpr(varName), new BooleanLiteralExpr(value), AssignExpr.Operator.assign);
        ExpressionStmt boolModStmt = new ExpressionStmt(booleanModification);

        BreakStmt breakStmt = new BreakStmt();

        stmts.add(boolModStmt);
        stmts.add(breakStmt);
        return stmts;
    }

    /*
    Builds a method call based on the instruction info
     */
    private MethodCallExpr buildCall(Map<String, Object> instructionInfo) {
        // Shortcut for buildMethodCall with the arguments parsed from the same info map.
        String[] instruction = (String[]) instructionInfo.get("instructionInfo");
        List<String[]> instructionArgs = parseArgPairs(instructionInfo, instruction[5]);
        return buildMethodCall(instruction, instructionArgs);
    }

    /*
    Builds a method call based on the instruction info
    */
    private MethodCallExpr buildMethodCall(String[] instruction, List<String[]> args) {
        MethodCallExpr nMethCall = new MethodCallExpr();
        String owner = instruction[1];
        String methodName = instruction[4];
        List<Expression> nMCAList = new LinkedList<>();

        // The owner at index 1 is lowercased and reached through super: Tester gives super.tester.
        // Index 4 is the method name.
        nMethCall.setScope(new NameExpr("super." + owner.toLowerCase()));
        nMethCall.setName(methodName);
        nMethCall.setArgs(nMCAList);

        // Each argument value is turned into an expression according to its declared type, in
        // parameter order.
        for (int i = 0, size = args.size(); i < size; i++) {
            String[] arg = args.get(i);
            String type = arg[0];
            String instance = arg[1];

            if (type.equals("String")) {
                nMCAList.add(new StringLiteralExpr(instance));
            } else if (type.equals("byte") || type.equals("short") || type.equals("int")) {
                // byte, short and int values all become integer literals.
                nMCAList.add(new IntegerLiteralExpr(instance));
            } else if (type.equals("long")) {
                nMCAList.add(new LongLiteralExpr(instance));
            } else if (type.equals("boolean")) {
                // boolean values are parsed, so anything but "true" in any case becomes false.
                nMCAList.add(new BooleanLiteralExpr(Boolean.parseBoolean(instance)));
            } else if (type.equals("double") || type.equals("float")) {
                nMCAList.add(new DoubleLiteralExpr(instance));
            } else if (type.equals("char")) {
                nMCAList.add(new CharLiteralExpr(instance));
            } else if (type.equals("Class") || // this are object types
                type.equals("Field") ||
                type.equals("Constructor") ||
                type.equals("Method") ||
                type.equals("Parameter") ||
                type.equals("Type") ||
                type.equals("TypeVariable") ||
                type.endsWith("[]")
                ) {
                // Reflection types and array types cannot be written as literals, so the value is
                // taken as the name of a variable declared by an earlier instruction.
                nMCAList.add(new NameExpr(instance));
            } else {
                // Any other parameter type stops generation, with the type named in the message.
                throw new RuntimeException("Parameter type not contemplated: " + type);
            }
        }

        return nMethCall;
    }

    /*
    Builds the Array init variable
     */
    private ArrayInitializerExpr buildArrayInit(String arrayType, List<String> paramNames) {
        ArrayInitializerExpr arrInit = new ArrayInitializerExpr();
        List<Expression> nArrayValues = new LinkedList<>();

        arrInit.setValues(nArrayValues);

        for (String paramName: paramNames) {
            // String elements become string literals, char elements char literals, and any other
            // type a reference to a variable of that name. ["result9", "result8"] with type Field
            // gives {result9, result8}.
            nArrayValues.add(arrayType.equals("String") ? new StringLiteralExpr(paramName)
                : arrayType.equals("char") ? new CharLiteralExpr(paramName) : new NameExpr(paramName));
        }

        return arrInit;
    }
}
