/*
 * Short-sell direct order action that is enabled when the base action allows it and the depot
 * position of the active order does not forbid selling. The check reads the active panel through
 * the panel manager service on each canPerform call.
 */
package com.brataza.brokerage.startrader.gui.actions.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.de.OrderControllerDE;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.actions.DirectOrderAction;
import com.brataza.brokerage.startrader.gui.core.BaseOrderResource;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.core.OrderResource;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IDepotPosition;

public class OrderShortSellActionDE extends DirectOrderAction {

    OrderResource orderResource;
    
	public OrderShortSellActionDE() {
		super( OrderControllerDE.SHORT_SELL_ORDER);
	}

	

	
    /**
     * Check if short sell order is valid
     */
       
     public boolean canPerform()
     {       	
      return super.canPerform() && isSellPossible();       
     }
     
    
     /**
     * checks if selling the selected security is possible
     * 
     * @return false only if the depot position marks selling as not possible
     */
    private boolean isSellPossible() {
    	
    		// Stays true when the panel is not an order resource, when no depot position is
    		// referenced, or when an OrderException occurs.
    		boolean sellPossible = true;
    	
    	IBasePanel panel=OSGiServices.get(IPanelManager.class).getActivePanel();
    	if (panel instanceof BaseOrderResource) 
    	{
    		try
    		{
    			IDepotPosition depositOrder = ((BaseOrderResource)panel).getOrder().getReferenceObject(IDepotPosition.class);
    	    	
    			// A null sell-possible value also allows selling; otherwise only the system value
    			// "1" does, so "0" or any other value disables the action.
    			if (depositOrder!=null)
    				sellPossible = CSValueHelper.checkForNull(depositOrder.getSellPossible())?true:depositOrder.getSellPossible().getSystemValue().equals("1");
	        }    		
    		catch (OrderException ex){
    			;
    		} 		
    	}	
    	
    	return sellPossible;	        	
    }    
}
