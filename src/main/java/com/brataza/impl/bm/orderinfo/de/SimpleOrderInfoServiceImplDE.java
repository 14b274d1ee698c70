/*
 * Plain-DE-order variant of the shared simple order info service, bound to one depot and its main
 * order info service.
 */
package com.brataza.impl.bm.orderinfo.de;

import com.brataza.service.bm.account.IDepot;
import com.brataza.service.bm.orderinfo.IOrderInfoService;
import com.brataza.service.bm.orders.de.IOrderAttributesDE;
import com.brataza.service.bm.orders.de.IOrderDE;

public class SimpleOrderInfoServiceImplDE extends BaseSimpleOrderInfoServiceImplDE<IOrderDE, IOrderAttributesDE> {
    
	public SimpleOrderInfoServiceImplDE(IDepot depot,
			IOrderInfoService<IOrderDE> mainOrderInfoService) {
		super(depot, mainOrderInfoService);
	}

}
