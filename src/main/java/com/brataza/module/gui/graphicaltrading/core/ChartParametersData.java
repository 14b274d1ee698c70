/*
 * Holds one fixed table of order kinds. Each row pairs an OrderModel with an OrderSupplement, and
 * the trailing-stop rows add a TrailingNotation as a third element.
 */
package com.brataza.module.gui.graphicaltrading.core;

import com.brataza.module.gui.graphicaltrading.helpers.OrderModel;
import com.brataza.module.gui.graphicaltrading.helpers.OrderSupplement;
import com.brataza.module.gui.graphicaltrading.helpers.TrailingNotation;

public class ChartParametersData {
    /**
     * Twenty-six rows. The four plain models repeat for Normal, AM, ICE, IOC and FOK, then come
     * the two OCO models, then trailing stop market and limit in Abs and then in Rel notation.
     * Only the last four rows have three elements, so a reader must check a row's length before
     * reading index 2.
     */
    public final static Object[][] ORDER_SORTING_ARRAY = {
            {OrderModel.Market, OrderSupplement.Normal},
            {OrderModel.Limit, OrderSupplement.Normal},
            {OrderModel.StopMarket, OrderSupplement.Normal},
            {OrderModel.StopLimit, OrderSupplement.Normal},
            {OrderModel.Market, OrderSupplement.AM},
            {OrderModel.Limit, OrderSupplement.AM},
            {OrderModel.StopMarket, OrderSupplement.AM},
            {OrderModel.StopLimit, OrderSupplement.AM},
            {OrderModel.Market, OrderSupplement.ICE},
            {OrderModel.Limit, OrderSupplement.ICE},
            {OrderModel.StopMarket, OrderSupplement.ICE},
            {OrderModel.StopLimit, OrderSupplement.ICE},
            {OrderModel.Market, OrderSupplement.IOC},
            {OrderModel.Limit, OrderSupplement.IOC},
            {OrderModel.StopMarket, OrderSupplement.IOC},
            {OrderModel.StopLimit, OrderSupplement.IOC},
            {OrderModel.Market, OrderSupplement.FOK},
            {OrderModel.Limit, OrderSupplement.FOK},
            {OrderModel.StopMarket, OrderSupplement.FOK},
            {OrderModel.StopLimit, OrderSupplement.FOK},
            {OrderModel.OCOMarket, OrderSupplement.Normal},
            {OrderModel.OCOLimit, OrderSupplement.Normal},
            {OrderModel.TrailingStopMarket, OrderSupplement.Normal, TrailingNotation.Abs},
            {OrderModel.TrailingStopLimit, OrderSupplement.Normal, TrailingNotation.Abs},
            {OrderModel.TrailingStopMarket, OrderSupplement.Normal, TrailingNotation.Rel},
            {OrderModel.TrailingStopLimit, OrderSupplement.Normal, TrailingNotation.Rel}
    };
}
