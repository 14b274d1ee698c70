package com.brataza.impl.bm.orderinfo.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.impl.bm.orderinfo.de.LegacyOrderServiceImplDE;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.orderinfo.de.IOrderInfoServiceDE;
import com.brataza.service.bm.orders.de.pro.IOrderDEPRO;
import com.brataza.service.clientcore.csvalues.ICSOrderNumber;

@SuppressWarnings("rawtypes")
public class LegacyOrderServiceImplDEPRO extends LegacyOrderServiceImplDE {
    
    @Override
    public BaseOrder getOrder(ICSOrderNumber csOrderNo) {
        // The cast throws ClassCastException if the service returns an order that is not an
        // IOrderDEPRO.
        IOrderDEPRO order = (IOrderDEPRO) OSGiServices.get(IOrderInfoServiceDE.class).getOrder(csOrderNo);
        // When the order is known, the caller's number is replaced by the order's own number before the base lookup runs.
        if (order != null) {
            csOrderNo = order.getOrderNo();
        }
        
        BaseOrder legacyOrder = super.getOrder(csOrderNo);
        return legacyOrder;
    }
}
