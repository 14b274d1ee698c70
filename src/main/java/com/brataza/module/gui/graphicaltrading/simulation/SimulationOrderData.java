/*
 * Stands in for a real order in simulation, keeping its limit, stop and stop-limit in plain
 * fields, each paired with an editable visible copy. The stored values are fixed at construction
 * and change only when acceptChanges copies the visible limit and stop into them. Until the
 * acceptChanges flag is set, the visible limit and stop getters return the stored values, so
 * compare orders by those. Several interface members return constants, and with no IOrder behind
 * it getOriginalOrder returns null.
 */
package com.brataza.module.gui.graphicaltrading.simulation;

import com.brataza.module.gui.graphicaltrading.helpers.OrderModel;
import com.brataza.module.gui.graphicaltrading.helpers.OrderSupplement;
import com.brataza.module.gui.graphicaltrading.helpers.OrderType;
import com.brataza.module.gui.graphicaltrading.helpers.TrailingNotation;
import com.brataza.module.gui.graphicaltrading.interfaces.IOrderData;
import com.brataza.service.bm.orders.IOrder;

/**
 * Values are held in fields, not taken from an IOrder. Several getters return constants.
 */
public class SimulationOrderData implements IOrderData {

    /**
     * Both constructors overwrite these defaults, and getOrderType and getOrderModel parse the
     * codes anew on each call.
     */
    private String orderTypeCode = "B";
    private String orderModelCode = "M";
    private double limitQuotation, stopQuotation, stopLimitQuotation;
    /**
     * Starts at 3 as in MapOrderData; only setState changes it, and rejectChanges leaves it as it
     * is.
     */
    private int state = 3;
    private boolean acceptChanges = false;
    /**
     * Edited copies; unlike MapOrderData, the setters here store any value, negatives and NaN
     * included.
     */
    private double visibleLimitQuotation, visibleStopQuotation, visibleStopLimitQuotation, visibleTrailingDistance;
    private boolean inactive = false;

    /**
     * Example: ("B", "M", 100.0) gives limit, stop limit and both visible copies 100.0, stop and
     * visible stop 0.0, inactive false.
     */
    public SimulationOrderData(String orderType, String orderModelCode, double limitQuotation) {
        this.orderTypeCode = orderType;
        this.orderModelCode = orderModelCode;
        this.limitQuotation = limitQuotation;
        // Only this constructor copies the limit into the stop limit. stopQuotation is not set
        // here and stays 0.0.
        this.stopLimitQuotation = limitQuotation; //Default to the same as limit
        visibleLimitQuotation = limitQuotation;
        visibleStopQuotation = stopQuotation;
        // Reads stopLimitQuotation after it was set above, so the visible stop limit also starts
        // equal to the limit.
        visibleStopLimitQuotation = stopLimitQuotation;
    }

    @Override
    public OrderModel getVisibleOrderModel() {
        // Always null, so callers of this method must cope with null.
        return null;
    }

    @Override
    public void setVisibleOrderModel(OrderModel model) {
    }

    @Override
    public double getTrailingLimitTolerance() {
        return 0;
    }

    @Override
    public double getVisibleTrailingLimitTolerance() {
        return 0.0;
    }

    @Override
    public void setVisibleTrailingLimitTolerance(double value) {
    }

    /**
     * This constructor leaves stop limit, visible stop limit and visible trailing distance at 0.0.
     */
    public SimulationOrderData(String orderTypeCode, String orderModelCode, double limitQuotation, double stopQuotation,
            boolean inactive) {
        this.orderTypeCode = orderTypeCode;
        this.orderModelCode = orderModelCode;
        this.limitQuotation = limitQuotation;
        this.stopQuotation = stopQuotation;
        visibleLimitQuotation = limitQuotation;
        visibleStopQuotation = stopQuotation;
        // Besides setInactive, this constructor is the only place that sets the flag; the
        // three-argument one leaves it false.
        this.inactive = inactive;
    }

    @Override
    public double getStopQuotation() {
        return stopQuotation;
    }

    @Override
    public double getStopLimitQuotation() {
        return stopLimitQuotation;
    }

