/*
 * Fills an order ticker table with order ticks pushed by the order info service for one depot, and
 * moves that subscription when the root account changes. The constructor calls
 * initAndSubscribeInfoService, which attaches to the service for the root account's depot, stores
 * that depot in currentDepotNo and registers this model as an account listener.
 * filterEventForCurrentAccount compares each tick's depot with currentDepotNo. accountChanged
 * detaches the old subscription, switches currentDepotNo, clears the rows and attaches again, all
 * under the static SYNC lock. extractOrder builds an order from attributes and sets attribute 124
 * to "LIMIT_BASED" for certain OTC order models.
 */
package com.brataza.brokerage.startrader.gui.tables.model.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.OrderAttributes;
import com.brataza.brokerage.startrader.businessmodel.OrderController;
import com.brataza.brokerage.startrader.businessmodel.de.OrderControllerDE;
import com.brataza.brokerage.startrader.gui.tables.model.OrderTickerTableModel;
import com.brataza.infra.provider.ITickEvent;
import com.brataza.infra.provider.ITickObservableReference;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.de.IAccountDE;
import com.brataza.service.bm.account.de.IAccountServiceDE;
import com.brataza.service.bm.account.source.IAccountSourceEvent;
import com.brataza.service.bm.account.source.IAccountSourceListener;
import com.brataza.service.bm.orderinfo.de.IOrderInfoServiceDE;
import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.clientcore.csvalues.ICSDepotNo;

public class OrderTickerTableModelDE extends OrderTickerTableModel implements
        IAccountSourceListener<IAccountDE> {
    /**
     * Logs under the superclass name, OrderTickerTableModel, not this class.
     */
    Logger logger = Logger.getLogger(OrderTickerTableModel.class.getName());

    /**
     * Static, so every instance of this class shares one lock; it keeps an account switch and tick
     * filtering from interleaving.
     */
    protected static final Object SYNC = new Object();
    /**
     * Written under SYNC in accountChanged and read under SYNC in filterEventForCurrentAccount;
     * ticks are matched by its system value.
     */
    ICSDepotNo currentDepotNo;

    protected IOrderInfoServiceDE infoservice = null;
    /**
     * Handle of the current push subscription, detached and replaced on each account change.
     */
    protected ITickObservableReference attachRef = null;

    public OrderTickerTableModelDE() {
        super();
        // Subscribing here means ticks can reach this model as soon as it is constructed.
        this.initAndSubscribeInfoService();
    }

    protected BaseOrder extractOrder(OrderAttributes orderExtractor) {

        // A fresh order from the OrderController service, then filled from the attributes by
        // copyTo.
        BaseOrder order = OSGiServices
                .get(OrderController.class).createOrder();
        orderExtractor.copyTo(order);

        // replace limit attribute in order template
        if (((OrderControllerDE) order.getController()).isOTC(order)) {
            // Only fills 124 when it is empty and 383 holds a value, so an existing 124 is kept;
            // e.g. an OTC order with 383 "TSL" and no 124 gets "LIMIT_BASED", while any model not
            // listed below leaves 124 empty.
            if (order.isNull(124) && !order.isNull(383)) {
                String orderModel = order.getValue(383);
                if (orderModel.equals("SM")
                        || orderModel.equals("SL")
                        || orderModel.equals("OSM")
                        || orderModel.equals("OSL")
                        || orderModel.equals("TSM")
                        || orderModel.equals("TSL")) {
                    order.setValue(124, "LIMIT_BASED");
                }
            }
        }

        return order;
    }

    protected void initAndSubscribeInfoService() {

        infoservice = OSGiServices
                .get(IOrderInfoServiceDE.class);
        // attach to receive formerly created and new generated orders
        attachRef = infoservice.attachForPushTicks(
                this,
                OSGiServices
                        .get(IAccountServiceDE.class).getRootAccountDestination()
                        .getAccount().getDepot().getNumber(), null);
        // Until the assignment below, currentDepotNo is null, so filterEventForCurrentAccount logs
        // and returns false for every tick that arrives.
        IAccountServiceDE service = OSGiServices
                .get(IAccountServiceDE.class);
        currentDepotNo = service.getRootAccountDestination().getAccount().getDepot().getNumber();
        // listen for account changes
        service.getRootAccountDestination().addListener(this);
    }

    /**
     * Returns false for a tick from the current depot and true for one from any other depot; with
     * no stored depot it also returns false.
     */
    protected boolean filterEventForCurrentAccount(ITickEvent<IOrder> tick) {
        synchronized (SYNC) {
            if (currentDepotNo == null) {
                // The message names the account service, but this branch only means no depot
                // number has been stored yet.
                logger.log(1, "could not get IAccountServiceDE");
                return false;
            } else {
                // Compares system values, so two distinct depot number objects with the same
                // system value count as the same depot.
                if (tick.getPayload().getDepotNo().getSystemValue().equals(currentDepotNo.getSystemValue())) {
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    @Override
    public void accountChanged(IAccountSourceEvent<IAccountDE> evt) {
        // The whole switch runs under SYNC so filtering never compares a tick against a
        // half-switched depot.
        synchronized (SYNC) {
            logger.log(3,
                    "attaching to new account/depot for order ticker");

            if (attachRef != null) {
                try {
                    // A failed detach is only logged; the switch goes on, and ticks still arriving
                    // for the old depot no longer match currentDepotNo.
                    attachRef.detach();
                } catch (Exception e) {
                    logger.log(1, "detaching didn't work...", e);
                }
            } else {
                logger.log(2, "has not been attached yet?");
            }

            // Updated before the new attach so the first ticks of the new subscription already
            // match.
            currentDepotNo = evt.getNewAccount().getDepot().getNumber();

            try {
                // Drops the old depot's rows; a failure is logged and the new subscription is
                // still made.
                entries.clear();
            } catch (Exception e) {
                logger.log(1,
                        "clearing vector in table model didn't work...", e);
            }
            // Same null third argument as the initial attach in initAndSubscribeInfoService.
            attachRef = infoservice.attachForPushTicks(this, evt
                    .getNewAccount().getDepot().getNumber(), null);
        }
        // Fired after leaving the lock, so table listeners do not run while SYNC is held.
        fireTableDataChanged();
    }

}
