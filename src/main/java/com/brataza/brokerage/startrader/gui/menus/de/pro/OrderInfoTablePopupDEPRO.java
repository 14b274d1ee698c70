/*
 * Fills the open-order table popup in a fixed sequence: a change entry, three order actions built
 * on the source as a BestJoinMarketInterface, a double-click detail action, refresh entries,
 * delete and activation entries, then the inherited entries, with "CopyBasePanelAction" last. The
 * parent's config submenu gets one extra table header buttons action.
 */
package com.brataza.brokerage.startrader.gui.menus.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BestJoinMarketInterface;
import com.brataza.brokerage.startrader.gui.actions.RefreshAction;
import com.brataza.brokerage.startrader.gui.actions.RefreshOrderAction;
import com.brataza.brokerage.startrader.gui.actions.de.pro.BestOrderActionDEPRO;
import com.brataza.brokerage.startrader.gui.actions.de.pro.JoinOrderActionDEPRO;
import com.brataza.brokerage.startrader.gui.actions.de.pro.OrderDetailActionDEPRO;
import com.brataza.brokerage.startrader.gui.actions.de.pro.OrderMarketActionDEPRO;
import com.brataza.brokerage.startrader.gui.actions.de.pro.TableHeaderButtonsConfigActionDEPRO;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.menus.OrderInfoTablePopup;
import com.brataza.brokerage.startrader.gui.menus.SubMenu;
import com.brataza.brokerage.startrader.gui.tables.OrderInfoTable;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;

public class OrderInfoTablePopupDEPRO 
extends OrderInfoTablePopup
{
	public OrderInfoTablePopupDEPRO(OrderInfoTable oit)
	{
		super(oit);
	}
	
	protected void fillPopupMenu()
	{
		add(1,"PrepareOpenOrderChangeAction");
		// Each of these three actions gets the source cast to BestJoinMarketInterface, so the
		// source has to implement that interface or filling the menu throws ClassCastException.
		add( new OrderMarketActionDEPRO((BestJoinMarketInterface)getSource()) );
		add( new BestOrderActionDEPRO((BestJoinMarketInterface)getSource()) );
		add( new JoinOrderActionDEPRO((BestJoinMarketInterface)getSource()) );
		
        addDoubleClickAction(new OrderDetailActionDEPRO(),1);
        
        // add os refresh action
    	RefreshAction actionRefresh= (RefreshAction)OSGiServices.get(IActionManager.class).getGlobalActionFor((4));
        // The global refresh action fetched above is registered for user configuration changes,
        // and its record limit is then updated from its own refresh target.
        OSGiServices.get(IUserConfiguration.class).addConfigurationChangedListener(actionRefresh);
    	actionRefresh.updateMaxRecords(actionRefresh.getRefreshTarget());
		add(1,"RefreshSelectedAction");
    	add(new RefreshOrderAction());
		
        add(1,"OpenOrderDeleteAction");
        add(1,"OpenOrderDeleteAndPredefineAction");
        add(1,"OrderActivateAction");
        add(1,"OrderDeactivateAction");
        
		// Called after the entries above, so the parent's entries follow them, and
		// "CopyBasePanelAction" is added last.
		super.fillPopupMenu();
		add(1,"CopyBasePanelAction");
	}
	
	public SubMenu createConfigPopup()
	{
		SubMenu confPopup = super.createConfigPopup();
		// Extends the parent's config submenu with a TableHeaderButtonsConfigActionDEPRO instance,
		// which is added as an object rather than by name.
		confPopup.add(new TableHeaderButtonsConfigActionDEPRO());
		return confPopup;
	}
}