    @Override
    public double getVisibleStopLimitQuotation() {
        return visibleStopLimitQuotation;
    }

    @Override
    public TrailingNotation getTrailingNotation() {
        return TrailingNotation.Abs;
    }

    @Override
    public void setVisibleStopLimitQuotation(double value) {
        this.visibleStopLimitQuotation = value;
    }

    @Override
    public double getBestPrice() {
        // Constant 0.0, where MapOrderData gives NaN for a missing TS limit.
        return 0.0;
    }

    @Override
    public float getExecutionPart() {
        // A fixed half executed share, whatever amounts an order would have.
        return .5f;
    }

    @Override
    public OrderType getOrderType() {
        return OrderType.extractOrderType(orderTypeCode);
    }

    @Override
    public OrderModel getOrderModel() {
        return OrderModel.extractOrderModel(orderModelCode);
    }

    @Override
    public OrderSupplement getOrderSupplement() {
        return OrderSupplement.Normal;
    }

    @Override
    public double getLimitQuotation() {
        return limitQuotation;
    }

    @Override
    public double getTrailingDistance() {
        // Constant 0.5, independent of the visible trailing distance, which starts at 0.0.
        return 0.5;
    }

    @Override
    public double getVisibleTrailingDistance() {
        return visibleTrailingDistance;
    }

    @Override
    public void setVisibleTrailingStopDelta(double trailingDelta) {
        visibleTrailingDistance = trailingDelta;
    }

    @Override
    public double getVisibleLimitQuotation() {
        // Only visible limit and stop depend on the flag. Visible stop limit and trailing distance
        // are returned as stored regardless.
        return acceptChanges ? visibleLimitQuotation : limitQuotation;
    }

    @Override
    public void setVisibleLimitQuotation(double value) {
        this.visibleLimitQuotation = value;
    }

    @Override
    public double getVisibleStopQuotation() {
        // While the flag is false, values set through setVisibleStopQuotatioin stay hidden here
        // until acceptChanges or rejectChanges sets it.
        return acceptChanges ? visibleStopQuotation : stopQuotation;
    }

    @Override
    public void setVisibleStopQuotatioin(double value) {
        this.visibleStopQuotation = value;
    }

    @Override
    public void setAcceptChangesState(boolean val) {
        acceptChanges = val;
    }

    /**
     * Not part of IOrderData; the only way to change the inactive flag after construction.
     */
    public void setInactive(boolean val) {
        inactive = val;
    }

    @Override
    public boolean isInactive() {
        return inactive;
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

    @Override
    public IOrder getOriginalOrder() {
        return null;
    }

    @Override
    public void rejectChanges() {
        // Resets limit, stop, stop-limit and trailing distance to the stored values.
        setVisibleLimitQuotation(getLimitQuotation());
        setVisibleStopQuotatioin(getStopQuotation());
        setVisibleStopLimitQuotation(getStopLimitQuotation());
        // getTrailingDistance is the constant 0.5, so after this call the visible trailing
        // distance is 0.5 even when it was 0.0 before.
        setVisibleTrailingStopDelta(getTrailingDistance());
        // Unlike MapOrderData, the state is not reset here.
        setAcceptChangesState(true);
    }

    @Override
    public void acceptChanges() {
        // The visible fields are read directly, so the edits are committed whatever the flag is.
        limitQuotation = visibleLimitQuotation;
        // Stop limit and trailing distance are not committed, so getStopLimitQuotation keeps its
        // constructed value after this call.
        stopQuotation = visibleStopQuotation;
        setAcceptChangesState(true);
    }

    @Override
    public boolean hasAnyChanges() {
        // Always reports changes, whatever the values.
        return true;
    }

    @Override
    public void setOrder(IOrder order) {
        // There is no backing IOrder, so replacing one is refused.
        throw new UnsupportedOperationException("Virtual has not real order");
    }

    /**
     * Example with the flag true: visible limits 100.0 and 100.0 tie, then visible stops 95.0 and
     * 97.0 return -1 before stop limit or trailing distance are read.
     */
    @Override
    public int compare(IOrderData o) {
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

        return 0;
    }
    
}
