package com.brataza.brokerage.startrader.gui.tables.editors;

import com.brataza.brokerage.startrader.gui.controls.EnumerationComboBox;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.IEnumerationValues;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;

/**
 * Editor of a table cell holding an enumeration value: a combo box of the values offered. The
 * edit starts on the value of the cell; the localized text of the chosen value is the result,
 * and choosing a value ends the edit.
 */
public class CSVEnumerationEditor extends DefaultCellEditor {

    public CSVEnumerationEditor(IEnumerationValues values) {
        this(new EnumerationComboBox(values));
    }

    public CSVEnumerationEditor(EnumerationComboBox comboBox) {
        super(comboBox);
        setClickCountToStart(1);
    }

    public EnumerationComboBox getComboBox() {
        return (EnumerationComboBox) editorComponent;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        EnumerationComboBox comboBox = getComboBox();
        if (value instanceof CSValue) {
            comboBox.setSelectItemByValue(((CSValue) value).getSystemValue());
        } else if (value != null) {
            comboBox.setSelectedItem(value.toString());
        }
        return comboBox;
    }
}
