package com.brataza.brokerage.startrader.gui.tables.editors;

import com.brataza.service.core.clientcore.csvalues.CSValue;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Editor of a yes/no cell: a centred check box that starts with a single click. The cell value
 * is a Boolean or a CSValue; the result is a Boolean.
 */
public class CheckBoxEditor extends DefaultCellEditor {

    public CheckBoxEditor() {
        super(new JCheckBox());
        ((JCheckBox) editorComponent).setHorizontalAlignment(SwingConstants.CENTER);
        setClickCountToStart(1);
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        JCheckBox checkBox = (JCheckBox) editorComponent;
        boolean selected = false;
        if (value instanceof Boolean) {
            selected = ((Boolean) value).booleanValue();
        } else if (value instanceof CSValue) {
            selected = ((CSValue) value).toBoolean();
        }
        delegate.setValue(Boolean.valueOf(selected));
        checkBox.setBackground(table.getSelectionBackground());
        return checkBox;
    }
}
