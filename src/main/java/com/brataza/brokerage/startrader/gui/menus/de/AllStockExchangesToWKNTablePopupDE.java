/*
 * Extends the all-stock-exchanges popup for a BaseTable. fillPopupMenu places two named actions
 * ahead of the inherited entries and appends a quote-key link item after them, while
 * createConfigPopup adds one named entry to the inherited configuration submenu.
 */
package com.brataza.brokerage.startrader.gui.menus.de;

import com.brataza.brokerage.startrader.gui.actions.LinkWithQuoteKeySourceAction;
import com.brataza.brokerage.startrader.gui.menus.AcceleratedMenuItem;
import com.brataza.brokerage.startrader.gui.menus.AllStockExchangesToWKNTablePopup;
import com.brataza.brokerage.startrader.gui.menus.SubMenu;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkListener;

public class AllStockExchangesToWKNTablePopupDE extends AllStockExchangesToWKNTablePopup {

    public AllStockExchangesToWKNTablePopupDE(BaseTable source) {
        super(source);
    }

    protected void fillPopupMenu() {
        add(1, "DefineWatchlistTemplateAction");
        add(1, "DeaktivateSelectionAction");
        super.fillPopupMenu();
        // The source table is cast to IQuoteKeyLinkListener, so this popup needs a source that
        // implements it; any other table makes this line throw ClassCastException.
        add(new AcceleratedMenuItem(new LinkWithQuoteKeySourceAction(getSource(), (IQuoteKeyLinkListener) getSource())));
    }

    /**
     * Creates the configuration JMenu with the standard configuration entry.
     *
     * @return The configuration JMenu with the standard configuration entry.
     */
    public SubMenu createConfigPopup() {
        SubMenu configMenu = super.createConfigPopup();
        configMenu.add(1, "StockExchangesConfigAction");
        return configMenu;
    }
}
