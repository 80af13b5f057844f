/*
 * A modifier-click on a word in a source editor finds the clicked word, resolves it to a project
 * file through the package and import statements, and opens that file.
 */
package app.marking;

import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JEditorPane;
import javax.swing.text.Utilities;

import misc.FileUtils;

class WordLinkListener extends MouseAdapter {

    final CodeEditorPanel owner;
    private final JEditorPane pane;

    WordLinkListener(CodeEditorPanel owner, JEditorPane pane) {
        this.owner = owner;
        this.pane = pane;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        String os = FileUtils.getOsName();

        // Check for the control key.
        if (!(os.startsWith("Win") || os.startsWith("Linux") || os.startsWith("Mac")))
            return;

        // Windows and Linux need Ctrl held, and Mac needs the Meta key; any other OS name has
        // already returned.
        if (os.startsWith("Win") && !e.isControlDown())
            return;
        else if (os.startsWith("Linux") && !e.isControlDown())
            return;
        else if (os.startsWith("Mac") && !e.isMetaDown())
            return;

        try {
            Point pt = e.getPoint();

            // viewToModel maps the click point to a document offset, and the word bounds around
            // that offset give the selected word.
            int pos = pane.viewToModel(pt);
            int start = Utilities.getWordStart(pane, pos);
            int end = Utilities.getWordEnd(pane, pos);

            // Get the current file.
            String content = ((JEditorPane) e.getComponent()).getText();
            String selection = pane.getText(start, end - start);

            // Get the file that matches the selection.
            String entry = owner.resolveSourcePath(content, selection);
            if (entry != null)
                owner.showFile(entry);
        } catch (Exception ex) {
            // Errors, such as a bad text offset, are only printed.
            ex.printStackTrace();
        }
    }
}
