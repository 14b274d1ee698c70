/*
 * Supplies fixed answers to the search panel's hooks: no search parameters, an empty search term
 * that ignores any value set, and no order attributes. Because getFindSecurityParameters and
 * getOrderAttributes return null, callers must cope with null results from this panel.
 */
package com.brataza.brokerage.startrader.gui.panels.de;

import com.brataza.brokerage.startrader.businessmodel.FindSecurityParameters;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.panels.SecuritySearchPanel;

/**
 * Bedienoberflaeche Wertpapier-Suche
 */
public class SecuritySearchPanelDE extends SecuritySearchPanel {

    /**
     * @see com.brataza.brokerage.startrader.gui.panels.SecuritySearchPanel#getFindSecurityParameters()
     */
    @Override
    public FindSecurityParameters getFindSecurityParameters() {
        return null;
    }

    /**
     * @see com.brataza.brokerage.startrader.gui.panels.SecuritySearchPanel#setSearchTerm(java.lang.String)
     */
    @Override
    public void setSearchTerm(String st) {
    }

    /**
     * @see com.brataza.brokerage.startrader.gui.panels.SecuritySearchPanel#getSearchTerm()
     */
    @Override
    public String getSearchTerm() {
        return "";
    }

    /**
     * @see com.brataza.brokerage.startrader.gui.panels.SecuritySearchPanel#getOrderAttributes()
     */
    @Override
    public OrderAttributes getOrderAttributes() throws OrderException {
        return null;
    }
}
