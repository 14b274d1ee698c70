/*
 * Table column configuration action whose only configuration component name is
 * "ConfigComponentDefaultStockExchange", supplied through configComponentNames.
 */
package com.brataza.brokerage.startrader.gui.actions;

public class DefaultStockExchangeConfigAction extends TableColumnConfigAction
{
        public final static String[] STOCK_CONFIG_COMPONENTS =
           new String[]{"ConfigComponentDefaultStockExchange"};


        protected String[] configComponentNames()
        {
           return STOCK_CONFIG_COMPONENTS;
        }
}
