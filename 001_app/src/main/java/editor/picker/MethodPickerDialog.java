/*
 * Lets the user pick one method of a target class through two linked tables. The upper table lists
 * method names from a MethodInspector, narrowed by the two combo boxes, and the lower table lists
 * the full signatures for the selected name. The listener classes call back into the two refresh
 * methods, so a filter change rebuilds both tables and a name selection rebuilds only the detail
 * table. Pressing add turns the selected signature into a result array and disposes the dialog;
 * because showDialog is modal, the caller reads getResult after it returns.
 */
package editor.picker;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.JTableHeader;

import app.introspect.MethodInspector;
import app.core.LanguageListener;
import app.core.TranslationBinder;
import app.core.Translator;

/**
 * Dialog for browsing, filtering and selecting Java methods from a given class.
 * <p>
 * {@code initControls()} sets up all UI elements and event listeners, and
 * {@code layoutComponents()} places them. On a language change the bound texts are refreshed
 * and both table headers are updated through {@code updateMethodHeader()} and
 * {@code updateDetailHeader()}.
 */
public class MethodPickerDialog extends JDialog implements LanguageListener {

    private static final long serialVersionUID = 1L;
    private final String titleKey;
    private final String title;
    /**
     * Supplies the simple class name stored as the second entry of the result array.
     */
    private final Class targetClass;
    /**
     * Created once per dialog; it is the source of both the name list and the per-name signature
     * parts.
     */
    private final MethodInspector inspector;
    private final JComboBox nameFilter = new JComboBox<>();
    private final JComboBox typeFilter = new JComboBox<>();
    private final JScrollPane methodScroll = new JScrollPane();
    private final JScrollPane detailScroll = new JScrollPane();
    /**
     * Package-private so that AddButtonEnabler can switch it on and off.
     */
    final JButton addButton = new JButton("Add method");
    private final JButton cancelButton = new JButton("Cancel");
    /**
     * Stays null unless add is pressed, so cancelling or closing the window makes getResult return
     * null.
     */
    private String[] result;
    /**
     * Both table fields are replaced on every refresh; the header updates always act on the
     * current instances, which the constructor creates before any language change can arrive.
     */
    private JTable methodTable;
    private JTable detailTable;
    private final TranslationBinder translator = new TranslationBinder();

    public MethodPickerDialog(String titleKey, String title, Class targetClass) {
        super((Frame) null, title);
        this.titleKey = titleKey;
        this.title = title;
        this.targetClass = targetClass;
        this.inspector = new MethodInspector(targetClass);
        initControls();
        layoutComponents();
    }

    /** Initializes controls and registers their listeners. */
    private void initControls() {
        setLayout(new GridBagLayout());

        // Binds the window title to the key and default text given by the caller, so refresh can
        // re-translate it later.
        translator.bind(this, titleKey, title);
        translator.bind(addButton, "@1451", "Add method");
        translator.bind(cancelButton, "@1452", "Cancel");

        // These items are matched as case-insensitive prefixes in buildMethodTable; "All" switches
        // the filter off and must match that string exactly.
        nameFilter.addItem("All");
        nameFilter.addItem("Get");
        nameFilter.addItem("Check");
        nameFilter.addItem("Is");

        // These items are matched as case-insensitive substrings of the method name, not as
        // prefixes.
        typeFilter.addItem("All");
        typeFilter.addItem("Field");
        typeFilter.addItem("Method");
        typeFilter.addItem("Return");
        typeFilter.addItem("Constructor");
        typeFilter.addItem("Generic");
        typeFilter.addItem("Parameter");
        typeFilter.addItem("Class");

        // Registered after the items are added, so filling the boxes triggers no refresh while the
        // scroll panes still hold no tables.
        nameFilter.addActionListener(new NameFilterListener(this));
        typeFilter.addActionListener(new TypeFilterListener(this));
        addButton.addActionListener(new AddMethodListener(this));
        cancelButton.addActionListener(new CancelListener(this));
    }

