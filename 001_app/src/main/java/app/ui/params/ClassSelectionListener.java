/*
 * Refills the owner panel's method combo whenever the class combo reports an item event, so the
 * methods listed match the selected class.
 */
package app.ui.params;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Class related ItemListener.
 */
class ClassSelectionListener implements ItemListener
{
    final ClassMethodParameterPanel owner;

    ClassSelectionListener(ClassMethodParameterPanel owner)
    {
        this.owner = owner;
    }

    @Override
    public void itemStateChanged(ItemEvent e)
    {
        owner.populateMethods();
    }
}
