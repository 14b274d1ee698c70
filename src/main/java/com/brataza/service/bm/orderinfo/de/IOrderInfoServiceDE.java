package com.brataza.service.bm.orderinfo.de;

import com.brataza.infra.provider.ITickerObservable;
import com.brataza.service.bm.orderinfo.IOrderInfoService;
import com.brataza.service.bm.orders.IOrderAttributes;
import com.brataza.service.bm.orders.de.IOrderDE;

/**
 * Implementations both supply orders and act as ticker observables, bound to one order type T.
 */
public interface IOrderInfoServiceDE<T extends IOrderDE> extends IOrderInfoService<T>,
      ITickerObservable<T> {

   /** Main functionality: Returns an order (capsule), according to provided attributes */
   T provideOrder(IOrderAttributes attrs, boolean wlPosition);

}
