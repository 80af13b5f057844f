/*
 * Calls refresh on the owning array panel each time the type combo fires an action, so the content
 * is rebuilt after a type change.
 */
package app.ui.params;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener fired upon typeCombo changes.
 */
class TypeChangeListener implements ActionListener
{
    final ArrayParameterPanel owner;

    TypeChangeListener(ArrayParameterPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.refresh();
    }
}
