/*
 * Base for adding orders in an inactive state. The order from the inherited add flow gets field
 * 357 set to "DEACTIVATED". OTC orders that are not long-term limit orders are refused with an
 * information dialog before the inherited check runs.
 */
package com.brataza.brokerage.startrader.gui.actions.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.de.OrderControllerDE;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.actions.de.OpenOrderAddActionDE;
import com.brataza.brokerage.startrader.gui.core.BaseOrderResource;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.ui.UIService;
import com.brataza.util.nls.NLS;

import java.awt.Frame;

/**
 * Like the OpenOrderDetailsAction this action is only executed on selected orders.
 */
public abstract class OpenOrderAddInactiveActionDEPRO extends OpenOrderAddActionDE
{
	public OpenOrderAddInactiveActionDEPRO(BaseOrderResource view)
    {
        super(view);
    }

	protected int getFactoryKey()
    {
        return 8;
    }

    public BaseOrder getOrder() throws OrderException
    {
        BaseOrder orderSpec = super.getOrder();    
        // The field is set after super.getOrder(), so every order this action returns carries the
        // "DEACTIVATED" value.
        orderSpec.setValue(357, "DEACTIVATED");
        return orderSpec;
    }
    
    /**
     * OTC orders are not allowed unless they are long-term limit orders.
     */
    protected boolean isOrderAllowed ( BaseOrder order, Frame base )
    {
        // A null order skips the OTC check and goes straight to the superclass. A refused OTC
        // order returns false without reaching it.
        if (order != null ) 
        {
            // The controller is cast to OrderControllerDE, so a controller of any other type
            // throws ClassCastException here.
            OrderControllerDE orc = (OrderControllerDE)order.getController();
            if ( orc.isOTC(order)  && !orc.isLongtermLimit(order) )
            {
                UIService ms = OSGiServices.get(UIService.class);
                ms.getMessageHandler().showInformationDialog(NLS.getNLS("inactiveorderAdd.otcnotpossible.message"), base);      
                
                return false;       
            }
            
        }
        
        return super.isOrderAllowed(order, base);
    }
    
}
