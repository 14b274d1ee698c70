/*
 * Supplies the form code that OrderActionPathImpl.setOrderForm stores.
 */
package com.brataza.brokerage.startrader.businessmodel;

public interface IOrderActionForm {
  
  public String getOrderFormCode();
  
}
