/*
 * Supplies order information for German pro accounts, creating one simple order-information
 * service per contract group from its depot.
 */
package com.brataza.impl.bm.orderinfo.de.pro;

import com.brataza.impl.bm.orderinfo.de.BaseOrderInfoServiceImplDE;
import com.brataza.impl.bm.orderinfo.de.BaseSimpleOrderInfoServiceImplDE;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.de.IContractGroupDE;
import com.brataza.service.bm.orderinfo.de.IOrderInfoServiceDE;
import com.brataza.service.bm.orders.de.pro.IOrderAttributesDEPRO;
import com.brataza.service.bm.orders.de.pro.IOrderDEPRO;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

public class OrderInfoServiceImplDEPRO extends BaseOrderInfoServiceImplDE<IOrderDEPRO, IOrderAttributesDEPRO> 

implements IOrderInfoServiceDE<IOrderDEPRO> {
    @Override
    protected void loadService() {
        // Assigned before the base loading runs, so the value factory is already present for
        // whatever super.loadService() does.
        csValueFactory = OSGiServices.get(ICSValueFactory.class);
        super.loadService();
    }

    @Override
    protected BaseSimpleOrderInfoServiceImplDE<IOrderDEPRO, IOrderAttributesDEPRO> createSimpleOrderInfo(
            IContractGroupDE account) {
        // Each simple service gets the group's depot and this service as its parent.
        return new SimpleOrderInfoServiceImplDEPRO(account.getDepot(), this);
    }
}
