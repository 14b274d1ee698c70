package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.businessmodel.OrderController;

/**
 * OrderBuyAction represents the process which is required to buy an order.
 * It verifies and confirms the order and it executes it, if verifying and 
 * confirming were successful. Then it informs the user about the final 
 * result of the order addition.
 * OrderBuyAction extends DirectOrderAction.
 */
public class OrderBuyAction extends DirectOrderAction {

    /**
     * Constructor
     */    
    public OrderBuyAction() {
        // All behaviour comes from DirectOrderAction; only the order type passed here differs from
        // the sell action.
        super(OrderController.BUY_ORDER);
    }

}
