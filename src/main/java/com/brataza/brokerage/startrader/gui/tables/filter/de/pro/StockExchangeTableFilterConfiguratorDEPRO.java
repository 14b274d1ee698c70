/*
 * Builds the stock exchange choices for a table filter: the parent fills the list, then "ALL" is
 * appended when the filtered column's CSValue index is 295. The filter model must implement
 * ColumnToIndexMapperInterface for that check to run.
 */
package com.brataza.brokerage.startrader.gui.tables.filter.de.pro;

import com.brataza.brokerage.startrader.gui.tables.ColumnToIndexMapperInterface;
import com.brataza.brokerage.startrader.gui.tables.filter.FilterModel;
import com.brataza.brokerage.startrader.gui.tables.filter.de.StockExchangeTableFilterConfiguratorDE;

import java.awt.Component;
import java.util.ArrayList;

public class StockExchangeTableFilterConfiguratorDEPRO extends StockExchangeTableFilterConfiguratorDE {
    public StockExchangeTableFilterConfiguratorDEPRO(Component parent, FilterModel filterable) {
        super(parent, filterable);
    }
    /*
     * (non-Javadoc)
     * @see com.brataza.brokerage.startrader.gui.tables.filter.de.StockExchangeTableFilterConfiguratorDE#loadStockExchanges(java.util.ArrayList)
     */
    protected void loadStockExchanges(ArrayList list) {
        super.loadStockExchanges(list);
        // 295 is the CSValue index of the stock exchange id column
        if (filterable instanceof ColumnToIndexMapperInterface
           && ((ColumnToIndexMapperInterface) filterable).mapColumnToIndex(column) == 295) {
            // A model without ColumnToIndexMapperInterface fails the instanceof test first, so the
            // cast is never reached and nothing is appended.
            list.add("ALL");
        }
    }
}
