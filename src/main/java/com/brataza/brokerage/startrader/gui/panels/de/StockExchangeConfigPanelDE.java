/*
 * Supplies the stock-exchange input used by the exchange configuration panel, as a
 * StockValuePanelDE with a wider preferred size.
 */
package com.brataza.brokerage.startrader.gui.panels.de;

import com.brataza.brokerage.startrader.gui.core.de.StockValuePanelDE;
import com.brataza.brokerage.startrader.gui.panels.StockExchangeConfigPanel;

import java.awt.Component;
import java.awt.Dimension;

public class StockExchangeConfigPanelDE extends StockExchangeConfigPanel {


    protected Component createStockExchangeComponent() {
        StockValuePanelDE newStockExchangePanel = new StockValuePanelDE();

        Dimension d = newStockExchangePanel.getPreferredSize();
        // Only the width is fixed, at 100, and the component's own preferred height is kept.
        d.width = 100;
        newStockExchangePanel.setPreferredSize(d);
        return newStockExchangePanel;
    }



}
