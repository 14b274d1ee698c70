package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.service.core.clientcore.IOrderActionCodeKeeper;

/**
 * Every order has an order action path containing an application code, source
 * code, order action code and order form code.
 * 
 */
public interface OrderActionPath {
  
  /**
   * Initializes the order action path using the specified order action path
   * value.
   */
  public void setOrderActionPath(String orderActionPathCode);
  
  /**
   * Set the specified order source
   * 
   * @param pOrderSource
   */
  public void setOrderSource(IOrderActionSource pOrderSource);
  
  /**
   * Set the specified order source as String
   * 
   * @param orderSource
   */
  public void setOrderSource(String orderSource);
  
  /**
   * Retrieves the order source
   */
  public String getOrderSource();
  
  /**
   * Set order action represented by the order of type
   * <code>OrderActionCodeKeeper</code>.
   */
  public void setOrderAction(IOrderActionCodeKeeper actionCodeKeeper);
  
  /**
   * Set order action
   * 
   * @param orderAction
   */
  public void setOrderAction(String orderAction);
  
  /**
   * Retrieves the order action
   */
  public String getOrderAction();
  
  /**
   * Set order form action
   * 
   * @param orderForm
   */
  public void setOrderForm(String orderForm);
  
  /**
   * Retrieves the order form action
   */
  public String getOrderForm();
  
  /**
   * Retrieves the order application action path
   * 
   * @return String
   */
  public String getOrderActionPathCode();
  
}
