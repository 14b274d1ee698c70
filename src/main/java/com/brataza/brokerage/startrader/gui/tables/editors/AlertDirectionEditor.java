package com.brataza.brokerage.startrader.gui.tables.editors;

import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.util.nls.NLS;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;

/**
 * Editor of the direction of an alert limit: a choice between the upper and the lower limit.
 * The cell holds the alert state (2 upper active, 1 upper inactive, 8 lower active, 4 lower
 * inactive); the result is the state of the chosen direction with the same active flag.
 */
public class AlertDirectionEditor extends DefaultCellEditor {

    private static final int UP = 0;
    private static final int DOWN = 1;

    /**
     * Whether the limit in the cell is active.
     */
    private boolean active = true;

    public AlertDirectionEditor() {
        super(new JComboBox(new Object[] {NLS.getNLS("alertticker.direction.up.tooltip"), NLS.getNLS("alertticker.direction.down.tooltip")}));
        setClickCountToStart(1);
    }

    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        JComboBox comboBox = (JComboBox) editorComponent;
        String state = (value instanceof CSValue && !((CSValue) value).isNull()) ? ((CSValue) value).getSystemValue() : null;
        active = !("1".equals(state) || "4".equals(state));
        comboBox.setSelectedIndex(("8".equals(state) || "4".equals(state)) ? DOWN : UP);
        return comboBox;
    }

    /**
     * The alert state of the chosen direction as system value.
     */
    public Object getCellEditorValue() {
        boolean down = ((JComboBox) editorComponent).getSelectedIndex() == DOWN;
        if (down) {
            return active ? "8" : "4";
        }
        return active ? "2" : "1";
    }
}
