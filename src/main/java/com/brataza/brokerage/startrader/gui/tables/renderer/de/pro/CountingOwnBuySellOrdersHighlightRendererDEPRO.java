/*
 * Decorates the bid and ask cells of a watchlist with own-order colors on top of a depth-aware
 * highlight renderer. After the superclass renders the cell, the nested highlight checks whether
 * model column 4 or 5 has an own counted value in the mapped model, at column 42 for bid and 43
 * for ask. If it does, it hands the component to the CountingOwnBuySellOrdersCellRendererDEPRO
 * stored on the cell's value, whose changeColor sets the foreground.
 */
package com.brataza.brokerage.startrader.gui.tables.renderer.de.pro;

import com.brataza.brokerage.startrader.gui.tables.TableModelMapper;
import com.brataza.brokerage.startrader.gui.tables.model.WatchlistTableModel;
import com.brataza.brokerage.startrader.gui.tables.renderer.SecondLevelDepthChangedManuallyHighlightRenderer;
import com.brataza.brokerage.startrader.gui.tables.renderer.highlights.SecondLevelHighlight;
import com.brataza.service.core.clientcore.csvalues.CSValue;

import java.awt.Component;

import javax.swing.JTable;

public class CountingOwnBuySellOrdersHighlightRendererDEPRO extends SecondLevelDepthChangedManuallyHighlightRenderer
{

    /**
     * A single helper, reused for every cell this renderer paints.
     */
    SecondLevelOwnOrderHighlight highlight = new SecondLevelOwnOrderHighlight();

    public CountingOwnBuySellOrdersHighlightRendererDEPRO(boolean secondLevel)
    {
        super(secondLevel);
    }
    
    @Override
    public Component getTableCellRendererComponent(javax.swing.JTable table,
            Object value,
            boolean isSelected,
            boolean hasFocus,
            int row,
            int column)
    {
        Component component = super.getTableCellRendererComponent(table,
                value,
                isSelected,
                hasFocus,
                row,
                column);

        // hasHighlights takes the model column, while renderHighlight receives the view column and
        // converts it itself.
        int realColumnIndex = table.convertColumnIndexToModel(column);

        //Hilfsmechanismus für hierarchische Dekoratoren
        if (highlight.hasHighlights(table,
                value,
                row,
                realColumnIndex,
                isSelected))
        {
            // renderHighlight returns the same component it was given, recolored; otherwise the
            // superclass result is returned untouched.
            return highlight.renderHighlight(table,
                    this.getCurrentRenderer(),
                    component,
                    value,
                    isSelected,
                    row,
                    column);
        }
        else
        {
            return component;
        }
    }
    
    static class SecondLevelOwnOrderHighlight extends SecondLevelHighlight
    {
        public boolean hasHighlights(javax.swing.JTable table,
                Object value,
                int row,
                int realColumnIndex,
                boolean isSelected)
        {
            // Both the cell value and the own counted value must be CSValues. For example, a bid
            // cell whose column 42 is null gets no highlight.
            if (realColumnIndex == 4)
            {
                // check if result set bid is own countedBid
                Object myCountedBid = getWatchlistValue(table, row, 42);
                return myCountedBid != null && myCountedBid instanceof CSValue && value != null && value instanceof CSValue;
            }
            else if (realColumnIndex == 5)
            {
                // check if result set ask is own countedAsk
                Object myCountedAsk = getWatchlistValue(table, row, 43);
                return myCountedAsk != null && myCountedAsk instanceof CSValue && value != null && value instanceof CSValue;
            }
            else
            {
                return false;
            }
        }


        public Component renderHighlight(javax.swing.JTable table,
                javax.swing.table.TableCellRenderer renderer,
                Component component,
                Object value,
                boolean isSelected,
                int row,
                int column)
        {
        	int realColumnIndex = table.convertColumnIndexToModel(column);
        	
            if (realColumnIndex == 4)
            {
                CSValue csValue = (CSValue) value;
                // Precondition: the value's cell renderer must be a
                // CountingOwnBuySellOrdersCellRendererDEPRO, or this cast throws
                // ClassCastException. changeColor is protected but reachable here because both
                // classes share a package, and it converts the view column again.
                CountingOwnBuySellOrdersCellRendererDEPRO cellRenderer = (CountingOwnBuySellOrdersCellRendererDEPRO) csValue.getCellRenderer();
                cellRenderer.changeColor(component, table, row, column);
            }
            else if (realColumnIndex == 5)
            {
                CSValue csValue = (CSValue) value;
                CountingOwnBuySellOrdersCellRendererDEPRO cellRenderer = (CountingOwnBuySellOrdersCellRendererDEPRO) csValue.getCellRenderer();
                cellRenderer.changeColor(component, table, row, column);
            }

            return component;
        }


        private Object getWatchlistValue(JTable table, int row, int columnIndex)
        {
            Object countedBid = null;
            if (table.getModel() instanceof TableModelMapper)
            {
                TableModelMapper tableModelMapper = (TableModelMapper) table.getModel();
                if (tableModelMapper.getDelegateModel() instanceof WatchlistTableModel)
                {
                    // The value is read through the mapper using the row as given. A table that is
                    // not a mapper over a WatchlistTableModel yields null, so hasHighlights
                    // returns false.
                    countedBid = tableModelMapper.getValueAt(row, columnIndex);
                }
            }
            return countedBid;
        }

    }
}
