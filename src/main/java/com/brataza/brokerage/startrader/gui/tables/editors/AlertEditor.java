package com.brataza.brokerage.startrader.gui.tables.editors;

import com.brataza.brokerage.startrader.gui.controls.CSValueDocument;
import com.brataza.service.core.clientcore.csvalues.CSValue;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Editor of an alert limit: a text field that takes the input the limit value accepts. An empty
 * input is passed on as well.
 */
public class AlertEditor extends CSVDefaultEditor {

    public AlertEditor() {
        super((CSValue) null);
    }

    /**
     * The input check follows the type of the limit in the cell.
     */
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        if (value instanceof CSValue) {
            ((JTextField) editorComponent).setDocument(new CSValueDocument((CSValue) value));
        }
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }
}
