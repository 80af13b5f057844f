/*
 * Calls refresh on the owning array panel each time the size combo fires an action, so the content
 * is rebuilt after a size change.
 */
package app.ui.params;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener fired upon sizeCombo changes.
 */
class SizeChangeListener implements ActionListener
{
    final ArrayParameterPanel owner;

    SizeChangeListener(ArrayParameterPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        owner.refresh();
    }
}
