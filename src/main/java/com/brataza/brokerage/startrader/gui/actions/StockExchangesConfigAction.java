/*
 * Reuses the column configuration action, including its icons, but opens the preferences dialog on
 * the stock exchange page alone.
 */
package com.brataza.brokerage.startrader.gui.actions;

public class StockExchangesConfigAction extends TableColumnConfigAction {
    public static final String[] STOCK_CONFIG_COMPONENTS = { "ConfigComponentStockExchanges"};

    public StockExchangesConfigAction() {
        super();
    }

    protected String[] configComponentNames() {
        return STOCK_CONFIG_COMPONENTS;
    }
}
