/*
 * Resolves the depot number behind a chart container's account and opens an order subscription for
 * it through the order info service obtained via OSGiServices, passing the container and caller's
 * filter along.
 */
package com.brataza.module.gui.graphicaltrading.objects.de;

import com.brataza.infra.listprovider.IFilter;
import com.brataza.infra.listprovider.IObservableReference;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.module.gui.graphicaltrading.objects.ChartInstrumentContainer;
import com.brataza.module.gui.graphicaltrading.objects.ChartOrderInfoSplitter;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.IDepot;
import com.brataza.service.bm.account.source.IAccountSource;
import com.brataza.service.bm.orderinfo.IOrderInfoService;
import com.brataza.service.bm.orders.IOrder;

/**
 * DE-specific implementation of ChartOrderInfoSplitter.
 * Subscribes for the orders of the depot belonging to the container's account.
 */
public class ChartOrderInfoSplitterDE extends ChartOrderInfoSplitter {
    @Override
    public IObservableReference<IOrder> subscribeForOrders(ChartInstrumentContainer chartInstrumentContainer, IFilter<IOrder> filter) {
        IAccountSource accountSource = chartInstrumentContainer.getAccountSource();
        // Each step of the account source, account and depot chain is null-guarded, so a gap
        // anywhere yields a null depot instead of an exception.
        IAccount account = accountSource == null ? null : accountSource.getAccount();
        IDepot depot = account == null ? null : account.getDepot();

        // The service is looked up again on every call rather than held in a field.
        IOrderInfoService orderInfoService = OSGiServices.get(IOrderInfoService.class);
        // A null depot reaches attach as a null number unchanged.
        return orderInfoService.attach(chartInstrumentContainer, depot == null ? null : depot.getNumber(), filter);
    }
}
