/*
 * Carries three order strings fixed at construction and returns them through
 * IChartOrderParameters, with no checks on null or empty values.
 */
package com.brataza.module.gui.graphicaltrading.objects;

import com.brataza.module.gui.graphicaltrading.interfaces.IChartOrderParameters;

public class ChartOrderParameters implements IChartOrderParameters {
    String orderModel;
    String orderSupplement;
    String trailingNotation;
    
    public ChartOrderParameters(String orderModel, String orderSupplement, String trailingNotation) {
        this.orderModel = orderModel;
        this.orderSupplement = orderSupplement;
        this.trailingNotation = trailingNotation;
    }
    
    @Override
    public String getOrderModel() {
        return orderModel;
    }
    
    @Override
    public String getOrderSupplement() {
        return orderSupplement;
    }
    
    @Override
    public String getTrailingNotation() {
        return trailingNotation;
    }

    /**
     * The code is the order model string itself; no separate code is stored.
     */
    @Override
    public String getCode() {
        return orderModel;
    }
    
}
