/*
 * Renders an execution quote as right-aligned text with an icon before it when the quote is
 * assembled. setValue casts every value to IExecutionQuoteCSValue, so the column must hold only
 * such values. correctColors changes nothing.
 */
package com.brataza.brokerage.startrader.gui.tables.renderer;

import com.brataza.brokerage.startrader.gui.ServiceConfiguration;
import com.brataza.service.core.clientcore.csvalues.ICSTableCellRenderer;
import com.brataza.service.core.clientcore.csvalues.IExecutionQuoteCSValue;

import java.awt.Component;

import javax.swing.Icon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

public class ExecutionQuoteRenderer extends DefaultTableCellRenderer implements ICSTableCellRenderer {
    
    static Icon assembledIcon = ServiceConfiguration.getImageIcon("Partexecution");
    
    public ExecutionQuoteRenderer() {
        super();
        setHorizontalTextPosition(LEADING);
        setHorizontalAlignment(RIGHT);
    }
    
    public void setValue(Object value) {
        IExecutionQuoteCSValue csv = (IExecutionQuoteCSValue) value;
        // The icon is cleared in the other branch because the same renderer component is reused
        // for every cell.
        if (csv.isAssembled()) {
            setIcon(assembledIcon);
        } else {
            setIcon(null);
        }
        setText(csv.getLocalizedValue());
    }
    
    public void correctColors(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column, Component c) {    
    }
    
}
