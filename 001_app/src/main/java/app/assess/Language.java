/*
 * Base for language back ends: compile reports success, and parseOutput returns file name, line
 * and reason.
 */
package app.assess;

import brirara.BriraRa;

import java.io.Writer;

public abstract class Language {

	protected BriraRa briraRa;
	
	public Language(BriraRa briraRa) {
		this.briraRa = briraRa;
	}
	
	public abstract boolean compile(Writer out);
	
	public abstract Object[] parseOutput(Writer out);

}
