/*
 * Declares one no-argument callback that implementers run when settings change.
 */
package app.config;

public interface SettingsListener {
	public void onSettingsChanged();
}
