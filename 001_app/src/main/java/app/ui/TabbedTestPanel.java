/*
 * Panel that wraps a tabbed pane with Check, Solve and Test tabs and stretches the pane over all
 * of its space. Each tab is built with this panel as its owner. Through the getters, the tabs can
 * reach the property id and the holder this panel was created for. Language changes are passed on
 * to all three tabs.
 */
package app.ui;

import app.core.LanguageListener;
import app.ui.context.CheckPanel;
import app.ui.context.ItemListPanel;
import app.ui.context.SolvePanel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Panel with a tabbed pane.
 */
public class TabbedTestPanel extends JPanel implements LanguageListener
{
    private static final long serialVersionUID = 1L;

    private final JTabbedPane tabs = new JTabbedPane();
    /**
     * Index under which the holder caches this panel; it is fixed for the panel's lifetime.
     */
    private final int propertyId;
    private final ParameterPanelHolder parent;

    private CheckPanel checkPanel;
    private SolvePanel solvePanel;
    private ItemListPanel testPanel;

    public TabbedTestPanel(int propertyId, ParameterPanelHolder parent)
    {
        super();
        this.propertyId = propertyId;
        this.parent = parent;
        // initTabs must run before layoutTabs, because it sets the GridBagLayout and fills the
        // pane that layoutTabs adds.
        initTabs();
        layoutTabs();
    }

    private void initTabs()
    {
        this.setLayout(new GridBagLayout());

        checkPanel = new CheckPanel(this);
        solvePanel = new SolvePanel(this);
        testPanel = new ItemListPanel(this);

        // Tab titles are fixed text; onLanguageChanged here updates only the tab contents, not
        // these titles.
        tabs.addTab("Check", checkPanel);
        tabs.addTab("Solve", solvePanel);
        tabs.addTab("Test", testPanel);
    }

    private void layoutTabs()
    {
        // A single cell with weight 1 and fill BOTH, so the tabbed pane takes all the space the
        // holder gives.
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
        this.add(tabs, c);
    }

    public int getPropertyId()
    {
        return propertyId;
    }

    public ParameterPanelHolder getPanelHolder()
    {
        return parent;
    }

    /**
     * Removes and re-adds the tabbed pane with the same constraints, then runs layout and painting
     * again.
     */
    private void refreshLayout()
    {
        clearPanel();
        layoutTabs();
        revalidatePanel();
    }

    private void clearPanel()
    {
        this.removeAll();
    }

    private void revalidatePanel()
    {
        this.revalidate();
        this.repaint();
    }

    @Override
    public void onLanguageChanged()
    {
        // The tab fields are set in the constructor, so all three exist by the time a language
        // change arrives.
        checkPanel.onLanguageChanged();
        solvePanel.onLanguageChanged();
        testPanel.onLanguageChanged();
    }
}
