package com.brataza.brokerage.startrader.gui.tables.editors;

import com.brataza.brokerage.startrader.gui.controls.CSValueDocument;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.IEnumerationCSValue;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

/**
 * Editor of a table cell holding a CSValue: a text field that takes only the input the value
 * type accepts. The edit starts with the localized input text of the value, and the localized
 * text entered is the result.
 */
public class CSVDefaultEditor extends DefaultCellEditor {

    /**
     * Editor for values of the given CSValue id, e.g. 119 for a comment.
     */
    public CSVDefaultEditor(int csValueId) {
        this(OSGiServices.get(ICSValueFactory.class).getCSValueObject(csValueId));
    }

    /**
     * Editor for values of the type of the given value; null takes any input.
     */
    public CSVDefaultEditor(CSValue type) {
        super(createTextField(type));
        setClickCountToStart(1);
    }

    private static JTextField createTextField(CSValue type) {
        JTextField textField = new JTextField();
        if (type != null) {
            textField.setDocument(new CSValueDocument(type));
        }
        return textField;
    }

    /**
     * The editor for a cell value: a selection of the values for an enumeration, the input field
     * for any other value. A cell without value gets null, so the table's default editor is
     * used.
     *
     * @param value the value of the cell
     * @param column the model column of the cell
     */
    public static TableCellEditor createCSValueEditor(CSValue value, int column) {
        if (value == null) {
            return null;
        }
        if (value instanceof IEnumerationCSValue && ((IEnumerationCSValue) value).getEnumerationValues() != null) {
            return new CSVEnumerationEditor(((IEnumerationCSValue) value).getEnumerationValues().cloneValues());
        }
        return new CSVDefaultEditor(value);
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        JTextField textField = (JTextField) editorComponent;
        String text;
        if (value instanceof CSValue) {
            text = ((CSValue) value).isNull() ? "" : ((CSValue) value).getLocalizedInputValue();
        } else {
            text = (value == null) ? "" : value.toString();
        }
        delegate.setValue(text == null ? "" : text);
        textField.selectAll();
        return textField;
    }
}
