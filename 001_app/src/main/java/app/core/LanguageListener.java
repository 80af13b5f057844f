/*
 * Callback interface that Translator invokes after each setLanguage call.
 */
package app.core;

public interface LanguageListener {
	public void onLanguageChanged();
}
