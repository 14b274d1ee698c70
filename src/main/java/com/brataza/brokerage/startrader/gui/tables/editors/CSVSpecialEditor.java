package com.brataza.brokerage.startrader.gui.tables.editors;

import com.brataza.brokerage.startrader.gui.panels.TransparentPanelWithEditor;
import com.brataza.service.core.clientcore.csvalues.CSValue;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

/**
 * Editor of a table cell with a special input component, e.g. a stock exchange field with a
 * selection button. The component is a text component or a panel with a text field
 * ({@link TransparentPanelWithEditor}); its text is the result, and Enter in its text field ends
 * the edit.
 */
public class CSVSpecialEditor extends AbstractCellEditor implements TableCellEditor {

    protected Component editorComponent;

    public CSVSpecialEditor(Component editorComponent) {
        this.editorComponent = editorComponent;
        JTextComponent edit = getTextComponent();
        if (edit instanceof JTextField) {
            ((JTextField) edit).addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    stopCellEditing();
                }
            });
        }
    }

    /**
     * The text field of the component, or null.
     */
    protected JTextComponent getTextComponent() {
        if (editorComponent instanceof TransparentPanelWithEditor) {
            return ((TransparentPanelWithEditor) editorComponent).getEdit();
        }
        if (editorComponent instanceof JTextComponent) {
            return (JTextComponent) editorComponent;
        }
        return null;
    }

    /**
     * Shows the value in the component: the localized text of a CSValue, the text of any other
     * value, nothing for null.
     */
    public void setValue(Object value) {
        String text;
        if (value instanceof CSValue) {
            text = ((CSValue) value).isNull() ? "" : ((CSValue) value).getLocalizedValue();
        } else {
            text = (value == null) ? "" : value.toString();
        }
        if (editorComponent instanceof TransparentPanelWithEditor) {
            ((TransparentPanelWithEditor) editorComponent).setTextValue(text);
        } else if (getTextComponent() != null) {
            getTextComponent().setText(text);
        }
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        setValue(value);
        return editorComponent;
    }

    public Object getCellEditorValue() {
        if (editorComponent instanceof TransparentPanelWithEditor) {
            return ((TransparentPanelWithEditor) editorComponent).getTextValue();
        }
        JTextComponent edit = getTextComponent();
        return (edit == null) ? null : edit.getText();
    }
}
