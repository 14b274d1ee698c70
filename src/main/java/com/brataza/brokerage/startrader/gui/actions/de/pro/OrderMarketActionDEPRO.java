/*
 * Clears the limit of the selected orders. A CSValue for field 384 is built from an empty string,
 * applied through OrderLimitChanger.changeOrdersLimit, and the resulting orders are passed to the
 * inherited changeOrders.
 */
package com.brataza.brokerage.startrader.gui.actions.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BestJoinMarketInterface;
import com.brataza.brokerage.startrader.businessmodel.OrderLimitChanger;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.brokerage.startrader.util.config.GlobalConf;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.util.nls.NLS;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.Action;

/**
 * 
 * Markt-Button
 */
public class OrderMarketActionDEPRO extends JoinOrderActionDEPRO
{
	private static final long serialVersionUID = 1L;

	public OrderMarketActionDEPRO(BestJoinMarketInterface bestJoinMarket)
	{
		super(bestJoinMarket);
		
		putValue(Action.SMALL_ICON, GlobalConf.getImageIcon(NLS.getNLS("icon.OrderMarketAction")));
		// The name and the tooltip come from the same NLS key, which is this class's fully
		// qualified name.
		putValue(Action.NAME, NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.de.pro.OrderMarketActionDEPRO"));
		putValue(Action.SHORT_DESCRIPTION, NLS.getNLS("com.brataza.brokerage.startrader.gui.actions.de.pro.OrderMarketActionDEPRO"));
	}

	public int applicationActionPerformed(ActionEvent ev, IBasePanel panel) throws Exception
	{
		ArrayList orderName = new ArrayList();
		
            CSValue limit = OSGiServices.get(ICSValueFactory.class).getCSValueObject(
					                    384,
					                    "",
					                    false);
			
			// orderName starts empty and is passed to changeOrders as is. The method returns 1
			// unless an exception escapes.
			changeOrders(OrderLimitChanger.changeOrdersLimit(
					                    getOrders(),
					                    limit,
					                    parent), orderName);
		
		return 1;
	}
}
