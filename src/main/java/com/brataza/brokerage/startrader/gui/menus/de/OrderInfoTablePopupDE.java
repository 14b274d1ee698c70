package com.brataza.brokerage.startrader.gui.menus.de;

import com.brataza.brokerage.startrader.gui.actions.RefreshAction;
import com.brataza.brokerage.startrader.gui.actions.RefreshOrderAction;
import com.brataza.brokerage.startrader.gui.actions.de.OrderDetailActionDE;
import com.brataza.brokerage.startrader.gui.core.IActionManager;
import com.brataza.brokerage.startrader.gui.menus.OrderInfoTablePopup;
import com.brataza.brokerage.startrader.gui.tables.OrderInfoTable;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.IUserConfiguration;

/**
 * A <code>OrderInfoTablePopup</code> class of <code>JPopupMenu</code> is used to provide 
 * context sensitive functions for an <code>OrderInfoTable</code>"s fields.
 */
public class OrderInfoTablePopupDE extends OrderInfoTablePopup {
    
    /**
     * Constructs a new context sensitive <code>JPopupMenu</code>
     * 
     * @param source The <code>OrderInfoTable</code> where the <code>OrderInfoTablePopup</code> belongs to.
     */
    public OrderInfoTablePopupDE(OrderInfoTable source) {
        super(source);
    }
    
    /**
     * @see BaseTablePopup#fillPopupMenu()
     */
    protected void fillPopupMenu() {
    	// All DE entries, including the refresh entries, are added before the base class fills its
    	// own entries.
    	add(1, "PrepareOpenOrderChangeAction");
    	addDoubleClickAction(new OrderDetailActionDE(), 1);
		// The refresh action registered under 4 must be a RefreshAction. It is added as a
		// configuration listener on every call to fillPopupMenu, and its maximum record count is
		// updated for its current target.
		IActionManager actionManager = OSGiServices.get(IActionManager.class);
		// global refresh action for the orders
		RefreshAction refreshAction = (RefreshAction)actionManager.getGlobalActionFor(4);
		IUserConfiguration conf = 
			OSGiServices.get(IUserConfiguration.class);
		conf.addConfigurationChangedListener(refreshAction);
		refreshAction.updateMaxRecords(refreshAction.getRefreshTarget());
    	add(1, "RefreshSelectedAction");
		add(new RefreshOrderAction());
        add(1, "OpenOrderDeleteAction");
        add(1, "OpenOrderDeleteAndPredefineAction");
    	super.fillPopupMenu();
    }
}
