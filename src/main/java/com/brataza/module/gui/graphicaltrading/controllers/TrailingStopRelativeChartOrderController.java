/*
 * Places a trailing-stop order on the chart when its trailing distance is a percentage of the best
 * price. It inherits everything else from the absolute controller. getDeltaPosition turns the
 * percentage into a price, and setDeltaPosition turns a dragged price back into a percentage, so
 * the two are inverses around bestPrice. getTralingStopFromMiddleware either repaints at once from
 * local state or asks the order info service for the order details. Its callback works bestPrice
 * back out of the returned trailing-stop limit, marks the state as coming from the middleware, and
 * then calls update(true).
 */
package com.brataza.module.gui.graphicaltrading.controllers;

import com.brataza.infra.listprovider.IEventEntry;
import com.brataza.infra.provider.ICallback;
import com.brataza.infra.provider.ICallbackEvent;
import com.brataza.module.gui.graphicaltrading.interfaces.IChartInstrumentContext;
import com.brataza.module.gui.graphicaltrading.orders.ChartOrder;
import com.brataza.service.bm.orders.IOrder;

public class TrailingStopRelativeChartOrderController extends TrailingStopAbsoluteChartOrderController {
    public TrailingStopRelativeChartOrderController(IChartInstrumentContext chartInstrumentController, ChartOrder chartOrder) {
        super(chartInstrumentController, chartOrder);
    }

    protected String getBreakText() {
        return getChartComponent().formatVertical(chartOrder.getOrderData().getVisibleTrailingDistance(),
                true) + " %";
    }

    /**
     * Example: bestPrice 100 and distance 2 give 100 + 2 * 100 * 0.01 = 102 for a buy and 98 for a
     * sell.
     */
    protected double getDeltaPosition() {
        if (getOrderVariant().getOrderType().isBuy())
            return bestPrice + chartOrder.getOrderData().getVisibleTrailingDistance() * bestPrice * 0.01;
        else
            return bestPrice - chartOrder.getOrderData().getVisibleTrailingDistance() * bestPrice * 0.01;
    }

    /**
     * Inverse of getDeltaPosition: for a buy, a new value of 102 at bestPrice 100 gives (102 -
     * 100) / (100 / 100) = 2 percent. The -1 start value is overwritten on both branches.
     */
    protected void setDeltaPosition(double newValue) {
        double visibleTrailingDistance = -1;
        if (getOrderVariant().getOrderType().isBuy())
            visibleTrailingDistance = (newValue - bestPrice) / (bestPrice / 100);
        else
            visibleTrailingDistance = (bestPrice - newValue) / (bestPrice / 100);
        chartOrder.getOrderData().setVisibleTrailingStopDelta(visibleTrailingDistance);
    }

    protected void getTralingStopFromMiddleware() {
        IOrder originalOrder = chartOrder.getOrderData().getOriginalOrder();
        // With no original order, an empty order number or no order info service, nothing is
        // queried and the chart repaints from local data.
        if (originalOrder == null || originalOrder.getOrderNo().isEmpty() ||
                chartInstrumentContext.getChartTradingContext().getOrderInfoService() == null) {
            isLastStateFromMiddleware = false;
            update(true);
        }
        else {
            chartInstrumentContext.getChartTradingContext().getOrderInfoService().callDetails(
                    new ICallback<IOrder, ICallbackEvent<IOrder>>() {
                        public void receive(ICallbackEvent<IOrder> event) {
                            // The first entry's payload is read as the current order details.
                            final IOrder order = (IOrder) ((IEventEntry) event.getEntries().get(0)).getPayload();
                            // Works the reference price back from the limit: a buy limit of 102
                            // with trailing distance 2 gives 102 / 1.02 = 100. An empty limit
                            // leaves bestPrice unchanged, but the state is still marked as coming
                            // from the middleware.
                            if (!order.getTSLimit().isEmpty())
                                if (getOrderVariant().getOrderType().isBuy())
                                    bestPrice = order.getTSLimit().toDouble() / (1 + chartOrder.getOrderData().getTrailingDistance() * 0.01);
                                else
                                    bestPrice = order.getTSLimit().toDouble() / (1 - chartOrder.getOrderData().getTrailingDistance() * 0.01);
                            isLastStateFromMiddleware = true;
                            update(true);
                        }
                    },
                    originalOrder.getOrderNo()
            );
        }
    }

}
