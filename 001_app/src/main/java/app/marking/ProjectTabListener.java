/*
 * When a different source tab is selected, this loads that file's reference code, using the tab
 * component's name, which holds the workspace entry path.
 */
package app.marking;

import java.awt.Component;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class ProjectTabListener implements ChangeListener {

    final CodeEditorPanel owner;

    ProjectTabListener(CodeEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        int index = owner.sourceTabs.getSelectedIndex();
        // The index is -1 once every tab has been removed, so there is nothing to load.
        if (index < 0)
            return;

        Component component = owner.sourceTabs.getComponent(index);
        String entry = component.getName();
        owner.loadFileSet(entry);
    }
}
