package com.brataza.brokerage.startrader.gui.tables.editors;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Editor of a text cell: a text field whose content is selected when the edit starts, so that
 * typing replaces it.
 */
public class TextFieldEditor extends DefaultCellEditor {

    public TextFieldEditor() {
        super(new JTextField());
        setClickCountToStart(1);
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        JTextField textField = (JTextField) super.getTableCellEditorComponent(table, value, isSelected, row, column);
        textField.selectAll();
        return textField;
    }
}
