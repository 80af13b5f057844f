/*
 * Holds one Swing or AWT component together with a translation key, fallback text and format
 * arguments, and pushes the translated string into it. The position chosen at construction decides
 * the target: the text or title, or the tooltip. apply can be called again at any time to re-read
 * Translator and refresh the component.
 */
package app.core;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;

public class TranslatedComponent {
	private final Component component;
	private int position;
	private String key;
	private String defaultText;
	/**
	 * Substituted in order for the %s markers of the translated text; see Translator.translate.
	 */
	private String[] args;
	
	public TranslatedComponent(Component component, String key, String defaultText, String... args) {
		this(component, JLabel.CENTER, key, defaultText, args);
	}

	public TranslatedComponent(Component component, int position, String key, String defaultText, String... args) {
		this.component = component;
		this.position = position;
		this.key = key;
		this.defaultText = defaultText;
		this.args = args;
	}
	
	public void apply() {
		// JLabel.CENTER is the Swing constant 0, so position 0 sets text or title and 1 sets the
		// tooltip; any other value fails on every apply.
		switch(position) {
			case JLabel.CENTER:
				updateText();
				break;
			case 1:
				updateTooltip();
				break;
			default:
				throw new RuntimeException("Position not treated");
		}
	}
	
	public void updateText() {
		String value = Translator.getInstance().translate(this.key, this.defaultText, this.args);
		// Dialog and Frame are checked first because they take a title rather than a text; other
		// component types are rejected at apply time, not at construction.
		if(component instanceof Dialog)
			((Dialog)component).setTitle(value);
		else if(component instanceof Frame)
			((Frame)component).setTitle(value);
		else if(component instanceof JLabel)
			((JLabel)component).setText(value);
		else if(component instanceof AbstractButton)
			((AbstractButton)component).setText(value);
		else
			throw new RuntimeException("Component not treated");
	}
	
	public void updateTooltip() {
		String value = Translator.getInstance().translate(this.key, this.defaultText, this.args);
		// Tooltips need a JComponent, so plain AWT windows cannot be bound at position 1.
		if(component instanceof JComponent) {
			((JComponent)component).setToolTipText(value);
		}
		else
			throw new RuntimeException("Component not treated");
	}
}
