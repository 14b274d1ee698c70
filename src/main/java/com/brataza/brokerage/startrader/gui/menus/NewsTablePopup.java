/*
 * Context menu for a news table: a show-message action goes first, the inherited entries follow,
 * and a link-with-quote-key-source item ends the menu.
 */
package com.brataza.brokerage.startrader.gui.menus;

import com.brataza.brokerage.startrader.gui.actions.LinkWithQuoteKeySourceAction;
import com.brataza.brokerage.startrader.gui.actions.ShowMessageAction;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkListener;

public class NewsTablePopup extends TableMenuPopup {
    public NewsTablePopup(BaseTable t) {
        super(t);
    }

    protected void fillPopupMenu() {
        add(new ShowMessageAction(), 1);

        super.fillPopupMenu();
        // The source is cast to IQuoteKeyLinkListener, so this popup needs a source that
        // implements that interface.
        add(new AcceleratedMenuItem(new LinkWithQuoteKeySourceAction(getSource(), (IQuoteKeyLinkListener) getSource())));
    }
}
