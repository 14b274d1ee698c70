/*
 * Adds a profit/loss observable to the inherited business model and sends order activation,
 * deactivation and exchange-message detail requests. Each request is built by the
 * IRequestFactoryOldDEPRO service and executed at once. Activation and deactivation each call
 * setMTanConsumed before anything else. Activation also runs a price-validity check before its
 * request. Exceptions from the check or the request reach the caller unchanged.
 */
package com.brataza.brokerage.startrader.businessmodel.de.pro;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.BusinessModel;
import com.brataza.brokerage.startrader.businessmodel.BusinessModelConfiguration;
import com.brataza.brokerage.startrader.businessmodel.IObservable;
import com.brataza.brokerage.startrader.businessmodel.Order;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.businessmodel.de.BusinessModelDE;
import com.brataza.brokerage.startrader.businessmodel.validators.PriceCheckValidityController;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.de.pro.IDelegatingProfitLossDataDEPRO;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.util.ClassifiedException;

@SuppressWarnings( "CloneableClassWithoutClone" )
public class BusinessModelDEPRO
extends BusinessModelDE
{
    /***
     * Factory
     * @return a new business model instance.
     */
    public static BusinessModel getInstance() {
        // Every call returns a new instance. Nothing is cached.
        return new BusinessModelDEPRO();
    }

    /**
     * Key 1024 returns the profit/loss observable. All other keys go to the superclass.
     */
    @Override
    public IObservable getObservable(int key, IAccount a) {
        switch (key) {
            case 1024:
            // The service found under IDelegatingProfitLossDataDEPRO is cast to IObservable, so it
            // must implement that interface or a ClassCastException is thrown here.
            return (IObservable)OSGiServices.get(IDelegatingProfitLossDataDEPRO.class);
            } 
        return super.getObservable(key, a);
    }

    /**
     * Creates the order through OrderController, fills it with BusinessModelConfiguration defaults
     * (passing true), and returns that same instance.
     */
    public BaseOrder createTradingLineUserDefaultOrder() {
        Order order = OSGiServices.get(OrderController.class)
        .createDefaultOrder();
        OSGiServices.get(BusinessModelConfiguration.class)
        .fillWithDefaults(order, true);
        return order;
    }

    public void activateOrder(BaseOrder order, boolean navigateOnSuccess)
    throws ClassifiedException {
        // This is set before verification, so it stays set even when verify or the request throws.
        setMTanConsumed(256);

        // Verification runs first, so the activate request is sent only if it passes.
        try {

            OSGiServices.get(PriceCheckValidityController.class)
            .verify(order,navigateOnSuccess,false);

            OSGiServices.get(IRequestFactoryOldDEPRO.class)
            .createActivateOrderRequest(order).execute();
        }
        catch (Throwable t)
        {
            // The exception is rethrown unchanged. Precise rethrow keeps the declared throws
            // clause valid.
            throw t;
        }
    }

    public void deactivateOrder(BaseOrder order)
    throws ClassifiedException
    {
        // As in activateOrder, this is set before the request, so a failed request still leaves it
        // set.
        setMTanConsumed(512);
        try
        {
            OSGiServices.get(IRequestFactoryOldDEPRO.class)
            .createDeactivateOrderRequest(order).execute();
        }
        catch (Throwable t)
        {
            throw t;
        }
    }

    /**
     * Unlike activation and deactivation, this makes no setMTanConsumed call and has no catch
     * block, so exceptions propagate straight from execute.
     */
    public void updateOrderDetailsWithExchangeMsg(BaseOrder order, CancelTrigger trigger) throws ClassifiedException {
        OSGiServices.get(IRequestFactoryOldDEPRO.class)
        .createOrderDetailInqExchangeMsgRequest(order, trigger).execute();
    }
}
