/*
 * Fills the predefined order table popup with its own double-click action and with change, best,
 * join, execute, delete and edit entries before the inherited ones, then adds
 * "CopyBasePanelAction" last.
 */
package com.brataza.brokerage.startrader.gui.menus.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BestJoinMarketInterface;
import com.brataza.brokerage.startrader.gui.actions.de.pro.BestOrderActionDEPRO;
import com.brataza.brokerage.startrader.gui.actions.de.pro.JoinOrderActionDEPRO;
import com.brataza.brokerage.startrader.gui.menus.PredefinedOrderTablePopup;
import com.brataza.brokerage.startrader.gui.tables.PredefinedOrdersTable;

public class PredefinedOrderTablePopupDEPRO extends PredefinedOrderTablePopup
{
	public PredefinedOrderTablePopupDEPRO(PredefinedOrdersTable pot)
	{
		super(pot);		
	}
	
	protected void fillPopupMenu()
	{
		setDoubleClickAction(1, "OrderTemplateAction");	
	    
		add(1,"PreparePredefinedOrderChangeAction");
		// Both actions receive the source cast to BestJoinMarketInterface, so the source must
		// implement it or filling the menu fails with ClassCastException.
		add( new BestOrderActionDEPRO((BestJoinMarketInterface)getSource()) );
		add( new JoinOrderActionDEPRO((BestJoinMarketInterface)getSource()) );
		add(1,"PredefinedOrderExecuteAction");
		add(1,"PredefinedOrderDeleteAction");
		add(1,"PredefinedEditableAction");
		super.fillPopupMenu();
		add(1,"CopyBasePanelAction");
	}
}
