package com.brataza.brokerage.startrader.gui.tables.editors;

import com.brataza.brokerage.startrader.gui.controls.AbstractSecurityCodeEditor;
import com.brataza.brokerage.startrader.gui.core.CodeSearchCallback;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoCallback;
import com.brataza.service.core.clientcore.csvalues.CSValue;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Editor of a security code cell with code search: the code can be typed, found by quick search
 * or chosen in the search dialog. What a found security changes in the table is decided by the
 * callback that subclasses create for the edited row; the typed text is the result of the edit.
 */
public abstract class TableCodeSearchEditor extends AbstractCellEditor implements TableCellEditor {

    /**
     * Receives the found security and the security information for the edited row.
     */
    public interface CodeAndInfoCallback extends CodeSearchCallback, ISecurityInfoCallback {
    }

    /**
     * Created on the first edit, so that subclasses can use their own fields for it.
     */
    protected AbstractSecurityCodeEditor editorComponent = null;

    /**
     * The input component; it ends the edit through this editor.
     */
    protected abstract AbstractSecurityCodeEditor createEditorComponent();

    /**
     * The callback for a search started in the given row of the table.
     */
    protected abstract CodeAndInfoCallback createCodeAndInfoCallback(JTable table, int row);

    protected AbstractSecurityCodeEditor getEditorComponent() {
        if (editorComponent == null) {
            editorComponent = createEditorComponent();
        }
        return editorComponent;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        AbstractSecurityCodeEditor editor = getEditorComponent();
        CodeAndInfoCallback callback = createCodeAndInfoCallback(table, row);
        editor.setCodeSearchCallback(callback);
        editor.setSecurityInfoCallback(callback);
        String text;
        if (value instanceof CSValue) {
            text = ((CSValue) value).isNull() ? "" : ((CSValue) value).getLocalizedValue();
        } else {
            text = (value == null) ? "" : value.toString();
        }
        editor.setTextValue(text);
        return editor;
    }

    /**
     * The text in the input.
     */
    public Object getCellEditorValue() {
        return getEditorComponent().getTextValue();
    }
}
