package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.core.BaseOrderResource;
import com.brataza.brokerage.startrader.gui.core.IPanelManager;
import com.brataza.brokerage.startrader.gui.core.OrderResource;
import com.brataza.brokerage.startrader.gui.panels.IBasePanel;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IDepotPosition;

/**
 * OrderSellAction represents the process which is required to sell an order.
 * It verifies and confirms the order and it executes it, if verifying and 
 * confirming were successful. Then it informs the user about the final 
 * result of the order addition.
 * OrderSellAction extends DirectOrderAction.
 */
public class OrderSellAction extends DirectOrderAction {

    private static Logger logger = Logger.getLogger(OrderSellAction.class.getName());
    OrderResource orderResource;

    /**
     * Constructor
     */    
    public OrderSellAction() {
        super(OrderController.SELL_ORDER);
    }

    public boolean canPerform() {
        // Selling needs both the inherited rules and the sell check on the active panel.
        return super.canPerform() && isSellPossible();
    }    

    protected boolean isSellPossible() {
        boolean isSellPossible = true;
        IBasePanel panel = OSGiServices.get(IPanelManager.class).getActivePanel();
        // Only an active panel that is a BaseOrderResource is checked; otherwise selling stays
        // allowed.
        if (panel instanceof BaseOrderResource) {
            try {
                IDepotPosition depotPos = ((BaseOrderResource)panel).getOrder().getReferenceObject(IDepotPosition.class);
                    // A missing depot position forbids selling. An unset sell flag counts as
                    // possible; otherwise the flag must be "1" and the order amount must not be
                    // negative.
                    if (depotPos != null) {
                        isSellPossible = CSValueHelper.checkForNull(depotPos.getSellPossible()) 
                                ? true 
                                : depotPos.getSellPossible().getSystemValue().equals("1");
                        isSellPossible &= (depotPos.getOrderAmount().toDouble()>=0);
                    } else  {
                        isSellPossible = false;
                    }
                } catch (OrderException e) {
                    // The exception is logged and selling stays allowed.
                    logger.log(1, e);
                }
        }
        
        return isSellPossible;
    }
}
