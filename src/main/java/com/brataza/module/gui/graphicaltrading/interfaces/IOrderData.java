/*
 * Describes one order as the chart shows it: its type, model and prices, plus a second set of
 * visible values with their own getters and setters. Methods for accepting, rejecting and
 * detecting changes sit beside these, and an int state takes one of the STATE_ constants.
 */
package com.brataza.module.gui.graphicaltrading.interfaces;

import com.brataza.module.gui.graphicaltrading.helpers.OrderModel;
import com.brataza.module.gui.graphicaltrading.helpers.OrderSupplement;
import com.brataza.module.gui.graphicaltrading.helpers.OrderType;
import com.brataza.module.gui.graphicaltrading.helpers.TrailingNotation;
import com.brataza.service.bm.orders.IOrder;

public interface IOrderData
{
	/**
	 * Values for getState and setState.
	 */
	public static final int STATE_NEW = 1;
	public static final int STATE_BLOCKED = 2;
	public static final int STATE_NORMAL = 3;

	public OrderType getOrderType();
	
	public double getLimitQuotation();
		
	public OrderModel getOrderModel();

	public OrderSupplement getOrderSupplement();

	public TrailingNotation getTrailingNotation();

	public double getStopQuotation();

	public double getStopLimitQuotation();

	public double getTrailingLimitTolerance();
	
	public double getVisibleTrailingLimitTolerance();
	
	public void setVisibleTrailingLimitTolerance(double trailingLimitTolerance);

	public double getBestPrice();
	
	public double getTrailingDistance();

	/**
	 * Visible quotations are read and set separately from the plain getters such as
	 * getLimitQuotation, so the two values can differ.
	 */
	public double getVisibleLimitQuotation();
	
	public void setVisibleLimitQuotation(double limitQuotation);

	public double getVisibleStopQuotation();
	
	public double getVisibleStopLimitQuotation();
	
	public void setVisibleStopLimitQuotation(double stopLimitQuotation);
	
	public void setVisibleStopQuotatioin(double stopQuotation);
	
	public double getVisibleTrailingDistance();
	
	public void setVisibleTrailingStopDelta(double trailingStopDelta);

	public OrderModel getVisibleOrderModel();

	public void setVisibleOrderModel(OrderModel model);

	public void setAcceptChangesState(boolean acceptChanges);

	public boolean isAcceptChanges();

	public void rejectChanges();

	public void acceptChanges();

	public boolean hasAnyChanges();

	public boolean isInactive();
	
	public int getState();
	
	public IOrder getOriginalOrder();
	
	public void setState(int state);
	
	public void setOrder(IOrder order);
	
	public float getExecutionPart();
	
	public int compare(IOrderData data);
}
