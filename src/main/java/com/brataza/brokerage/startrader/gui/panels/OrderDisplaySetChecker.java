/*
 * Callbacks that react to an operation executed on an OrderDisplaySet and check an order, failing
 * with OrderException.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;

public interface OrderDisplaySetChecker {
  public void operationExecuted(OrderDisplaySet display,Object operation, int code);
  public void verifyOrder(OrderDisplaySet display, BaseOrder order) throws OrderException;
}
