package com.brataza.brokerage.startrader.gui.tables.model;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;

/**
 * This class contains mapping functions for indices.
 */
public abstract class OrderIndexMapKernel {
    /**
     * OrderIndexMap.getOrderString calls toString on the result. Return a non-null value for any
     * index shown as a string.
     */
    public abstract Object getCSValue(BaseOrder order, int index);

}
