/*
 * Binds the shared DE order info service to plain DE orders.
 */
package com.brataza.impl.bm.orderinfo.de;

import com.brataza.service.bm.account.de.IContractGroupDE;
import com.brataza.service.bm.orders.de.IOrderAttributesDE;
import com.brataza.service.bm.orders.de.IOrderDE;

public class OrderInfoServiceImplDE extends BaseOrderInfoServiceImplDE<IOrderDE, IOrderAttributesDE> {
    
    @Override
    protected BaseSimpleOrderInfoServiceImplDE<IOrderDE, IOrderAttributesDE> createSimpleOrderInfo(IContractGroupDE contractGroup) {
        return new SimpleOrderInfoServiceImplDE(contractGroup.getDepot(), this);
    }

}
