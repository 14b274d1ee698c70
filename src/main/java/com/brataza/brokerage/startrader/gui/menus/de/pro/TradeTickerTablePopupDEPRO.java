/*
 * Trade ticker table popup: the inherited entries are filled first, then "CopyBasePanelAction" is
 * added, and then a new OrderDetailActionDEPRO is registered as the double-click action.
 */
package com.brataza.brokerage.startrader.gui.menus.de.pro;

import com.brataza.brokerage.startrader.gui.actions.de.pro.OrderDetailActionDEPRO;
import com.brataza.brokerage.startrader.gui.menus.TradeTickerTablePopup;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;

public class TradeTickerTablePopupDEPRO extends TradeTickerTablePopup
{

	public TradeTickerTablePopupDEPRO(BaseTable baseTable)
	{
		super(baseTable);
	}

	protected void fillPopupMenu()
	{
        super.fillPopupMenu();
		add(1,"CopyBasePanelAction");

		addDoubleClickAction(new OrderDetailActionDEPRO(),1);
	}

}
