package com.brataza.brokerage.startrader.gui.tables.editors;

import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractCellEditor;
import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

/**
 * Editor of a cell drawn as a button: clicking the cell presses the button. The action listeners
 * get an event whose source is this editor, so they can ask it for the row and column of the
 * cell with {@link #getRow()} and {@link #getColumn()}. The cell value is not changed.
 */
public class ButtonTableCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {

    protected JButton button;

    /**
     * The action listeners; kept apart from the cell editor listeners of the superclass.
     */
    private EventListenerList actionListeners = new EventListenerList();

    private Object value;

    private int row = -1;

    private int column = -1;

    public ButtonTableCellEditor(String label) {
        button = new JButton(label);
        button.setMargin(new Insets(0, 2, 0, 2));
        button.setFocusPainted(false);
        button.addActionListener(this);
    }

    public void addActionListener(ActionListener listener) {
        actionListeners.add(ActionListener.class, listener);
    }

    public void removeActionListener(ActionListener listener) {
        actionListeners.remove(ActionListener.class, listener);
    }

    /**
     * Row of the cell being edited, -1 before the first edit.
     */
    public int getRow() {
        return row;
    }

    /**
     * Column of the cell being edited, -1 before the first edit.
     */
    public int getColumn() {
        return column;
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        this.value = value;
        this.row = row;
        this.column = column;
        button.setFont(table.getFont());
        return button;
    }

    /**
     * The unchanged value of the cell.
     */
    public Object getCellEditorValue() {
        return value;
    }

    /**
     * A pressed button ends the edit first, then passes the action on with this editor as source.
     */
    public void actionPerformed(ActionEvent e) {
        fireEditingStopped();
        ActionEvent event = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, e.getActionCommand(), e.getWhen(), e.getModifiers());
        ActionListener[] listeners = actionListeners.getListeners(ActionListener.class);
        for (int i = 0; i < listeners.length; i++) {
            listeners[i].actionPerformed(event);
        }
    }
}
