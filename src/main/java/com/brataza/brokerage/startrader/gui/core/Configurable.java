package com.brataza.brokerage.startrader.gui.core;

import java.util.Collection;

/**
 * Configurable is the interface of all classes which need to be configurable
 * primarily the Table which is used to config Columns and symbols
 *
 */
public interface Configurable {

    /**
     * the configuration type whichs configures the columns which are shown but not the order
     */
    public int COLUME_CONFIG = 0;
    /**
     * the configuration type which configures which Stockexchange is shown
     */
    public int STOCKEXCHANGE_CONFIG = 1;
    /**
     * the configuration type which configures which (underlying) symbols are shown 
     */
    public int FILTER_ITEMS = 2;

    /**
     * Returns the items for one configuration type. typ is one of the constants above.
     */
    public Collection getConfigItems(int typ);

    /**
     * Receives the edited items for configuration type typ.
     */
    public void configurationChanged(Collection items, int typ);
}
