/*
 * Adapts a backing IOrder to IOrderData for the graphical trading view and keeps two sets of
 * values: live ones, read straight from the order on every call, and cached "visible" ones that
 * the user can edit. setOrder fills the caches from the order, and the visible setters change only
 * the caches. Each visible getter returns the cache while the accept-changes flag is true and the
 * live value otherwise. rejectChanges copies the live values back into the caches, and
 * hasAnyChanges and compare work from these values.
 */
package com.brataza.module.gui.graphicaltrading.simulation;

import com.brataza.module.gui.graphicaltrading.helpers.OrderModel;
import com.brataza.module.gui.graphicaltrading.helpers.OrderSupplement;
import com.brataza.module.gui.graphicaltrading.helpers.OrderType;
import com.brataza.module.gui.graphicaltrading.helpers.TrailingNotation;
import com.brataza.module.gui.graphicaltrading.interfaces.IOrderData;
import com.brataza.service.bm.orders.IOrder;

public class MapOrderData implements IOrderData {

    private IOrder order;
    // user interaction fields
    private double cachedLimitQuotation, cachedStopQuotation, cachedStopLimitQuotation, cachedTrailingLimitTolerance, cachedTrailingDistance;
    private OrderModel cachedOrderModel;
    private int state = 3;
    /**
     * Starts false, so until acceptChanges or rejectChanges sets it, every visible getter returns
     * the live order value and edits to the caches stay hidden.
     */
    private boolean acceptChanges = false;

    public MapOrderData(IOrder order) {
        setOrder(order);
    }

    @Override
    public void setOrder(IOrder order) {
        this.order = order;
        // Replacing the order refreshes every cache from the new order, which discards any pending
        // edits.
        fetchOrderData();
    }

    protected void fetchOrderData() {
        cachedOrderModel = getOrderModel();
        cachedLimitQuotation = getLimitQuotation();
        cachedStopQuotation = getStopQuotation();
        cachedStopLimitQuotation = getStopLimitQuotation();
        cachedTrailingDistance = getTrailingDistance();
        cachedTrailingLimitTolerance = getTrailingLimitTolerance();
    }

    @Override
    public double getBestPrice() {
        // NaN, not 0.0, marks a missing TS limit, so callers can tell it apart from a real zero
        // price.
        return order.getTSLimit() == null ? Double.NaN : order.getTSLimit().toDouble();
    }

    @Override
    public double getLimitQuotation() {
        // An empty quotation reads as 0.0; the stop, stop-limit, trailing distance and tolerance
        // getters follow the same rule.
        return order.getLimitQuotation().isEmpty() ? 0.0 : order.getLimitQuotation().toDouble();
    }

    @Override
    public OrderModel getVisibleOrderModel() {
        return isAcceptChanges() ? cachedOrderModel : getOrderModel();
    }

    @Override
    public void setVisibleOrderModel(OrderModel model) {
        cachedOrderModel = model;
    }

    @Override
    public OrderSupplement getOrderSupplement() {
        return order.getOrderSupplement().isEmpty() ? OrderSupplement.Normal
                : OrderSupplement.extractOrderSupplement(order.getOrderSupplement().getValue());
    }

    @Override
    public double getVisibleStopLimitQuotation() {
        return isAcceptChanges() ? cachedStopLimitQuotation : getStopLimitQuotation();
    }

    @Override
    public void setVisibleStopLimitQuotation(double value) {
        // A negative value is ignored and the previous cached value stays; the limit, stop and
        // tolerance setters use the same check, but setVisibleTrailingStopDelta stores any value.
        if (value >= 0) {
            this.cachedStopLimitQuotation = value;
        }
    }

    @Override
    public double getTrailingLimitTolerance() {
        return order.getTrailingLimitTolerance().isEmpty() ? 0.0 : order.getTrailingLimitTolerance().toDouble();
    }

    @Override
    public double getVisibleTrailingLimitTolerance() {
        return isAcceptChanges() ? cachedTrailingLimitTolerance : getTrailingLimitTolerance();
    }

    @Override
    public void setVisibleTrailingLimitTolerance(double value) {
        if (value >= 0) {
            cachedTrailingLimitTolerance = value;
        }
    }

    @Override
    public OrderModel getOrderModel() {
        return OrderModel.extractOrderModel(order.getOrderModel().getValue());
    }

    @Override
    public TrailingNotation getTrailingNotation() {
        return order.getTrailingNotation().isEmpty() ? TrailingNotation.None
                : TrailingNotation.extractTrailingNotation(order.getTrailingNotation().getValue());
    }

    @Override
    public OrderType getOrderType() {
        return OrderType.extractOrderType(order.getOrderType().getValue());
    }

    @Override
    public double getStopQuotation() {
        return order.getStopQuotation().isEmpty() ? 0.0 : order.getStopQuotation().toDouble();
    }

