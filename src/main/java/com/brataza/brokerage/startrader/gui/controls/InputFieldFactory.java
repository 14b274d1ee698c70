package com.brataza.brokerage.startrader.gui.controls;

import com.brataza.brokerage.startrader.gui.core.FocusSelectTextField;
import com.brataza.brokerage.startrader.gui.core.SeparatorTextField;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.IDateCSValue;

import javax.swing.JTextField;

/**
 * Creates input fields supplied with a <code>CSValueDocument</code>.
 */
public class InputFieldFactory {

    /**
     * Creates an instance
     */
    public static JTextField createInputField(int valueType) {
        // Select-on-focus is on by default.
        return createInputField(valueType, true);
    }

    /**
     * Enables selecting of the whole text in the field on focus gained.
     */
    private static JTextField enableSelectOnFocus(JTextField field) {
        // Only FocusSelectTextField instances can be passed, or the cast fails.
        FocusSelectTextField selectField = (FocusSelectTextField)field;

        selectField.selectOnFocus(true);
        return selectField;
    }

    /**
     * Creates an instance
     *
     * @param valueType type of the value
     * @param selectOnFocus if <code>true</code> the field is selected whe it is focused
     * @return created instance
     */
    public static JTextField createInputField(int valueType, boolean selectOnFocus) {
        JTextField field = null;

        // The value class comes from the ICSValueFactory service. Decimal is tested first, then
        // date, and anything else gets a plain field.
        Class cls = OSGiServices.get(ICSValueFactory.class).getClass(valueType);

        if (IBigDecCSValue.class.isAssignableFrom(cls)) {
            field = SeparatorTextField.getDecimalInstance(selectOnFocus);
        } else if (IDateCSValue.class.isAssignableFrom(cls)) {
            field = SeparatorTextField.getDateInstance(selectOnFocus);
        } else {
            field = new FocusSelectTextField();
        }

        // A fresh value object of that type backs the document. Select-on-focus is applied after
        // the document is set, as in the value overload.
        field.setDocument(new CSValueDocument(OSGiServices.get(ICSValueFactory.class).getCSValueObject(valueType)));

        if (selectOnFocus) {
            field = enableSelectOnFocus(field);
        }
        return field;
    }

    /**
     * Creates an instance
     */
    public static JTextField createInputField(CSValue value) {
        return createInputField(value, true);
    }

    /**
     * Creates an instance
     *
     * @param value value to reflect
     * @param selectOnFocus if <code>true</code> the field is selected whe it is focused
     * @return created instance
     */
    public static JTextField createInputField(CSValue value, boolean selectOnFocus) {
        JTextField field = null;

        if (value instanceof IBigDecCSValue) {
            field = SeparatorTextField.getDecimalInstance(selectOnFocus);
        } else if (value instanceof IDateCSValue) {
            field = SeparatorTextField.getDateInstance(selectOnFocus);
        } else {
            field = new FocusSelectTextField();
        }

        field.setDocument(new CSValueDocument(value));

        // This is applied after the document is set. The field must be a FocusSelectTextField.
        if (selectOnFocus) {
            field = enableSelectOnFocus(field);
        }

        return field;
    }

}
