/*
 * Makes the inherited action use the DEPRO table: it reports AllStockExchangesToWKNTableDEPRO as
 * its panel class and builds one with two null arguments and the action's panelName.
 */
package com.brataza.brokerage.startrader.gui.actions.de.pro;

import com.brataza.brokerage.startrader.gui.actions.de.AddAllStockExchangesToWKNActionDE;
import com.brataza.brokerage.startrader.gui.panels.BasePanel;
import com.brataza.brokerage.startrader.gui.tables.de.pro.AllStockExchangesToWKNTableDEPRO;

public class AddAllStockExchangesToWKNActionDEPRO extends AddAllStockExchangesToWKNActionDE {
    protected Class getPanelClass() {
        return AllStockExchangesToWKNTableDEPRO.class;
    }

    protected BasePanel createPanel() {
        return new AllStockExchangesToWKNTableDEPRO(null, null, panelName);
    }
}
