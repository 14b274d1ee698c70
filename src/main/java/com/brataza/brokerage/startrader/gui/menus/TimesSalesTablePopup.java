package com.brataza.brokerage.startrader.gui.menus;

import com.brataza.brokerage.startrader.gui.actions.LinkWithQuoteKeySourceAction;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkListener;

//
// Time and sales table popup menu.
//
public class TimesSalesTablePopup extends TableMenuPopup {
	//
	// Creates an instance of this class.
	//
	public TimesSalesTablePopup(BaseTable tableParam) {
		super(tableParam);
	}

	protected void fillPopupMenu() {

		// The link entry goes after the table entries; the cast requires the table to implement
		// IQuoteKeyLinkListener.
		super.fillPopupMenu();

		// add quotekey
		add(new AcceleratedMenuItem (new LinkWithQuoteKeySourceAction(getSource(), (IQuoteKeyLinkListener)getSource())));
	}
}
