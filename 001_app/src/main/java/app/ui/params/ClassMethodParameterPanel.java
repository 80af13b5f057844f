/*
 * Parameter editor for a class and method test condition. Its selector area has a class combo, a
 * method combo filled for the chosen class, and editable counts of test cases and minutes. Its
 * content area has the signature components from the superclass, an operator combo and one value
 * component. Class and method names come from the shared ExerciseLogic instance, and picking a
 * class refills the method list through ClassSelectionListener. Saved values arrive in two phases:
 * setValue applies most keys directly but holds class and method in parameterValues, and
 * onValuesSet then selects them.
 */
package app.ui.params;

import exercise.logic.ExerciseLogic;

import app.core.LanguageListener;
import app.ui.elements.InstructionContext;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Parameter panel for choosing a class, a method and the limits of test case generation.
 */
public class ClassMethodParameterPanel extends ParameterInstructionPanel
    implements LanguageListener
{
    private static final long serialVersionUID = 1L;

    /**
     * Shared instance that supplies the class and method names.
     */
    private final ExerciseLogic logic = ExerciseLogic.getInstance();
    /**
     * Holds the class and method values received by setValue until onValuesSet applies them.
     */
    private final Map parameterValues = new Hashtable();
    private final JComboBox classCombo = new JComboBox();
    private final JComboBox methodCombo = new JComboBox();
    /**
     * Not final because createSelectorPanel replaces both combos with ones holding the preset
     * counts.
     */
    private JComboBox testCasesCombo = new JComboBox();
    private JComboBox minutesCombo = new JComboBox();

    /**
     * signCombo and valueComponent are assigned by createContentPanel and are null until
     * buildPanels runs.
     */
    private JComboBox signCombo;
    private Component valueComponent;

    protected ClassMethodParameterPanel(int index,
        IterableInstructionPanel parent, String[] tokens, InstructionContext context)
    {
        super(index, parent, tokens, context);
        initLayout();
        buildPanels();
    }

    @Override
    protected void initLayout()
    {
        super.initLayout();
        populateClasses();
        // The listener is added after populateClasses, so filling the class list does not set off
        // extra method refills; populateClasses already made one.
        classCombo.addItemListener(new ClassSelectionListener(this));
    }

    @Override
    protected JPanel createContentPanel()
    {
        JPanel ret = new JPanel();
        final Iterator instances = createSignatureComponents().iterator();
        while (instances.hasNext()) {
            Component component = (Component) instances.next();
            ret.add(component);
        }
        signCombo = createOperatorCombo();
        ret.add(signCombo);
        // The value component's kind comes from getValueType, and isComplete later validates it.
        valueComponent = context.createComponent(getValueType(), this);
        ret.add(valueComponent);
        return ret;
    }

    @Override
    protected JPanel createSelectorPanel()
    {
        JPanel ret = new JPanel();
        ret.setLayout(new GridBagLayout());

        // Classes/methods selector
        GridBagConstraints c = new GridBagConstraints();

        JPanel fPanel = new JPanel();
        JLabel label1 = new JLabel("Class");
        translator.bind(label1, "@1900", "Class");

        fPanel.add(label1);
        fPanel.add(classCombo);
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
        JLabel label2 = new JLabel("Method");
        translator.bind(label2, "@1901", "Method");

        fPanel.add(label2);
        fPanel.add(methodCombo);
        c.gridy = 1;
        c.gridx = 0;
        c.gridheight = 1;
        c.gridwidth = 1;
        c.weighty = 0;
        c.weightx = 0;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(0, 0, 0, 0);
        ret.add(fPanel, c);

        // Parameters
        JPanel paramsPanel = new JPanel();
        paramsPanel.setLayout(new GridBagLayout());
        c.gridy = 2;
        c.gridx = 0;
        c.gridheight = 1;
        c.gridwidth = 1;
        c.weighty = 0;
        c.weightx = 0;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(0, 0, 0, 0);
        ret.add(paramsPanel, c);

        // Test cases
        fPanel = new JPanel();
        JLabel testLabel = new JLabel("Test cases");
        Integer[] testCases = { 1, 2, 3, 4, 5, 10, 20, 30, 40, 50, 60, 70, 80,
            90, 100 };
        // Editable, so counts outside the preset list can be typed; isComplete checks the text as
        // an int.
        testCasesCombo = new JComboBox(testCases);
        testCasesCombo.setEditable(true);
        translator.bind(testLabel, "@1902", "Test cases");
        translator.bindAt(testLabel, 1,
            "@1903", "Number of test cases to generate", new String[0]);
        translator.bindAt(testCasesCombo,
            1, "@1903",
            "Number of test cases to generate", new String[0]);
        fPanel.add(testLabel);
        fPanel.add(testCasesCombo);
        c.gridy = 0;
        c.gridx = 0;
        c.gridheight = 1;
        c.gridwidth = 1;
        c.weighty = 0;
        c.weightx = 0;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(0, 0, 0, 0);
        paramsPanel.add(fPanel, c);

        // Minutes
        fPanel = new JPanel();
        JLabel timeLabel = new JLabel("Minutes");
        Integer[] minutes = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10 };
        minutesCombo = new JComboBox(minutes);
        minutesCombo.setEditable(true);
        translator.bind(timeLabel, "@1904", "Minutes");
        translator.bindAt(timeLabel, 1,
            "@1905", "Minutes to generate all the test cases", new String[0]);
        translator.bindAt(minutesCombo, 1,
            "@1905", "Minutes to generate all the test cases", new String[0]);
        fPanel.add(timeLabel);
        fPanel.add(minutesCombo);
        c.gridy = 0;
        c.gridx = 1;
        c.gridheight = 1;
        c.gridwidth = 1;
        c.weighty = 0;
        c.weightx = 0;
        c.anchor = GridBagConstraints.CENTER;
        c.fill = GridBagConstraints.BOTH;
        c.insets = new Insets(0, 0, 0, 0);
        paramsPanel.add(fPanel, c);
        return ret;
    }

    @Override
    public String getLabelText()
    {
        // This panel has no object-name label, so it returns null.
        return null;
    }

    private void populateClasses()
    {
        classCombo.removeAllItems();
        // Index 0 is always "All classes"; populateMethods tests the index, not this text.
        classCombo.addItem("All classes");
        Iterator classes = logic.listClasses().iterator();
        while (classes.hasNext()) {
            classCombo.addItem((String) classes.next());
        }
        populateMethods();
    }

    final void populateMethods()
    {
        methodCombo.removeAllItems();
        methodCombo.addItem("All methods");
        // While "All classes" is selected, the method list holds only "All methods" and logic is
        // not queried.
        if (classCombo.getSelectedIndex() == 0) {
            return;
        }
        String className = (String) classCombo.getSelectedItem();
        Iterator methods = logic.listMethods(className).iterator();
        while (methods.hasNext()) {
            methodCombo.addItem((String) methods.next());
        }
    }

    @Override
    public boolean isComplete()
    {
        // The checks stop at the first failure: the superclass, then the value component, then the
        // typed text of both count combos as int; text such as "abc" fails.
        if (!(super.isComplete())) {
            return false;
        }
        if (!(super.isComponentValid(valueComponent))) {
            return false;
        }
        if (!(super.isValueValid("int", testCasesCombo.getSelectedItem() + ""))) {
            return false;
        }
        if (!(super.isValueValid("int", minutesCombo.getSelectedItem() + ""))) {
            return false;
        }
        return true;
    }

    @Override
    public Map getValues()
    {
        Map ret = super.getValues();
        // testCasesIds is always stored as an empty string here.
        ret.put("testCasesIds", "");

        // parameter
        ret.put("sign", "" + signCombo.getSelectedItem());
        // The remaining entries are stored as strings built from the current selections, under the
        // keys that setValue reads.
        ret.put("value", getComponentValue(valueComponent));

        // info panel
        ret.put("class", "" + classCombo.getSelectedItem());
        ret.put("method", "" + methodCombo.getSelectedItem());
        ret.put("testCases", "" + testCasesCombo.getSelectedItem());
        ret.put("minutes", "" + minutesCombo.getSelectedItem());

        return ret;
    }

    @Override
    protected void setValue(String name, Object value)
    {
        if (name.equals("sign")) {
            setComponentValue(signCombo, value);
        }
        else if (name.equals("value")) {
            setComponentValue(valueComponent, value);
        }
        else if (name.equals("class")) {
            // class and method are only stored here; onValuesSet selects them after every value
            // has arrived.
            parameterValues.put("class", value);
        }
        else if (name.equals("method")) {
            parameterValues.put("method", value);
        }
        else if (name.equals("testCases")) {
            setComponentValue(testCasesCombo, value);
        }
        else if (name.equals("minutes")) {
            setComponentValue(minutesCombo, value);
        }
    }

    @Override
    protected void onValuesSet()
    {
        // The class is selected before the method, because a class change refills the method combo
        // through the listener and would clear an earlier method choice.
        setComponentValue(classCombo, parameterValues.get("class"));
        setComponentValue(methodCombo, parameterValues.get("method"));
    }
}
