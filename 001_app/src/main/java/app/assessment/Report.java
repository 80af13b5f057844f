/*
 * Accumulates report text line by line beside a separate one-line header, as filled by
 * ProjectAssessment.buildReport.
 */
package app.assessment;

public class Report {

    private String text;
    private String header;

    public Report() {
        this.text = "";
        this.header = "";
    }

    /**
     * Strips all trailing line separators, so the written report ends without a blank line.
     */
    public String getText() {
        String text = this.text;
        while(text.endsWith(System.lineSeparator())) {
            text = text.substring(0, text.length() - System.lineSeparator().length());
        }
        return text;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void append(String text) {
        this.text += text;
    }

    public void appendLine(String line) {
        append(line + System.lineSeparator());
    }
}
