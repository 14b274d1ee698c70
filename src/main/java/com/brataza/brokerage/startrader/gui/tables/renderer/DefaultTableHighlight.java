/*
 * A Highlight that applies to every cell. When rendering, it first lets the cell's own renderer
 * correct the component's colours and then marks auction values in violet. renderHighlight changes
 * the given component in place and returns that same instance. Subclasses can override either
 * correction step.
 */
package com.brataza.brokerage.startrader.gui.tables.renderer;

import com.brataza.brokerage.startrader.gui.Colors;
import com.brataza.brokerage.startrader.gui.panels.AuctionFields;
import com.brataza.brokerage.startrader.gui.tables.renderer.highlights.Highlight;
import com.brataza.service.core.clientcore.csvalues.ICSTableCellRenderer;
import com.brataza.service.core.clientcore.csvalues.push.PushCSValue;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class DefaultTableHighlight implements Highlight {

    @Override
    public boolean hasHighlights(JTable jtable, Object value, int row, int col, boolean isSelected) {
        return true;
    }

    /**
     * Renders the given value with the given renderer and sets the background if necessary
     * 
     * @return the rendering component
     */
    @Override
    public Component renderHighlight(JTable jtable, TableCellRenderer cellRenderer, Component comp, Object value, boolean isSelected, int row, int col) {

        // This runs before the auction check, so the violet foreground set afterwards wins over
        // any foreground that correctColors sets.
        checkRendererCorrection(jtable, cellRenderer, comp, value, isSelected, row, col);
        checkPushValueCorrection(value, comp);
        return comp;
    }

    protected void checkRendererCorrection(JTable jtable, TableCellRenderer cellRenderer, Component comp, Object value, boolean isSelected, int row, int col) {

        if (cellRenderer instanceof ICSTableCellRenderer) {
            // correctColors receives the model column index but the view row, and hasFocus is
            // always passed as false.
            int mindex = jtable.convertColumnIndexToModel(col);
            ((ICSTableCellRenderer) cellRenderer).correctColors(jtable, value, isSelected, false, row, mindex, comp);
        }
    }

    protected void checkPushValueCorrection(Object value, Component comp) {
        if (value instanceof PushCSValue) {
            // Only the descriptor's attribute name decides this; the value's content is not
            // examined.
            if (AuctionFields.contains(((PushCSValue) value).getPushDescriptor().getAttributeName())) {
                comp.setForeground(Colors.VIOLETT);
            }
        }
    }

}
