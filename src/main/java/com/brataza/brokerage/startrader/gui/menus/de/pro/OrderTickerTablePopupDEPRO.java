/*
 * Order ticker table popup that runs the inherited fill step and then adds the
 * "CopyBasePanelAction" entry after the entries the parent supplies.
 */
package com.brataza.brokerage.startrader.gui.menus.de.pro;

import com.brataza.brokerage.startrader.gui.menus.de.OrderTickerTablePopupDE;
import com.brataza.brokerage.startrader.gui.tables.BaseTable;

public class OrderTickerTablePopupDEPRO extends OrderTickerTablePopupDE
{

	public OrderTickerTablePopupDEPRO(BaseTable baseTable)
	{
		super(baseTable);
	}

	protected void fillPopupMenu()
	{
		super.fillPopupMenu();

		add(1,"CopyBasePanelAction");
	}

}
