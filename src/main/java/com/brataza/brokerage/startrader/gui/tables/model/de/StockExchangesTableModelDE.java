/*
 * Shows a list of StockExchangeInfoDE entries as a three-column table of ID, name and numeric ID,
 * each read as a localized value. The list is held by reference and can be swapped with
 * setStockExchangesList.
 */
package com.brataza.brokerage.startrader.gui.tables.model.de;

import com.brataza.brokerage.startrader.businessmodel.de.StockExchangeInfoDE;
import com.brataza.util.nls.NLS;

import java.util.List;

import javax.swing.table.AbstractTableModel;

public class StockExchangesTableModelDE extends AbstractTableModel
{
    /**
     * Row source read directly by getRowCount and getValueAt, so a null list fails on first
     * access.
     */
    private List stockExchanges;

    protected final static int ID_INDEX = 0;

    protected final static int NAME_INDEX = 1;

    protected final static int NUM_ID_INDEX = 2;

    public StockExchangesTableModelDE(List stockExchanges)
    {
        this.stockExchanges = stockExchanges;
    }

    public Object getValueAt(int rowIndex, int columnIndex)
    {
        // Elements must be StockExchangeInfoDE, or the cast throws ClassCastException.
        StockExchangeInfoDE stockExchangeInfo = (StockExchangeInfoDE) stockExchanges
                .get(rowIndex);
        switch (columnIndex)
        {
            case ID_INDEX:
                return stockExchangeInfo.getStockExchangeId().getLocalizedValue();

            case NAME_INDEX:
                return stockExchangeInfo.getStockExchangeName().getLocalizedValue();

            case NUM_ID_INDEX:
                return stockExchangeInfo.getStockExchangeNumId().getLocalizedValue();

            default:
                return null;
        }
    }

    public int getRowCount()
    {
        return stockExchanges.size();
    }

    public int getColumnCount()
    {
        return 3;
    }

    public String getColumnName(int column)
    {
        String key = "";
        switch (column)
        {
            case ID_INDEX:
                key = "stockexchange.id";
                break;

            case NAME_INDEX:
                key = "stockexchange.name";
                break;

            case NUM_ID_INDEX:
                key = "stockexchange.numid";
                break;

            // Unknown columns get an empty header without an NLS lookup.
            default:
                return "";
        }

        return NLS.getNLS(key);
    }

    public List getStockExchangesList()
    {
        return stockExchanges;
    }

    /**
     * Replaces the rows without firing a table event, so views are not notified here.
     */
    public void setStockExchangesList(List stockExchanges)
    {
        this.stockExchanges = stockExchanges;
    }
}
