/*
 * Swing container that shows one TabbedTestPanel at a time, stretched over the whole area. It
 * caches panels by integer index, so returning to an index reuses the same instance and its state.
 * showPanel clears the container before adding the chosen panel. removePanel drops one cached
 * panel and leaves the container empty. Language changes go to every cached panel, whether shown
 * or not.
 */
package app.ui;

import app.core.LanguageListener;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JPanel;

/**
 * Holds parameter panel instances.
 */
public class ParameterPanelHolder extends JPanel implements LanguageListener
{
    private static final long serialVersionUID = 1L;
    /**
     * Maps an autoboxed index to its TabbedTestPanel; entries live until removePanel drops them.
     */
    private final Map panels = new Hashtable();

    public ParameterPanelHolder()
    {
        super();
        setupLayout();
        initialize();
    }

    private void setupLayout()
    {
        this.setLayout(new GridBagLayout());
    }

    private void initialize()
    {}

    private void addPanel(int index)
    {
        TabbedTestPanel panel = getOrCreatePanel(index);
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = 0;
        c.gridx = 0;
        c.gridheight = 1;
        c.gridwidth = 1;
        c.weighty = 1;
        c.weightx = 1;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(0, 0, 0, 0);
        this.add(panel, c);
    }

    /**
     * Builds the panel lazily on the first request for an index and hands it this holder as its
     * parent.
     */
    private TabbedTestPanel getOrCreatePanel(int index)
    {
        TabbedTestPanel panel = (TabbedTestPanel) panels.get(index);
        if (panel == null) {
            panel = new TabbedTestPanel(index, this);
            panels.put(index, panel);
        }
        return panel;
    }

    private void refreshAll()
    {
        clearPanels();
        initialize();
        revalidateAll();
    }

    private void clearPanels()
    {
        this.removeAll();
    }

    private void revalidateAll()
    {
        // Revalidate recomputes the layout after children were removed or added, and repaint then
        // draws the result.
        this.revalidate();
        this.repaint();
    }

    public void showPanel(int index)
    {
        clearPanels();
        addPanel(index);
        revalidateAll();
    }

    public void removePanel(int index)
    {
        // refreshAll removes every child, so the container ends up empty even when the removed
        // index was not the one being shown.
        panels.remove(index);
        refreshAll();
    }

    @Override
    public void onLanguageChanged()
    {
        final Iterator instances = panels.values().iterator();
        while (instances.hasNext()) {
            TabbedTestPanel mainPanel = (TabbedTestPanel) instances.next();
            mainPanel.onLanguageChanged();
        }
    }
}
