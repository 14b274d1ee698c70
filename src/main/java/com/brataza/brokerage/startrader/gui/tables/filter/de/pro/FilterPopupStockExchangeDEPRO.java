/*
 * A stock exchange filter popup that differs from its parent only in the configurator it builds,
 * so the popup uses the variant that may add an ALL exchange entry.
 */
package com.brataza.brokerage.startrader.gui.tables.filter.de.pro;

import com.brataza.brokerage.startrader.gui.tables.filter.FilterConfigurator;
import com.brataza.brokerage.startrader.gui.tables.filter.FilterModel;
import com.brataza.brokerage.startrader.gui.tables.filter.de.FilterPopupStockExchangeDE;

import java.awt.Component;

public class FilterPopupStockExchangeDEPRO extends FilterPopupStockExchangeDE {
    public FilterPopupStockExchangeDEPRO(Component parent, FilterModel filterable) {
        super(parent, filterable);
    }
    /* (non-Javadoc)
     * @see com.brataza.brokerage.startrader.gui.tables.filter.de.FilterPopupStockExchangeDE#createTableFilterConfigurator()
     */
    protected FilterConfigurator createTableFilterConfigurator() {
        // parent and filterable are inherited fields, passed on so the configurator works on the
        // popup's own filter model.
        return new StockExchangeTableFilterConfiguratorDEPRO(parent, filterable);
    }
}
