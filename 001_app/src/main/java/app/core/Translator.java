/*
 * Singleton that loads key to text pairs for the current language from a .lng file and formats
 * strings with %s arguments. setLanguage reloads the table only when the language actually
 * changes, but notifies every LanguageListener on each call. translate falls back to the caller's
 * default text for any missing key, so screens still show text before a file is loaded.
 */
package app.core;

import app.config.Workspace;
import misc.FileUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

public class Translator {
	private static String defaultLanguage = "en-EN";
	/**
	 * Built during class initialisation, so the en-EN file is read as soon as Translator is first
	 * used; defaultLanguage must be declared above this line to be non-null here.
	 */
	private static Translator instance = new Translator(defaultLanguage);
	
	private String language;
	private Map translations = new HashMap();
	private final List listeners = new LinkedList();
	
	/* Static methods */
	
	public static Translator getInstance() {
		return instance;
	}
	
	/* Private constructor */
	
	private Translator(String language) {
		if(language != null)
			setLanguage(language);
	}
	
	/* Listeners */
	
	public String getLanguage() {
		return this.language;
	}
	
	public void addListener(LanguageListener listener) {
		this.listeners.add(listener);
	}
	
	public void removeListener(LanguageListener listener) {
		this.listeners.remove(listener);
	}

	private void notifyListeners() {
		Iterator i = this.listeners.iterator();
		while(i.hasNext()) {
			LanguageListener l = (LanguageListener)i.next();
			l.onLanguageChanged();
		}
	}
	
	public void setLanguage(String language) {
		if(language == null) throw new RuntimeException("Language cannot be null");
		
		// Erase previous language settings
		if(!language.equals(this.language)) {
			this.language = language;
			// Clearing before loading drops keys that exist only in the previous language.
			this.translations.clear();
			loadTranslations();
		}
		// Notify listeners
		notifyListeners();
	}

	/* Internal methods */
	
	private void loadTranslations() {
		// The file name is the language code plus .lng inside the workspace language folder, read
		// as UTF-8.
		String content = FileUtils.readText(Workspace.getLngDir()+this.language+".lng", "utf-8");
		StringTokenizer tokenizer = new StringTokenizer(content, "\n");
		while(tokenizer.hasMoreTokens()) {
			String line = tokenizer.nextToken();
			
			// New entries defined with "@" character
			if(!line.startsWith("@")) continue;
			
			// Only lines starting with @ count, and the key keeps that @, so lookups must pass
			// keys such as @title; a line without " = " is skipped.
			String[] parts = line.split(" = ");
			if(parts.length < 2) continue;
			String key = parts[0];
			String value = parts[1];
			this.translations.put(key, value);
		}
	}

	/**
	 * Example: "%s of %s" with args 3 and 5 becomes "3 of 7"-style text only if the args say so;
	 * here it yields "3 of 5", and position moves from 1 to 6 after the two replacements.
	 */
	public String translate(String key, String defaultText, String... args) {
		String value = (String)this.translations.get(key);
		
		String text = (value == null)? defaultText : value;

		// Translate arguments
		String start = "";
		String end = "";
		String conversion = "%s";
		// Stops when the args run out or no marker is left, so surplus args are ignored and
		// surplus markers stay as literal %s.
		for(int position = 0, index = 0; (index < args.length) && ((position = text.indexOf(conversion, position)) != -1); ) {
			// Ignore "%%s" combinations
			if((position > 0) && (text.charAt(position-1) == '%')) {
				position++;
				continue;
			}
			start = text.substring(0, position);
			end = text.substring(position + conversion.length());
			text = start + args[index++] + end;
			// Go on after the inserted argument
			position = text.length() - end.length();
		}
		return text;
	}
}