    /** Performs the actual GridBag placement of the initialized controls. */
    private void layoutComponents() {
        GridBagConstraints constraints = new GridBagConstraints();

        constraints.gridy = 0;
        constraints.gridx = 0;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.weighty = 0;
        constraints.weightx = 0.5;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(10, 5, 10, 5);
        add(nameFilter, constraints);

        constraints.gridy = 0;
        constraints.gridx = 1;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.weighty = 0;
        constraints.weightx = 0.5;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(10, 5, 10, 5);
        add(typeFilter, constraints);

        // Must run before refreshDetailTable, because buildDetailTable takes the method table out
        // of methodScroll's viewport.
        refreshMethodTable();
        constraints.gridy = 1;
        constraints.gridx = 0;
        constraints.gridheight = 1;
        constraints.gridwidth = 2;
        // With a 0.6 weight here and 0.4 for the detail pane, the name list gets 60 percent of any
        // extra height.
        constraints.weighty = 0.6;
        constraints.weightx = 1;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(10, 5, 10, 5);
        add(methodScroll, constraints);

        refreshDetailTable();
        constraints.gridy = 2;
        constraints.gridx = 0;
        constraints.gridheight = 1;
        constraints.gridwidth = 2;
        constraints.weighty = 0.4;
        constraints.weightx = 1;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(10, 5, 10, 5);
        add(detailScroll, constraints);

        // The panel keeps its default flow layout, so both buttons sit side by side in the last
        // grid row.
        JPanel buttonPanel = new JPanel();
        constraints.gridy = 3;
        constraints.gridx = 0;
        constraints.gridheight = 1;
        constraints.gridwidth = 2;
        constraints.weighty = 0;
        constraints.weightx = 1;
        constraints.anchor = GridBagConstraints.CENTER;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.insets = new Insets(10, 5, 10, 5);
        buttonPanel.add(addButton);
        buttonPanel.add(cancelButton);
        add(buttonPanel, constraints);
    }

    /** Rebuilds the method table and replaces the scroll view. */
    final void refreshMethodTable() {
        methodTable = buildMethodTable();
        updateMethodHeader();
        methodScroll.setViewportView(methodTable);
    }

