/*
 * Watchlist table popup that adds "CopyBasePanelAction" after the inherited entries and extends
 * the inherited config submenu with two named entries.
 */
package com.brataza.brokerage.startrader.gui.menus.de.pro;

import com.brataza.brokerage.startrader.gui.menus.SubMenu;
import com.brataza.brokerage.startrader.gui.menus.de.WatchlistTablePopupDE;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;

public class WatchlistTablePopupDEPRO extends WatchlistTablePopupDE
{
	public WatchlistTablePopupDEPRO(BaseTable t)
	{
		super(t);
	}

	protected void fillPopupMenu()
	{
        super.fillPopupMenu();
		add(1,"CopyBasePanelAction");
	}

	public com.brataza.brokerage.startrader.gui.menus.SubMenu createConfigPopup()
	{
		SubMenu mnu = super.createConfigPopup();
		mnu.add(1,"SecondLevelConfigAction");
        mnu.add(1,"DefaultStockExchangeConfigAction");
        // Runs after both adds, so "DefaultStockExchangeConfigAction" is already in the submenu
        // when it is repositioned relative to "TableConfigAction".
        mnu.moveEntry("DefaultStockExchangeConfigAction" ,"TableConfigAction");
		return mnu;
	}
}
