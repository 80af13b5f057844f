package app.core;

import java.awt.Component;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JLabel;

/**
 * Keeps every translated binding of a screen and re-applies them on demand. Bindings are grouped
 * first by position and then by component, so one component can carry both a text and a tooltip
 * binding. Each bind call translates right away, and refresh re-translates everything after a
 * language change.
 */
public class TranslationBinder {
	/**
	 * Maps Integer position to a Hashtable from Component to TranslatedComponent; Hashtable
	 * rejects null keys, so binding a null component throws.
	 */
	private final Map bindings = new Hashtable();
	
	/**
	 * Creates the inner map on first use of a position, so callers never see null.
	 */
	private Map getBindings(int position) {
		if(!this.bindings.containsKey(position)) {
			this.bindings.put(position, new Hashtable());
		}
		return (Map)this.bindings.get(position);
	}
	
	public void bind(Component component, String key, String defaultText, String... args) {
		bindAt(component, JLabel.CENTER, key, defaultText, args);
	}

	public void bindAt(Component component, int position, String key, String defaultText, String... args) {
		Map bindings = getBindings(position);
		TranslatedComponent binding = new TranslatedComponent(component, position, key, defaultText, args);
		// Rebinding the same component at the same position replaces its old key and arguments
		// instead of adding a second entry.
		bindings.remove(component);
		bindings.put(component, binding);
		binding.apply();
	}
	
	public void clear() {
		this.bindings.clear();
	}
	
	public void refresh() {
		for(Iterator it = this.bindings.values().iterator();it.hasNext();) {
			Collection components = ((Map)it.next()).values();
			for(Iterator i = components.iterator();i.hasNext();) {
				TranslatedComponent component = (TranslatedComponent)i.next();
				component.apply();
			}
		}
	}
}
