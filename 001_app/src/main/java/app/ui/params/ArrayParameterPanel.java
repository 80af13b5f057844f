/*
 * Editor for an array-valued instruction. The user picks an element type and a size from 0 to 9.
 * The content shows a name label, "= {", one input component per element with commas between them,
 * and "}". Both combos are created in the constructor before initLayout and buildPanels, because
 * the listeners attach to them and createContentPanel reads their selections; a change to either
 * combo calls refresh. getValues adds the label text, type and size to the superclass values, and
 * setValue writes them back by the same keys.
 */
package app.ui.params;

import app.ui.elements.InstructionContext;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Handles ArrayParameter instruction
 */
public class ArrayParameterPanel extends InstructionPanel
{
    private static final long serialVersionUID = 1L;

    private JComboBox typeCombo;
    private JComboBox sizeCombo;
    private JLabel objectNameLabel;

    public ArrayParameterPanel(int index, IterableInstructionPanel parent, InstructionContext context)
    {
        super(index, parent, context);
        // These must be assigned before initLayout and buildPanels, which both dereference the
        // combos.
        typeCombo = createTypeCombo();
        sizeCombo = createSizeCombo();
        initLayout();
        buildPanels();
    }

    @Override
    protected void initLayout()
    {
        super.initLayout();
        typeCombo.addActionListener(new TypeChangeListener(this));
        sizeCombo.addActionListener(new SizeChangeListener(this));
    }

    @Override
    protected JPanel createContentPanel()
    {
        JPanel ret = new JPanel();

        String type = getSelectedType();
        // The label key is the type name plus "s": "int" gives "ints", which context.getTypeLabel
        // turns into the initial label text.
        String name = type + "s";
        String defaultName = context.getTypeLabel(name, this);
        objectNameLabel = new JLabel(defaultName);
        ret.add(objectNameLabel);
        ret.add(new JLabel("= {"));

        int size = getSelectedSize();
        // Clearing first keeps fieldComponents matched to the current size; switching the size
        // from 3 to 2 leaves exactly two components.
        fieldComponents.clear();
        for (int i = 0; i < size; i++) {
            Component component = context.createComponent(type, this);
            fieldComponents.add(component);
            ret.add(component);

            // Adds a comma only between elements: size 3 gives c0 , c1 , c2, and size 0 gives just
            // "= {" and "}" with no fields.
            if (i != (size - 1)) {
                ret.add(new JLabel(","));
            }
        }

        ret.add(new JLabel("}"));
        return ret;
    }

    @Override
    protected JPanel createSelectorPanel()
    {
        JPanel ret = new JPanel();
        ret.setLayout(new GridBagLayout());

        // Types/sizes selector
        GridBagConstraints c = new GridBagConstraints();

        // Type and size selectors sit side by side in row 0, columns 0 and 1, with zero weight so
        // they keep their preferred size.
        JPanel fPanel = new JPanel();
        JLabel label1 = new JLabel("Type");
        translator.bind(label1, "@0900", "Type");

        fPanel.add(label1);
        fPanel.add(typeCombo);
        c.gridy = 0;
        c.gridx = 0;
        c.gridheight = 1;
        c.gridwidth = 1;
        c.weighty = 0;
        c.weightx = 0;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(0, 0, 0, 0);
        ret.add(fPanel, c);

        fPanel = new JPanel();
        JLabel label2 = new JLabel("Size");
        translator.bind(label2, "@0901", "Size");

        fPanel.add(label2);
        fPanel.add(sizeCombo);
        c.gridy = 0;
        c.gridx = 1;
        c.gridheight = 1;
        c.gridwidth = 1;
        c.weighty = 0;
        c.weightx = 0;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(0, 0, 0, 0);
        ret.add(fPanel, c);
        return ret;
    }

    protected JComboBox createTypeCombo()
    {
        Vector list = new Vector();
        list.add("byte");
        list.add("short");
        list.add("int");
        list.add("long");
        list.add("float");
        list.add("double");
        list.add("boolean");
        list.add("char");
        list.add("String");
        list.add("Class");
        // A new JComboBox with a non-empty list starts with its first item selected, so the type
        // defaults to "byte".
        return new JComboBox(list);
    }

    /**
     * Sizes are stored as strings, which getSelectedSize parses; the default is "0".
     */
    protected JComboBox createSizeCombo()
    {
        Vector list = new Vector();
        list.add("0");
        list.add("1");
        list.add("2");
        list.add("3");
        list.add("4");
        list.add("5");
        list.add("6");
        list.add("7");
        list.add("8");
        list.add("9");
        return new JComboBox(list);
    }

    @Override
    public String getLabelText()
    {
        return objectNameLabel.getText();
    }

    public String getSelectedType()
    {
        return (String) typeCombo.getSelectedItem();
    }

    public int getSelectedSize()
    {
        String itemString = (String) sizeCombo.getSelectedItem();
        // The combo is not editable, so the parsed text is always one of "0" to "9".
        return Integer.parseInt(itemString);
    }

    @Override
    public Map getValues()
    {
        Map ret = super.getValues();
        ret.put("objectName", getLabelText());
        // The selections are stored as strings, the same form setValue receives back.
        ret.put("arrayType", "" + typeCombo.getSelectedItem());
        ret.put("arraySize", "" + sizeCombo.getSelectedItem());
        return ret;
    }

    @Override
    protected void setValue(String name, Object value)
    {
        // Accepts the keys written by getValues and ignores any other name.
        if (name.equals("objectName")) {
            setComponentValue(objectNameLabel, value);
        }
        else if (name.equals("arrayType")) {
            setComponentValue(typeCombo, value);
        }
        else if (name.equals("arraySize")) {
            setComponentValue(sizeCombo, value);
        }
    }

    @Override
    protected void onValuesSet()
    {}

}
