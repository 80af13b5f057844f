package misc;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Redirects the received stream to the passed file.
 *
 */
class StreamFileLogger extends Thread {
    private final InputStream stream;
    private final File file;
    private final boolean append;
    private final String encoding;

    StreamFileLogger(final InputStream inputStream, final File file, final boolean append,
	    final String encoding) {
	super();
	this.stream = inputStream;
	this.file = file;
	this.append = append;
	this.encoding = encoding;
    }

    @Override
    public void run() {
	final String newLine = System.lineSeparator();
	String line;
	// Only the first line may replace the file; the next ones follow it
	boolean append = this.append;
	/**
	 * Closes the readers once the stream has no more input, or when reading or writing fails
	 **/
	try (final InputStreamReader isr = new InputStreamReader(this.stream);
		final BufferedReader br = new BufferedReader(isr)) {

	    // Reading decodes with the platform default charset; the encoding field applies only to
	    // writing. An empty stream leaves the file untouched, even when append is false.
	    while ((line = br.readLine()) != null) {
		// readLine drops each terminator, so every line, including an unterminated last one, ends
		// with the platform separator.
		FileUtils.writeText(this.file, line + newLine, append, this.encoding);
		append = true;
	    }
	} catch (final IOException e) {
	    e.printStackTrace();
	}
    }
}
