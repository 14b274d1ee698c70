/*
 * Cover-buy direct order action that is enabled only when the base action allows it and the active
 * order refers to a depot position with a negative order amount. hasShortPosition reads the active
 * panel through the panel manager service on each canPerform call.
 */
package com.brataza.brokerage.startrader.gui.actions.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.de.OrderControllerDE;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.actions.DirectOrderAction;
import com.brataza.brokerage.startrader.gui.core.BaseOrderResource;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.core.OrderResource;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IDepotPosition;

public class OrderCoverBuyActionDE extends DirectOrderAction {

    OrderResource orderResource;
    
	public OrderCoverBuyActionDE() {
		super( OrderControllerDE.COVER_BUY_ORDER);
	}

	

	
    /**
     * Check if cover buy order is valid
     */
       
     public boolean canPerform()
     {       	
      // With &&, the position lookup is skipped when the base check already fails.
      return super.canPerform() && hasShortPosition();       
     }
     
    
     /**
     * checks if a short position for the selected security is available
     * 
     * @return true if a short position exists for the selected security
     */
    private boolean hasShortPosition() {
    	
    	// Starts true, so a panel that is not an order resource, or an OrderException, leaves the
    	// action enabled.
    	boolean hasShortPosition = true;
    	
    	IBasePanel panel=OSGiServices.get(IPanelManager.class).getActivePanel();
    	if (panel instanceof BaseOrderResource) {
    		
    		try{
    			IDepotPosition depositOrder = ((BaseOrderResource)panel).getOrder().getReferenceObject(IDepotPosition.class);
    			// A missing depot position disables the action; otherwise an amount of -100 gives
    			// true, while 50 or 0 gives false.
    			if(depositOrder!=null)
    				hasShortPosition = depositOrder.getOrderAmount().toDouble()<0;
    			else
    				hasShortPosition = false;

    		}    		
    		catch (OrderException ex){
    			;
    		} 		
    	}	
    	
    	return hasShortPosition;	    	
    } 
}
