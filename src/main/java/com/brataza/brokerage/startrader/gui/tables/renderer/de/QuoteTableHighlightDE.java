/*
 * Colours quote table cells that the table model marks as changed. hasHighlights reports whether
 * the model has a change marker for a cell. renderHighlight then paints that cell with the
 * increase colours when the marker is UP and with the decrease colours otherwise. Subclasses
 * override getQuoteTableModel to reach a model wrapped inside another one.
 */
package com.brataza.brokerage.startrader.gui.tables.renderer.de;

import com.brataza.brokerage.startrader.businessmodel.DefaultHighlightColorConfiguration;
import com.brataza.brokerage.startrader.gui.tables.model.de.QuoteTableModelDE;
import com.brataza.brokerage.startrader.gui.tables.renderer.highlights.Highlight;

import java.awt.Component;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class QuoteTableHighlightDE implements Highlight
{

    public boolean hasHighlights(JTable iTable, Object iValue, int iRow, int iColumn, boolean iIsSelected)
    {
        return null != getQuoteTableModel(iTable).getChange(iRow, iColumn);
    }

    public QuoteTableModelDE getQuoteTableModel(JTable table)
    {
        return (QuoteTableModelDE) table.getModel();
    }

    /**
     * Expects iComponent to be a JComponent, because the cell is made opaque so that its
     * background colour is actually drawn. The same component is returned after it is recoloured.
     */
    public Component renderHighlight(JTable table, TableCellRenderer iRenderer, Component iComponent, Object iValue, boolean iIsSelected,
            int iRow, int iColumn)
    {
        ((JComponent) iComponent).setOpaque(true);
        // The view column is converted to a model index so the lookup follows the data when
        // columns are moved. Any non-null change other than UP falls through to the decrease
        // colours.
        if (getQuoteTableModel(table).getChange(iRow, table.convertColumnIndexToModel(iColumn)) == QuoteTableModelDE.Change.UP)
        {
            iComponent.setBackground(DefaultHighlightColorConfiguration.getInstance().getInBackgroundColor(false));
            iComponent.setForeground(DefaultHighlightColorConfiguration.getInstance().getIncForegroundColor(false));
        }
        else
        {
            iComponent.setBackground(DefaultHighlightColorConfiguration.getInstance().getDecBackgroundColor(false));
            iComponent.setForeground(DefaultHighlightColorConfiguration.getInstance().getDecForegroundColor(false));
        }
        return iComponent;
    }

}
