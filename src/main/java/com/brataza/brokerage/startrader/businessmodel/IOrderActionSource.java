/*
 * Source of an order action: its path code and its order attributes, which may fail.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;

public interface IOrderActionSource {
  
  public String getOrderSourceCode();
  
  public OrderAttributes getOrderAttributes() throws OrderException;
  
}
