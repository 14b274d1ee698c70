/*
 * Changes a predefined order from the single order held by a resource. The order is converted into
 * a draft through the converter service and sent to the predefined orders service, and the
 * resource's window is then closed.
 */
package com.brataza.brokerage.startrader.gui.actions.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.actions.IOrderConverterInClientCore;
import com.brataza.brokerage.startrader.gui.actions.NoScopedAction;
import com.brataza.brokerage.startrader.gui.core.BaseOrderResource;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.ordering.IPredefinedOrderDraft;
import com.brataza.service.bm.ordering.IPredefinedOrdersService;

import java.awt.Window;
import java.awt.event.ActionEvent;

/**
 * Changes a predefined order
 * 
 */
public class PredefinedOrderChangeActionDE extends NoScopedAction
{
	/**
	 * Set once by the constructor; both canPerform and applicationActionPerformed read it.
	 */
	BaseOrderResource resource =null;
	
 /**
     * Constructor
     * 
     * @param or BaseOrderResource
     */
  
    public PredefinedOrderChangeActionDE(BaseOrderResource or)
    {
		super();
		resource = or;
    }

    public int applicationActionPerformed(ActionEvent event) throws OrderException
    {
    	BaseOrder orderBase = resource.getOrder();
    	IPredefinedOrderDraft predefOrderDraft =  OSGiServices.get(IOrderConverterInClientCore.class).convertToPredefinedOrderDraft(orderBase);       

    	// The change is sent before the window is disposed; a null window skips disposal.
    	OSGiServices.get(IPredefinedOrdersService.class).changePredefinedOrder(predefOrderDraft);
    	Window wid = resource.getWindow();
    	if(wid!=null)
    		wid.dispose();
    	
    	return EXECUTE_SUCCESS;
    }
        
    public boolean canPerform() 
    {	    	    		
    	// Enabled only when the resource holds exactly one order; for example, 0 or 2 orders
    	// disable the change.
    	return resource.getOrderCount()==1;	    	       
    }

    
}
