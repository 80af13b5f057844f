/*
 * Copies the reference tab the user selects into the owner's selectedSubTab field, so other code
 * can read which tab is showing.
 */
package app.marking;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SubTabListener implements ChangeListener {

    final CodeEditorPanel owner;

    SubTabListener(CodeEditorPanel owner) {
        this.owner = owner;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        owner.selectedSubTab = owner.subTabs.getSelectedIndex();
    }
}
