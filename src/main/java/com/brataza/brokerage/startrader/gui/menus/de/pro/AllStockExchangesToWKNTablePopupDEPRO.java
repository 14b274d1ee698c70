/*
 * Changes the inherited configuration submenu rather than the main popup: it adds
 * "SecondLevelConfigAction", then repositions an existing entry before returning the submenu.
 */
package com.brataza.brokerage.startrader.gui.menus.de.pro;

import com.brataza.brokerage.startrader.gui.menus.SubMenu;
import com.brataza.brokerage.startrader.gui.menus.de.AllStockExchangesToWKNTablePopupDE;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;

public class AllStockExchangesToWKNTablePopupDEPRO extends AllStockExchangesToWKNTablePopupDE
{
	public AllStockExchangesToWKNTablePopupDEPRO(BaseTable t)
	{
		super(t);
	}
	
	@Override
	public SubMenu createConfigPopup()
	{
		SubMenu mnu = super.createConfigPopup();
		mnu.add(1,"SecondLevelConfigAction");
		// Runs after the add above, so the submenu it reorders already holds the new
		// "SecondLevelConfigAction" entry when "StockExchangesConfigAction" is moved relative to
		// "TableConfigAction".
		mnu.moveEntry("StockExchangesConfigAction" ,"TableConfigAction");
		return mnu;
	}
}
