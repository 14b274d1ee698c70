package com.brataza.brokerage.startrader.gui.tables.model;

import com.brataza.service.bm.orders.IOrder;
import com.brataza.service.clientcore.csvalues.ICSOrderCounter;
import com.brataza.service.core.clientcore.csvalues.IEnumerationValues;
import com.brataza.service.core.clientcore.csvalues.IExpirationEnumerationElement;

/**
 * Row object pairing an order with its displayed counter and its highlight state.
 */
public class OrderTableOrder {

	/**
	 * Accessor for the order 
	 */
	protected IOrder order = null;
	
	/**
	 * Accessor to the OrderCounter	
	 */
	protected ICSOrderCounter orderCounter = null;
	
	/**
	 * Indicator for the table which rows are to be highlighted - defaults to false and can be set
	 */
	protected boolean isHighlighted = false;
	
	protected int ignoreEcho = 0;
	
	public OrderTableOrder(IOrder order, ICSOrderCounter orderCounter) {
		super();
		this.order=order;
		this.orderCounter=orderCounter;
		
	}
	
	/**
	 * @return Returns the order.
	 */
	public IOrder getOrder() {
		return order;
	}
	
	/**
	 * @return Returns the orderCounter.
	 */
	public ICSOrderCounter getOrderCounter() {
		return orderCounter;
	}
	
	/**
	 * @param order The order to set.
	 */
	public void setOrder(IOrder order) {
		this.order = order;
	}
	
	/**
	 * @param orderCounter	The orderCounter to set.
	 */
	public void setOrderCounter(ICSOrderCounter orderCounter) {
		this.orderCounter = orderCounter;
	}
	
	/**
	 * Static: the enumeration values come from the first order's status checked and are shared by
	 * all rows afterwards.
	 */
	protected static IEnumerationValues orderStatus = null;
	/**
	 * @return Returns true for orders whose status does not expire, else the isHighlighted.
	 */
	public boolean isHighlighted() {
		if(orderStatus == null)
			orderStatus = order.getStatus().getEnumerationValues();
		// Statuses whose element does not expire always report highlighted, whatever the flag
		// holds.
		if (!((IExpirationEnumerationElement)orderStatus.getElement(order.getStatus().getValue())).expires() ) {
			return true;
		}
		return isHighlighted;
	}

	/**
	 * @param isHighlighted The isHighlighted to set.
	 */
	public void setHighlighted(boolean isHighlighted) {
		// Highlighting an already highlighted row counts one pending reset to skip. For example,
		// two highlights give ignoreEcho 1, so the first reset only decrements it and the second
		// clears the flag.
		if (this.isHighlighted && isHighlighted){
			ignoreEcho ++;
		}
		if (ignoreEcho != 0 && !isHighlighted){
			ignoreEcho --;
			return;
		}
		this.isHighlighted = isHighlighted;
	}	
	
}