    private JTable buildMethodTable() {
        List list = inspector.getMethodNames();
        String nameSelected = (String) nameFilter.getSelectedItem();
        // Example: with "Get" selected, "getName" is kept and "isEmpty" is removed; the iterator's
        // remove lets entries be deleted during the walk.
        if (!nameSelected.equals("All")) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                if (!((String) iterator.next()).toLowerCase().startsWith(nameSelected.toLowerCase())) {
                    iterator.remove();
                }
            }
        }
        String typeSelected = (String) typeFilter.getSelectedItem();
        // Example: with "Return" selected, "getReturnType" is kept because "return" occurs
        // anywhere in its lower-cased text.
        if (!typeSelected.equals("All")) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                if (!((String) iterator.next()).toLowerCase().contains(typeSelected.toLowerCase())) {
                    iterator.remove();
                }
            }
        }
        // One column with one row per remaining name; the empty header text is replaced by
        // updateMethodHeader.
        String[][] rows = new String[list.size()][1];
        String[] columns = new String[] { "" };
        for (int i = 0; i < list.size(); i++) {
            rows[i][0] = (String) list.get(i);
        }
        JTable table = new MethodListTable(this, rows, columns);
        table.setFillsViewportHeight(true);
        // Each new table gets its own listener, so selecting a name rebuilds the detail table from
        // that table's selection.
        table.getSelectionModel().addListSelectionListener(new MethodSelectionListener(this));
        return table;
    }

    /**
     * Rebuilds the method detail table, updates column titles and disables the add button.
     * A single row is selected automatically.
     */
    final void refreshDetailTable() {
        detailTable = buildDetailTable();
        updateDetailHeader();
        detailScroll.setViewportView(detailTable);
        // Disabling the button and then auto-selecting a single row fires AddButtonEnabler, which
        // enables the button again, so a name with one signature is ready to add without a click.
        addButton.setEnabled(false);
        if (detailTable.getRowCount() == 1) {
            detailTable.setRowSelectionInterval(0, 0);
        }
    }

    private JTable buildDetailTable() {
        // When nothing is selected, which is always true right after a filter change, selectedRow
        // is -1 and the else branch builds an empty table.
        JTable view = (JTable) methodScroll.getViewport().getView();
        int selectedRow = view.getSelectedRow();
        JTable table;
        if (selectedRow != -1) {
            String valueAt = (String) view.getValueAt(selectedRow, 0);
            // Each entry is read as a String array of modifiers, return type, name, parameter
            // types and parameter names.
            List list = inspector.describeMethods(valueAt);
            String[] columns = new String[] { "", "" };
            String[][] rows = new String[list.size()][2];
            for (int i = 0; i < list.size(); i++) {
                String[] parts = (String[]) list.get(i);
                String modifiers = parts[0];
                String returnType = parts[1];
                String methodName = parts[2];
                String parameterTypes = parts[3];
                String parameterList = joinParameters(parameterTypes, parts[4]);
                // Example: parts "public", "int", "max", "int, int" and "a, b" give "public int
                // max(int a, int b)" and the key "public@int@max@int, int".
                String display = modifiers + " " + returnType + " " + methodName + "(" + parameterList + ")";
                // Keeps the raw parts joined by @ so that captureSelection can split them back
                // without parsing the display text.
                String key = modifiers + "@" + returnType + "@" + methodName + "@" + parameterTypes;
                rows[i][0] = display;
                rows[i][1] = key;
            }
            table = new MethodDetailTable(this, rows, columns);
        } else {
            // Gets the same two columns as the filled case, so the column removal and header
            // update below work unchanged.
            table = new JTable(new String[0][], new String[] { "", "" });
        }
        table.setFillsViewportHeight(true);
        table.getSelectionModel().addListSelectionListener(new AddButtonEnabler(this, table));
        // Removes the key column from the view's column model only; the model still holds it, and
        // captureSelection reads it through getModel.
        table.removeColumn(table.getColumnModel().getColumn(1));
        return table;
    }

    /** Interleaves parameter types and names into a single comma-separated line. */
    private String joinParameters(String types, String names) {
        // The delimiter string makes commas and spaces each act as separators and skips empty
        // tokens, so "int, String" yields "int" and "String".
        StringTokenizer typeTokens = new StringTokenizer(types, ", ");
        StringTokenizer nameTokens = new StringTokenizer(names, ", ");
        String joined = "";
        // The loop stops at the shorter list, so surplus types or names are dropped.
        while (typeTokens.hasMoreTokens() && nameTokens.hasMoreTokens()) {
            joined = joined
                    + typeTokens.nextToken()
                    + " "
                    + nameTokens.nextToken()
                    + ", ";
        }
        // Strips the trailing separator; with no parameters the result stays empty and the display
        // becomes "max()".
        if (!joined.isEmpty()) {
            joined = joined.substring(0, joined.length() - ", ".length());
        }
        return joined;
    }

    /** Parses the selected detail row and stores it as the result array. */
    final void captureSelection() {
        JTable view = (JTable) detailScroll.getViewport().getView();
        // The view row is used directly as the model row, which matches while the table has no
        // sorter.
        int selectedRow = view.getSelectedRow();
        String valueAt = (String) view.getModel().getValueAt(selectedRow, 1);
        StringTokenizer tokenizer = new StringTokenizer(valueAt, "@");
        // Layout: the literal "Method", the class simple name, the modifiers, the return type, the
        // method name and the parameter types.
        result = new String[6];
        result[0] = "Method";
        result[1] = targetClass.getSimpleName();
        result[2] = tokenizer.nextToken();
        result[3] = tokenizer.nextToken();
        result[4] = tokenizer.nextToken();
        // A key such as "public@int@max@" yields only three tokens, because the tokenizer returns
        // no empty token, so an empty string is stored instead.
        result[5] = tokenizer.hasMoreTokens() ? tokenizer.nextToken() : "";
    }

    /** Shows the modal dialog. */
    public void showDialog() {
        // Because the dialog is modal, setVisible blocks until add, cancel or the close button
        // disposes the dialog.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setSize(500, 500);
        setLocationRelativeTo(null);
        setResizable(true);
        setModal(true);
        setVisible(true);
    }

    /** Returns the selected method as a six-element array. */
    public String[] getResult() {
        return result;
    }

    /** Removes and re-adds all components. */
    private void rebuildLayout() {
        removeComponents();
        layoutComponents();
        revalidateLayout();
    }

    /** Removes all components from the dialog. */
    private void removeComponents() {
        removeAll();
    }

    /** Triggers the Swing repaint after the component tree is rebuilt. */
    private void revalidateLayout() {
        revalidate();
        repaint();
    }

    @Override
    public void onLanguageChanged() {
        // The bound title and buttons are refreshed by the binder, while the table headers are set
        // directly because they are not bound.
        translator.refresh();
        updateMethodHeader();
        updateDetailHeader();
    }

    /** Updates the header of the first column in the method overview table. */
    private void updateMethodHeader() {
        String header = Translator.getInstance().translate("@1453", "Instruction");
        JTableHeader tableHeader = methodTable.getTableHeader();
        // Column 0 is relabelled, and the header is repainted so the new text shows without
        // waiting for a table repaint.
        tableHeader.getColumnModel().getColumn(0).setHeaderValue(header);
        tableHeader.repaint();
    }

    /** Updates the header of the first column in the method detail table. */
    private void updateDetailHeader() {
        String header = Translator.getInstance().translate("@1454", "Method");
        JTableHeader tableHeader = detailTable.getTableHeader();
        // Column 0 here is the display column, because the key column was removed from the view.
        tableHeader.getColumnModel().getColumn(0).setHeaderValue(header);
        tableHeader.repaint();
    }
}
