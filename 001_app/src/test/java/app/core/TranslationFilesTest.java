/*
 * Checks the shipped language files against the main sources and the Translator that reads them.
 * The first test scans every .java file under src/main/java, relative to the working directory,
 * for quoted keys such as "@0057". Each key must appear in the English, Spanish and French files
 * with as many %s as the English text. The other tests switch the shared Translator and always set
 * English back.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.junit.Test;

import app.config.Workspace;
import misc.FileUtils;

/** The shipped translations: a line for every key the code uses, in each language, keeping each %s. */
public class TranslationFilesTest {

	private static Map<String, String> read(String language) {
		Map<String, String> lines = new HashMap<>();
		for (String line : FileUtils.readText(Workspace.getLngDir() + language + ".lng", "utf-8").split("\n")) {
			if (line.startsWith("@")) {
				lines.put(line.substring(0, 5), line.substring(8));
			}
		}
		return lines;
	}

	private static int count(String text) {
		// The limit of -1 keeps trailing empty parts, so "%s / %s" splits into three parts and
		// counts 2, and a text ending in %s is not undercounted.
		return text.split("%s", -1).length - 1;
	}

	@Test
	public void everyKeyOfTheCodeHasALineInEachLanguageWithItsArguments() throws IOException {
		Map<String, String> english = read("en-EN");
		Map<String, String> spanish = read("es-ES");
		Map<String, String> french = read("fr-FR");
		Pattern key = Pattern.compile("\"(@\\d{4})\"");
		try (Stream<java.nio.file.Path> sources = Files.walk(Paths.get("src/main/java"))) {
			sources.filter(p -> p.toString().endsWith(".java")).forEach(p -> {
				Matcher m = key.matcher(FileUtils.readText(p.toFile(), "utf-8"));
				while (m.find()) {
					String k = m.group(1);
					assertTrue(k + " in en-EN (" + p + ")", english.containsKey(k));
					assertTrue(k + " in es-ES (" + p + ")", spanish.containsKey(k));
					assertTrue(k + " in fr-FR (" + p + ")", french.containsKey(k));
					assertEquals(k, count(english.get(k)), count(spanish.get(k)));
					assertEquals(k, count(english.get(k)), count(french.get(k)));
				}
			});
		}
		assertTrue(new File(Workspace.getPdfsDir(), "Starting Guide.pdf").isFile());
		assertTrue(new File(Workspace.getPdfsDir(), "Guia de Iniciacion.pdf").isFile());
	}

	@Test
	public void argumentsFillTheTranslatedText() {
		Translator translator = Translator.getInstance();
		translator.setLanguage("es-ES");
		try {
			assertEquals("Proyectos pendientes: 1 / 3", translator.translate("@0057", "Pending projects: %s / %s", "1", "3"));
			// With a null key the default text is filled. Turning each remaining %s back into %
			// must give "100%% sure 7", which holds only if the 7 lands at the end.
			assertEquals("100%% sure 7", translator.translate(null, "100%%s sure %s", "7").replace("%s", "%"));
		} finally {
			translator.setLanguage("en-EN");
		}
	}

	@Test
	public void aLineWithoutItsTextIsSkipped() {
		File file = new File(Workspace.getLngDir() + "xx-XX.lng");
		// The file is written into the real language folder, so the finally block deletes it.
		// @0102 has no text and must fall back to the default Close.
		FileUtils.writeText(file, "@0102\n@0100 = Info\n", false, "utf-8");
		Translator translator = Translator.getInstance();
		try {
			translator.setLanguage("xx-XX");
			assertEquals("Info", translator.translate("@0100", "About"));
			assertEquals("Close", translator.translate("@0102", "Close"));
		} finally {
			translator.setLanguage("en-EN");
			file.delete();
		}
	}
}