    @Override
    public double getStopLimitQuotation() {
        return order.getStopLimitQuotation().isEmpty() ? 0.0 : order.getStopLimitQuotation().toDouble();
    }

    @Override
    public double getTrailingDistance() {
        return order.getTrailingDistance().isEmpty() ? 0.0 : order.getTrailingDistance().toDouble();
    }

    @Override
    public double getVisibleTrailingDistance() {
        return isAcceptChanges() ? cachedTrailingDistance : getTrailingDistance();
    }

    @Override
    public void setVisibleTrailingStopDelta(double trailingDelta) {
        this.cachedTrailingDistance = trailingDelta;
    }

    @Override
    public float getExecutionPart() {
        // Executed share of the total amount as a float; for example, 25 executed of 100 gives
        // 0.25.
        try {
            return order.getExecutedAmount().getValue().floatValue() / order.getAmount().getValue().floatValue();
        } catch (Exception ignored) {
            return 0.0f;
        }
    }

    @Override
    public double getVisibleLimitQuotation() {
        return isAcceptChanges() ? cachedLimitQuotation : getLimitQuotation();
    }

    @Override
    public double getVisibleStopQuotation() {
        return isAcceptChanges() ? cachedStopQuotation : getStopQuotation();
    }

    @Override
    public boolean isInactive() {
        // The order is inactive only when the status value is exactly "I" or "CD"; a null status
        // value gives false.
        return "I".equals(order.getStatus().getValue()) || "CD".equals(order.getStatus().getValue());
    }

    @Override
    public void setAcceptChangesState(boolean val) {
        acceptChanges = val;
    }

    @Override
    public void setVisibleLimitQuotation(double value) {
        if (value >= 0) {
            this.cachedLimitQuotation = value;
        }
    }

    @Override
    public void setVisibleStopQuotatioin(double value) {
        if (value >= 0) {
            this.cachedStopQuotation = value;
        }
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void setState(int state) {
        this.state = state;
    }

    @Override
    public IOrder getOriginalOrder() {
        return order;
    }

    @Override
    public boolean isAcceptChanges() {
        return acceptChanges;
    }

    // <editor-fold defaultstate="collapsed" desc="Akzeptieren/Änderungen zurückweisen für diesen Auftrag.">
    @Override
    public void rejectChanges() {
        // Resets every cache to the live order value, sets state to STATE_NORMAL and turns the
        // flag on, so the visible getters show the order as it stands.
        setVisibleOrderModel(getOrderModel());
        setVisibleLimitQuotation(getLimitQuotation());
        setVisibleStopQuotatioin(getStopQuotation());
        setVisibleStopLimitQuotation(getStopLimitQuotation());
        setVisibleTrailingStopDelta(getTrailingDistance());
        setVisibleTrailingLimitTolerance(getTrailingLimitTolerance());
        setState(STATE_NORMAL);
        setAcceptChangesState(true);
    }

    @Override
    public void acceptChanges() {
        // Only turns the flag on; the caches keep their edits, and the visible getters now return
        // those edits.
        setAcceptChangesState(true);
    }
    // </editor-fold>

    @Override
    public boolean hasAnyChanges() {
        // Exact comparison of live and visible values for limit, stop, stop-limit and trailing
        // distance only. While the flag is false, each visible value is the live one, so the
        // result is false.
        return getLimitQuotation() != getVisibleLimitQuotation()
                || getStopQuotation() != getVisibleStopQuotation()
                || getStopLimitQuotation() != getVisibleStopLimitQuotation()
                || getTrailingDistance() != getVisibleTrailingDistance();
    }

    @Override
    public int compare(IOrderData o) {
        // Orders lexicographically by visible limit, then stop, then stop-limit, then trailing
        // distance, and the first field that differs decides. For example, limits of 10.0 and 12.0
        // give -1 without looking at the later fields.
        if (getVisibleLimitQuotation() < o.getVisibleLimitQuotation()) {
            return -1;
        } else if (getVisibleLimitQuotation() > o.getVisibleLimitQuotation()) {
            return 1;
        }

        if (getVisibleStopQuotation() < o.getVisibleStopQuotation()) {
            return -1;
        } else if (getVisibleStopQuotation() > o.getVisibleStopQuotation()) {
            return 1;
        }

        if (getVisibleStopLimitQuotation() < o.getVisibleStopLimitQuotation()) {
            return -1;
        } else if (getVisibleStopLimitQuotation() > o.getVisibleStopLimitQuotation()) {
            return 1;
        }

        if (getVisibleTrailingDistance() < o.getVisibleTrailingDistance()) {
            return -1;
        } else if (getVisibleTrailingDistance() > o.getVisibleTrailingDistance()) {
            return 1;
        }

        // Reached when all four fields compare equal; a NaN field also counts as equal here,
        // because both the less-than and greater-than tests are false.
        return 0;
    }
}
