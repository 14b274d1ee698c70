/*
 * Holds an order that exists only in the view, built from a type, model, supplement and trailing
 * notation with no backing IOrder. Its base prices sit in fields that start at 0.0, while the user
 * edits the visible fields through setters that store any value, including negatives. The
 * accept-changes flag starts true, so the visible getters show edits at once. Once state equals
 * STATE_BLOCKED, the flag can no longer change and acceptChanges leaves the visible prices alone.
 */
package com.brataza.module.gui.graphicaltrading.simulation;

import com.brataza.module.gui.graphicaltrading.helpers.OrderModel;
import com.brataza.module.gui.graphicaltrading.helpers.OrderSupplement;
import com.brataza.module.gui.graphicaltrading.helpers.OrderType;
import com.brataza.module.gui.graphicaltrading.helpers.TrailingNotation;
import com.brataza.module.gui.graphicaltrading.interfaces.IOrderData;
import com.brataza.service.bm.orders.IOrder;

public class VirtualOrderData implements IOrderData {

    private OrderType orderType;
    private OrderModel orderModel;
    private double limitQuotation, stopQuotation, stopLimitQuotation, trailingLimitTolerance;
    /**
     * Starts at 1, unlike the 3 that MapOrderData starts with; it is compared against
     * STATE_BLOCKED in setAcceptChangesState and acceptChanges.
     */
    private int state = 1;
    private boolean acceptChanges = true;
    private double visibleLimitQuotation, visibleStopQuotation, visibleStopLimitQuotation,
            visibleTrailingDistance, visibleTrailingLimitTolerance;
    private TrailingNotation trailingNotation;
    private OrderModel visibleOrderModel;
    private OrderSupplement orderSupplement;

    public VirtualOrderData(OrderType type, OrderModel model, OrderSupplement orderSupplement, TrailingNotation trailingNotation) {
        this.orderType = type;
        this.orderModel = model;
        // The visible model starts as the constructed model, so getVisibleOrderModel returns that
        // model before any edit.
        this.visibleOrderModel = model;
        this.orderSupplement = orderSupplement;
        this.trailingNotation = trailingNotation;
    }

    @Override
    public double getStopQuotation() {
        return stopQuotation;
    }

    @Override
    public double getBestPrice() {
        // Fixed at 0.0, whereas MapOrderData returns NaN when its order has no TS limit.
        return 0.0;
    }

    @Override
    public OrderType getOrderType() {
        return orderType;
    }

    @Override
    public OrderModel getVisibleOrderModel() {
        return isAcceptChanges() ? visibleOrderModel : getOrderModel();
    }

    @Override
    public void setVisibleOrderModel(OrderModel model) {
        visibleOrderModel = model;
    }

    @Override
    public OrderModel getOrderModel() {
        return orderModel;
    }

    @Override
    public TrailingNotation getTrailingNotation() {
        return trailingNotation;
    }

    @Override
    public OrderSupplement getOrderSupplement() {
        return orderSupplement;
    }

    @Override
    public double getLimitQuotation() {
        return limitQuotation;
    }

    @Override
    public double getTrailingDistance() {
        // Returns the visible distance, so the live and visible trailing distances are always
        // equal and no flag check applies to them.
        return getVisibleTrailingDistance();
    }

    @Override
    public double getVisibleTrailingDistance() {
        return visibleTrailingDistance;
    }

    @Override
    public void setVisibleTrailingStopDelta(double trailingDelta) {
        // Stores the value without a sign check, like every other visible setter in this class.
        visibleTrailingDistance = trailingDelta;
    }

    @Override
    public double getVisibleLimitQuotation() {
        return isAcceptChanges() ? visibleLimitQuotation : getLimitQuotation();
    }

    @Override
    public void setVisibleLimitQuotation(double value) {
        this.visibleLimitQuotation = value;
    }

    @Override
    public double getVisibleStopQuotation() {
        return isAcceptChanges() ? visibleStopQuotation : getStopQuotation();
    }

    @Override
    public double getStopLimitQuotation() {
        return stopLimitQuotation;
    }

    @Override
    public double getVisibleStopLimitQuotation() {
        return isAcceptChanges() ? visibleStopLimitQuotation : getStopLimitQuotation();
    }

    @Override
    public void setVisibleStopLimitQuotation(double value) {
        this.visibleStopLimitQuotation = value;
    }

    @Override
    public double getTrailingLimitTolerance() {
        return trailingLimitTolerance;
    }

    @Override
    public double getVisibleTrailingLimitTolerance() {
        return isAcceptChanges() ? visibleTrailingLimitTolerance : getTrailingLimitTolerance();
    }

    @Override
    public void setVisibleTrailingLimitTolerance(double value) {
        this.visibleTrailingLimitTolerance = value;
    }

    @Override
    public void setVisibleStopQuotatioin(double value) {
        this.visibleStopQuotation = value;
    }

    @Override
    public void setAcceptChangesState(boolean val) {
        // Once state equals STATE_BLOCKED, the flag stays frozen at its current value.
        if (getState() != STATE_BLOCKED) {
            this.acceptChanges = val;
        }
    }

    @Override
    public float getExecutionPart() {
        return 0.f;
    }

    @Override
    public IOrder getOriginalOrder() {
        // Null because no order backs this object, so callers must check for null before using the
        // result.
        return null;
    }

    @Override
    public boolean isInactive() {
        return false;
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
    public boolean isAcceptChanges() {
        return acceptChanges;
    }

    // <editor-fold defaultstate="collapsed" desc="Akzeptieren/Änderungen zurückweisen für diesen Auftrag.">
    @Override
    public void rejectChanges() {
    }

    @Override
    public void acceptChanges() {
        if (getState() != STATE_BLOCKED) {
            // Copies the base limit and stop into the visible fields and overwrites any edits
            // there. The visible stop-limit, trailing distance and tolerance keep their values.
            visibleLimitQuotation = limitQuotation;
            visibleStopQuotation = stopQuotation;
        }

        setAcceptChangesState(true);
    }
    // </editor-fold>

    @Override
    public boolean hasAnyChanges() {
        // Always reports changes, so a virtual order counts as modified whatever its values are.
        return true;
    }

    @Override
    public void setOrder(IOrder order) {
        // No backing order exists to replace, so every call throws.
        throw new UnsupportedOperationException("Virtual has not real order");
    }

    @Override
    public int compare(IOrderData o) {
        // Uses the same lexicographic order as MapOrderData.compare: visible limit, then stop,
        // then stop-limit, then trailing distance, with the first difference deciding.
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

        // Reached when all four fields compare equal, including when a field is NaN, since both
        // tests are false for it.
        return 0;
    }
    
}
