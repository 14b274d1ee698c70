/*
 * Base OSGi service for building orders of type T, either from the newer IOrderAttributes or from
 * the older OrderAttributes record, or as an empty order; subclasses implement the three factory
 * methods.
 */
package com.brataza.impl.bm.orderinfo;

import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.account.ICustomerService;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.bm.orders.IOrderAttributes;
import com.brataza.service.bm.session.ISession;
import com.brataza.service.core.clientcore.ISecurityFactory;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;

import org.osgi.framework.BundleContext;

public abstract class OrderCreator<T extends IOrder, OA extends IOrderAttributes> extends AbstractOSGiService  {

    /**
     * Declares the services this creator depends on and publishes it under OrderCreator.class, so
     * it can be looked up by the base type whatever the concrete subclass is.
     */
    protected void initService(BundleContext context) {
        setRequiredServices(new Class<?>[] {ICSValueFactory.class, ISecurityFactory.class, IQuoteKeyFactory.class, ISession.class, ICustomerService.class, IAccountService.class});
        setProvidedServices(new Class<?>[] {OrderCreator.class});
    }

    /**
     * creates an order from the new order attributes.
     */
    public abstract T createOrder(IOrderAttributes orderAttributes);


    
    /**
     * creates an order from the old order attributes.
     */
    public abstract T createOrder(OrderAttributes orderAttributes);
    
    /**
     * creates an empty order
     */
    public abstract Order createEmptyOrder();
}
