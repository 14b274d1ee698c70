package com.brataza.brokerage.startrader.gui.core;

/**
 * ConfigItem is the interface for all things which can be customized in the trading Workplace
 * basically colums and symbols/stockExchanges
 *
 *
 */
public interface ConfigItem {

    /**
     * return the name of the item
     *
     * @return configItemName
     */
    public String getConfigItemName();

    /**
     * return "true" if this item is configured otherwise false
     *
     * @return "true" if this item is configured otherwise false
     */
    public boolean isItemConfigured();

    /**
     * set this Item to be configured or unconfigured...
     *
     * @param configured
     */
    public void setIsConfigured(boolean configured);

    /**
     * return if this item can be configured
     *
     * @return
     */
    public boolean canBeConfigured();
}
