package com.brataza.brokerage.startrader.gui.tables.editors;

import java.awt.Component;

import javax.swing.AbstractCellEditor;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Editor of a cell that holds a panel of buttons: editing the cell makes the buttons of the
 * panel usable. The value of the cell is not changed. With several panels, a subclass chooses
 * the panel for the row in {@link #chooseComponent(JTable, int)}.
 */
public class ComponentCellEditor extends AbstractCellEditor implements TableCellEditor {

    protected JPanel[] editorComponents;

    private Object value;

    public ComponentCellEditor(JPanel editorComponent) {
        this(new JPanel[] {editorComponent});
    }

    public ComponentCellEditor(JPanel[] editorComponents) {
        this.editorComponents = editorComponents;
    }

    /**
     * The panel for the given row; the first one by default.
     */
    protected JPanel chooseComponent(JTable table, int row) {
        return editorComponents[0];
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        this.value = value;
        JPanel panel = chooseComponent(table, row);
        panel.setBackground(table.getSelectionBackground());
        return panel;
    }

    /**
     * The unchanged value of the cell.
     */
    public Object getCellEditorValue() {
        return value;
    }
}
