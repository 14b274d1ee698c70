package com.brataza.module.glue.corefunctions;

import com.brataza.lib.core.transfer.ITransferObject;
import com.brataza.service.bm.orders.IOrder;

/**
 * Uebertraegt eine Order in die Tradingline.
 *
 */
public interface ITransferOrderToTradingLine {

    /**
     * transfers an order so that it can possibly be changed
     * @param order the order to transfer
     * @param transferObject the transferobject to transfer from
     */
    public void transferForPossibleChange(IOrder order, ITransferObject transferObject);
}
