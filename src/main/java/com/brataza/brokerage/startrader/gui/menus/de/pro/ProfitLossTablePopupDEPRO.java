/*
 * Extends the generic table popup directly: refresh, buy and sell entries go first, then the
 * generic table entries, then "CopyBasePanelAction".
 */
package com.brataza.brokerage.startrader.gui.menus.de.pro;

import com.brataza.brokerage.startrader.gui.menus.TableMenuPopup;
import com.brataza.brokerage.startrader.gui.tables.ProfitLossTable;

public class ProfitLossTablePopupDEPRO extends TableMenuPopup
{
	public ProfitLossTablePopupDEPRO(ProfitLossTable t)
	{
		super(t);
	}
	protected void fillPopupMenu()
	{
		add(1,"RefreshSelectedAction");
		add(1,"OrderBuyAction");
		add(1,"OrderSellAction");		
        super.fillPopupMenu();
		add(1,"CopyBasePanelAction");
	}
}
