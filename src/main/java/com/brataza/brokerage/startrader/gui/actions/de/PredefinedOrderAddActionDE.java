/*
 * Predefined-order add action that refuses an order whose field 11 holds a value and otherwise
 * runs the inherited add.
 */
package com.brataza.brokerage.startrader.gui.actions.de;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.actions.PredefinedOrderAddAction;
import com.brataza.brokerage.startrader.gui.core.BaseOrderResource;
import com.brataza.util.nls.NLS;

import java.awt.event.ActionEvent;

/**
 * Customized PredefinedOrderAddAction
 * 
 */
public class PredefinedOrderAddActionDE extends PredefinedOrderAddAction
{
    
    /**
     * Constructor
     */
    public PredefinedOrderAddActionDE()
    {
        super();
    }

    /**
     * Constructor
     * 
     * @param orderResource OrderResource
     */
    public PredefinedOrderAddActionDE(BaseOrderResource orderResource){
        super(orderResource);
    }

    public int applicationActionPerformed(ActionEvent event) throws OrderException
    {
        //--- Checks: order not an; Error: order is an
    	if (!CSValueHelper.checkForEmpty(getOrder().get(11)))
        {
            // Thrown as a user error before the inherited add, so nothing is created for such an
            // order.
            throw new OrderException(OrderException.USER_ERROR, NLS.getNLS("PredefinedOrderAddAction.failed.notan", null));
        }
        // Only orders whose field 11 is empty reach the inherited action.
        return super.applicationActionPerformed(event);
    }
}
