/*
 * Collects the public and protected methods declared directly by one class, orders them by name,
 * and answers queries over that list. The constructor filters and sorts once, so the list does not
 * change after construction. getMethodNames returns each distinct name once. describeMethods turns
 * every overload of one name into a five-string row, with the rows ordered by declaration text.
 * Type names in those rows are simple names, and a leading java.lang prefix is removed where one
 * is present.
 */
package app.introspect;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Parameter;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Provides information about the methods of a class.
 */
public class MethodInspector
{
    /**
     * The class whose declared methods are read; only setupMethods uses it.
     */
    private final Class type;
    /**
     * Holds the filtered methods in name order once the constructor has run; setupMethods replaces
     * this initial empty list.
     */
    private List methods = new LinkedList();

    public MethodInspector(Class type)
    {
        super();
        this.type = type;
        setupMethods();
    }

    private void setupMethods()
    {
        // getDeclaredMethods gives only methods declared by this class, not inherited ones, and in
        // no guaranteed order, which is why a sort follows.
        Method[] members = type.getDeclaredMethods();
        List publicMembers = filterPublic(members);
        methods = sortByName(publicMembers);
    }

    // Keeps public and protected methods
    private List filterPublic(Method[] members)
    {
        List ret = new LinkedList();
        for (Method instance : members) {
            int modifiers = instance.getModifiers();
            // Private and package-private methods fail both tests and are dropped.
            if (Modifier.isPublic(modifiers) || Modifier.isProtected(modifiers)) {
                ret.add(instance);
            }
        }
        return ret;
    }

    /**
     * Insertion sort: each method goes before the first entry whose name compares greater, so
     * equal names keep their input order. Inserting b into [a, b, c] stops at c and gives [a, b,
     * b, c], with the new b after the old one. The cost grows with the square of the method count.
     */
    private List sortByName(List members)
    {
        List ret = new LinkedList();

        final Iterator instances = members.iterator();
        while (instances.hasNext()) {
            Method newMember = (Method) instances.next();
            String name = newMember.getName();
            int place = 0;

            final Iterator instances2 = ret.iterator();
            while (instances2.hasNext()) {
                Method other = (Method) instances2.next();
                String otherName = other.getName();
                // compareTo orders by character code, so upper case sorts before lower case and
                // "Zeta" comes before "alpha".
                if (otherName.compareTo(name) > 0) {
                    break;
                }
                place++;
            }
            ret.add(place, newMember);
        }
        return ret;
    }

    /**
     * The same insertion sort as sortByName, keyed on toGenericString instead. That text holds
     * modifiers, return type and parameter types, so overloads that share a name are ordered by
     * their full declaration.
     */
    private List sortByGenericString(List members)
    {
        List ret = new LinkedList();

        final Iterator instances = members.iterator();
        while (instances.hasNext()) {
            Method newMember = (Method) instances.next();
            String name = newMember.toGenericString();
            int place = 0;

            final Iterator instances2 = ret.iterator();
            while (instances2.hasNext()) {
                Method other = (Method) instances2.next();
                String otherName = other.toGenericString();
                if (otherName.compareTo(name) > 0) {
                    break;
                }
                place++;
            }

            ret.add(place, newMember);
        }
        return ret;
    }

    /**
     * Walks the name-sorted list and skips names already added, so overloads contribute one entry
     * and the result stays in ascending order. It is empty when the class declares no public or
     * protected methods.
     */
    public List getMethodNames()
    {
        List ret = new LinkedList();
        Iterator members = methods.iterator();
        while (members.hasNext()) {
            Method method = (Method) members.next();
            String name = method.getName();
            if (ret.contains(name)) {
                continue;
            }
            ret.add(name);
        }
        return ret;
    }

    /**
     * Returns one String[] per public or protected overload with exactly this name; a name with no
     * match gives an empty list.
     */
    public List describeMethods(String name)
    {
        List ret = new LinkedList();
        List members = findMethodsNamed(name);
        members = sortByGenericString(members);
        Iterator instances = members.iterator();
        while (instances.hasNext()) {
            Method method = (Method) instances.next();
            String[] description = describeMethod(method);
            ret.add(description);
        }
        return ret;
    }

    private List findMethodsNamed(String name)
    {
        List ret = new LinkedList();
        Iterator members = methods.iterator();
        while (members.hasNext()) {
            Method method = (Method) members.next();
            String current = method.getName();
            if (!(current.equals(name))) {
                continue;
            }
            ret.add(method);
        }
        return ret;
    }

    /**
     * The row holds modifiers, return type, name, parameter types and parameter names, in that
     * order. For public int add(int a, int b) it is {"public", "int", "add", "int, int", "a, b"}
     * when the class file keeps parameter names; otherwise names read arg0, arg1 and so on.
     */
    private String[] describeMethod(Method method)
    {
        String modifiers = Modifier.toString(method.getModifiers());
        Class returnClass = method.getReturnType();
        String returnType = returnClass.getSimpleName();
        returnType = stripJavaLang(returnType);
        String name = method.getName();
        String paramsList = formatParamTypes(method);
        String paramsNames = formatParamNames(method);
        return new String[] { modifiers, returnType, name, paramsList, paramsNames };
    }

    private String formatParamTypes(Method method)
    {
        Parameter[] params = method.getParameters();
        // Returning early for a method without parameters keeps the substring below from being
        // called on an empty string with a negative end.
        if (params == null || params.length == 0) {
            return "";
        }

        String ret = "";
        for (int i = 0; i < params.length; i++) {
            Parameter param = params[i];
            Class paramClass = param.getType();
            String paramClassName = paramClass.getSimpleName();
            paramClassName = stripJavaLang(paramClassName);
            ret = ret + paramClassName + ", ";
        }
        // Each type is followed by ", ", so the last two characters are cut: "int, String, "
        // becomes "int, String".
        return ret.substring(0, ret.length() - 2);
    }

    private String formatParamNames(Method method)
    {
        Parameter[] params = method.getParameters();
        if (params == null || params.length == 0) {
            return "";
        }

        String ret = "";
        for (int i = 0; i < params.length; i++) {
            Parameter param = params[i];
            String paramName = param.getName();
            ret = ret + paramName + ", ";
        }
        // Same trimming as formatParamTypes: "a, b, " becomes "a, b".
        return ret.substring(0, ret.length() - 2);

    }

    /**
     * Removes a leading "java.lang." and then, if present, a following "reflect.".
     * "java.lang.String" becomes "String", "java.lang.reflect.Method" becomes "Method", and other
     * names come back unchanged.
     */
    private String stripJavaLang(String string)
    {
        String ret = string;
        if (ret.startsWith("java.lang.")) {
            ret = ret.substring("java.lang.".length());
            if (ret.startsWith("reflect.")) {
                ret = ret.substring("reflect.".length());
            }
        }
        return ret;
    }
}
