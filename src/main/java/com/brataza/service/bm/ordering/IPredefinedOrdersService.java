package com.brataza.service.bm.ordering;

import com.brataza.util.ConfigurationException;

/**
 * Keeps the predefined orders and informs attached observers. Add, change and delete throw the
 * brokerage OrderException, not the one in this package, so catch that type.
 */
public interface IPredefinedOrdersService {

    /**
     * @param predefinedOrderD the new order that should be added to the list of predefined orders
     */
    public void addPredefinedOrder(final IPredefinedOrderDraft predefinedOrderD)
            throws com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;

    /**
     * @param predefinedOrderD the order with changes
     */
    public void changePredefinedOrder(final IPredefinedOrderDraft predefinedOrderD)
            throws com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;

    /**
     * Removes a predefined order from the list of predefined orders
     *
     * @param predefinedOrderD the order that should be removed
     */
    public void deletePredefinedOrder(final IPredefinedOrderDraft predefinedOrderD)
            throws com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;

    /**
     * Save and load fail with ConfigurationException, not OrderException.
     */
    public void savePredefinedOrders() throws ConfigurationException;

    public void loadPredefinedOrders() throws ConfigurationException;

    public IPredefinedOrders getAllOrders();

    public void attachObserver(IPredefinedOrdersObserver pOrdersObserver);

    public void deattachObserver(IPredefinedOrdersObserver pOrdersObserver);

}
