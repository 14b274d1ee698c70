/*
 * Decides whether selling is possible from the depot position referenced by the order of the
 * active panel. Selling is allowed when that information is missing.
 */
package com.brataza.brokerage.startrader.gui.actions.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.actions.OrderSellAction;
import com.brataza.brokerage.startrader.gui.core.BaseOrderResource;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IDepotPosition;

public class OrderSellActionDEPRO extends OrderSellAction
{

	private static Logger sellLogger = Logger.getLogger(OrderSellActionDEPRO.class.getName());
	
    /**
     * Returns true if the depot position of the active panel's order allows selling,
     * or if no such information is available.
     */
    protected boolean isSellPossible ()
    {
    	// This stays true when the active panel is not a BaseOrderResource (null included), when
    	// no depot position is attached, when CSValueHelper reports its sell-possible value as
    	// null, or when reading the order fails.
    	boolean sellPossible = true;
        IPanelManager manager = OSGiServices.get(IPanelManager.class);
        IBasePanel currentPanel = manager.getActivePanel();
        if (currentPanel instanceof BaseOrderResource )
        {
        	try
        	{
	        	BaseOrder csDataRecord = ((BaseOrderResource)currentPanel).getOrder();
	            IDepotPosition depotPosition = csDataRecord.getReferenceObject(IDepotPosition.class);
	            
			    if(depotPosition != null)
	        	{	
	        		// Only a system value of exactly "1" allows selling; for example, "0" gives
	        		// false.
	        		if (!CSValueHelper.checkForNull(depotPosition.getSellPossible()))
	        			sellPossible = depotPosition.getSellPossible().getSystemValue().equals("1");
	        	}
        	}
        	catch(OrderException e)
        	{
        		sellLogger.log(1, e);
			}
        }
    	return sellPossible;
    }
}
