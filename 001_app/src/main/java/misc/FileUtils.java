package misc;

import brirara.misc.Misc;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Static helpers for the files and folders of the application and of the exercises.
 */
public final class FileUtils {

	private FileUtils() {
		// Not instantiable, the class is only used statically
	}

	/* Application */

	/**
	 * @return the path of the running jar followed by "!" and a separator, or the path of the
	 * classes folder followed by a separator
	 */
	public static String getAppPath() {
		try {
			// The code source is the running jar, or the classes folder when not run from a jar.
			File location = new File(FileUtils.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			String path = location.getAbsolutePath();
			// For example "/opt/app.jar" gives "/opt/app.jar!/".
			return path.endsWith(".jar") ? path + "!" + File.separator : path + File.separator;
		} catch (Exception ex) {
			throw new RuntimeException("Cannot find the application path", ex);
		}
	}

	public static String getUrlPrefix() {
		return Misc.getURLFileProtocol();
	}

	public static String getOsName() {
		return System.getProperty("os.name");
	}

	/* Read */

	/**
	 * @return the text of the file, or an empty text if the file doesn't exist
	 */
	public static String readText(File file, String encoding) {
		// Also empty for a folder, since isFile is false for it.
		if (!file.isFile()) {
			return "";
		}
		try (InputStream in = new FileInputStream(file)) {
			return new String(in.readAllBytes(), encoding);
		} catch (Exception ex) {
			throw new RuntimeException("Cannot read the file " + file, ex);
		}
	}

	public static String readText(String path, String encoding) {
		return readText(new File(path), encoding);
	}

	/* Write */

	/**
	 * Writes the text into the file, creating its parent folders when they are missing
	 */
	public static void writeText(File file, String text, boolean append, String encoding) {
		// Absolute first, so a bare name such as "a.txt" still has a parent folder.
		ensureDirectory(file.getAbsoluteFile().getParentFile());
		try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), encoding)) {
			writer.write(text);
		} catch (Exception ex) {
			throw new RuntimeException("Cannot write the file " + file, ex);
		}
	}

	public static void writeText(String path, String text, boolean append, String encoding) {
		writeText(new File(path), text, append, encoding);
	}

	/* Create */

	/**
	 * Creates the file, and its parent folders, if it doesn't exist
	 */
	public static void ensureFile(File file) {
		if (!file.exists()) {
			writeText(file, "", false, "utf-8");
		}
	}

	/**
	 * Creates the folder, and its parent folders, if it doesn't exist
	 */
	public static void ensureDirectory(File dir) {
		// The result is ignored; a folder that can't be made shows up later as a failed write.
		dir.mkdirs();
	}

	public static boolean fileExists(File file) {
		return file.isFile();
	}

	public static void deleteFile(File file) {
		Misc.delete(file);
	}

	/* List */

	/**
	 * @return the sub-folders of the folder (and theirs if recursive), sorted by name
	 */
	public static List listFiles(File dir, boolean recursive) {
		List dirs = new LinkedList();
		// Null for a path that is not a folder or can't be read, which gives an empty list.
		File[] children = dir.listFiles();
		if (children == null) {
			return dirs;
		}
		// Sorted so the order does not depend on the file system; File ordering follows the
		// platform's case rules.
		Arrays.sort(children);
		for (File child : children) {
			if (child.isDirectory()) {
				dirs.add(child);
				if (recursive) {
					// Depth first: each folder is followed by its own sub-folders.
					dirs.addAll(listFiles(child, true));
				}
			}
		}
		return dirs;
	}

	/**
	 * @return the files of the folder whose names end with one of the extensions
	 */
	public static List listFiles(File dir, String[] extensions, boolean recursive) {
		return Misc.getFiles(dir, extensions, recursive);
	}

	/**
	 * @return the elements of a followed by those of b which are not in a
	 */
	public static List combine(List a, List b) {
		List result = new LinkedList(a);
		for (Iterator it = b.iterator(); it.hasNext();) {
			Object element = it.next();
			// Duplicates within a are kept, those of b added once, e.g. [1,1] and [1,2,2] give
			// [1,1,2].
			if (!result.contains(element)) {
				result.add(element);
			}
		}
		return result;
	}

	/**
	 * @return the elements of a which are not in b
	 */
	public static List subtract(List a, List b) {
		List result = new LinkedList(a);
		// Every occurrence goes, e.g. [1,2,1] less [1] gives [2].
		result.removeAll(b);
		return result;
	}

	/* Clear */

	/**
	 * Deletes the content of the folder, and the folder itself unless keepFolder
	 */
	public static void clearDir(File dir, boolean keepFolder) {
		File[] children = dir.listFiles();
		if (children != null) {
			for (File child : children) {
				Misc.delete(child);
			}
		}
		if (!keepFolder) {
			// Does nothing if the folder is still not empty.
			dir.delete();
		}
	}

	/* Copy */

	/**
	 * Copies the content of the source folder into the destination folder, which is always created.
	 * Existing files are overwritten unless skipExisting.
	 *
	 * @param extensions the endings of the files to copy, or null for every file
	 */
	public static void copyFiles(File src, File dest, String[] extensions, boolean skipExisting) {
		ensureDirectory(dest);
		File[] children = src.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			File target = new File(dest, child.getName());
			if (child.isDirectory()) {
				copyFiles(child, target, extensions, skipExisting);
			} else if ((extensions == null || hasExtension(child, extensions)) && !(skipExisting && target.exists())) {
				copyContent(child, target);
			}
		}
	}

	private static boolean hasExtension(File file, String[] extensions) {
		for (String extension : extensions) {
			if (file.getName().endsWith(extension)) {
				return true;
			}
		}
		return false;
	}

	private static void copyContent(File src, File dest) {
		try {
			Files.copy(src.toPath(), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (Exception ex) {
			throw new RuntimeException("Cannot copy " + src + " to " + dest, ex);
		}
	}

	public static void copyDir(File src, File dest, boolean skipExisting) {
		copyFiles(src, dest, null, skipExisting);
	}

	/**
	 * Copies a folder's content into a folder, a file into a folder (an existing folder, or a
	 * path which doesn't exist yet), or a file over a file.
	 */
	public static void copyFile(File src, File dest, boolean skipExisting) {
		if (src.isDirectory()) {
			copyFiles(src, dest, null, skipExisting);
		} else {
			// A missing dest counts as a folder, e.g. copying a.txt to a missing "out" makes
			// out/a.txt; an existing file is replaced.
			File target = dest.isDirectory() || !dest.exists() ? new File(dest, src.getName()) : dest;
			ensureDirectory(target.getParentFile());
			if (!(skipExisting && target.exists())) {
				copyContent(src, target);
			}
		}
	}

	/* Text */

	/**
	 * @return the number rounded half up to the given decimals, with '.' as decimal separator
	 */
	public static String formatNumber(double number, int decimals) {
		// Going through Double.toString makes 2.675 round to 2.68; the exact binary value
		// 2.67499... would give 2.67.
		return new BigDecimal(Double.toString(number)).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
	}

	/**
	 * @return the path of the file without its extension, as the Haskell compiler takes it
	 */
	public static String stripExtension(File file) {
		String path = file.getPath();
		int dot = path.lastIndexOf('.');
		// Only a dot after the last separator counts: "a/b.hs" gives "a/b", while "d.v2/f" stays
		// as it is.
		return dot > path.lastIndexOf(File.separatorChar) ? path.substring(0, dot) : path;
	}
}
