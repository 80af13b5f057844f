package brirara.misc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * Static helpers shared by the assessment classes and by the generated assessors.
 */
public class Misc {

	// This class is a static class and shouldn't be instanciated
	private Misc() {}

	/**
	 * Throws an IllegalArgumentException if the given object is null
	 */
	public static void checkNotNull(Object object) {
		if (object == null) {
			throw new IllegalArgumentException("Null value not allowed");
		}
	}

	/**
	 * @param dir - folder to look into (an empty list is returned if it doesn't exist)
	 * @param extensions - endings of the files to be listed, like ".class"
	 * @param recursive - whether the sub-folders are looked into
	 * @return - the files whose paths start with the path of dir, sorted by name
	 */
	public static List getFiles(File dir, String[] extensions, boolean recursive) {
		List files = new LinkedList();
		File[] children = dir.listFiles();
		if (children == null) {
			return files;
		}
		Arrays.sort(children);
		for (File child : children) {
			if (child.isDirectory()) {
				if (recursive) {
					files.addAll(getFiles(child, extensions, true));
				}
				continue;
			}
			for (String extension : extensions) {
				if (child.getName().endsWith(extension)) {
					files.add(child);
					break;
				}
			}
		}
		return files;
	}

	/**
	 * Gives the name that Class.forName understands for a type written as in the Java language,
	 * for instance "int[][]" gives "[[I" and "pkg.Foo[]" gives "[Lpkg.Foo;"
	 */
	public static String getTypeName(String typeName) {
		String prefix = "";
		String component = typeName.trim();
		while (component.endsWith("[]")) {
			prefix += "[";
			component = component.substring(0, component.length() - 2).trim();
		}
		if (prefix.isEmpty()) {
			return component;
		}
		String[] primitives = {"boolean", "byte", "char", "short", "int", "long", "float", "double"};
		String[] codes = {"Z", "B", "C", "S", "I", "J", "F", "D"};
		for (int i = 0; i < primitives.length; i++) {
			if (component.equals(primitives[i])) {
				return prefix + codes[i];
			}
		}
		return prefix + "L" + component + ";";
	}

	/**
	 * @return - the protocol prefix which turns a local path into an URL whose getFile() is that path
	 */
	public static String getURLFileProtocol() {
		return "file:";
	}

	/**
	 * Writes the text into the file, creating its parent folders when they are missing
	 */
	public static void write(File file, String text, boolean append) {
		try {
			File parent = file.getAbsoluteFile().getParentFile();
			if (parent != null) {
				parent.mkdirs();
			}
			Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), "utf-8");
			writer.write(text);
			writer.close();
		} catch (Exception e) {
			throw new RuntimeException("Cannot write the file " + file, e);
		}
	}

	/**
	 * Deletes the file, or the folder with all its content
	 */
	public static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/**
	 * Rounds the value half up to the given number of decimals
	 */
	public static double round(double value, int decimals) {
		return new BigDecimal(Double.toString(value)).setScale(decimals, RoundingMode.HALF_UP).doubleValue();
	}
}
