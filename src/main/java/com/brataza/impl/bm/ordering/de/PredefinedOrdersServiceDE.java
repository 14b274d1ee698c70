/*
 * Predefined orders service for German orders with no behaviour of its own. Adding and changing a
 * predefined order delegate straight to PredefinedOrdersService, and the legacy OrderException
 * propagates unchanged.
 */
package com.brataza.impl.bm.ordering.de;

import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.impl.bm.ordering.PredefinedOrdersService;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.bm.ordering.IPredefinedOrderDraft;

public class PredefinedOrdersServiceDE extends PredefinedOrdersService {

    
    Logger logger = Logger.getLogger(PredefinedOrdersServiceDE.class.getName());
    
    
    /**
     * Does no setup beyond the superclass constructor.
     */
    public PredefinedOrdersServiceDE() {
       
    }
    
    
    public void addPredefinedOrder(IPredefinedOrderDraft predefinedOrderDraft)
            throws OrderException {
        
        super.addPredefinedOrder(predefinedOrderDraft);
    }
    
    
    public void changePredefinedOrder(IPredefinedOrderDraft predefinedOrderDraft)
            throws OrderException 
    {
    
        super.changePredefinedOrder(predefinedOrderDraft);
    }
}
