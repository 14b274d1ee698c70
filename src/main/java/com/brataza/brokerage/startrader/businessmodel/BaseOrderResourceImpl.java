/*
 * Serves order-resource requests from a vector of orders in which the first element counts as the
 * current order. getOrder reads that element, getTemplateOrder derives a clone from it, and
 * getOrders and getOrderCount expose the whole vector. The other interface methods return null or
 * the fixed code "00", or do nothing.
 */
package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.brokerage.startrader.gui.core.BaseOrderResource;
import com.brataza.service.bm.marketdata.push.IFirstLevelDescriptor;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;

import java.awt.Window;
import java.util.Collection;
import java.util.Vector;

public class BaseOrderResourceImpl implements BaseOrderResource {

  /**
   * Holds the orders in the order they are given; index 0 is what getOrder and getTemplateOrder
   * read.
   */
  Vector<BaseOrder> orders = new Vector<BaseOrder>();
  
  /**
   * Constructor for BaseOrderResourceImpl.
   */
  public BaseOrderResourceImpl(Vector<BaseOrder> orders) {
    // Keeps the caller's vector itself, so later changes made by the caller or through getOrders
    // are seen here, and the other way round.
    this.orders = orders;
  }

  /**
   * Constructor for BaseOrderResourceImpl.
   */
  public BaseOrderResourceImpl(BaseOrder order) {
    // Replaces the vector made at the field declaration, so the single order always sits at index
    // 0.
    orders = new Vector<BaseOrder>();
    orders.add(order); 
  }

  /* (non-Javadoc)
   * @see com.brataza.brokerage.startrader.gui.core.BaseOrderResource#getCopyAttributes()
   */
  public int[] getCopyAttributes() {
    // No copy attributes are supplied; callers get null, not an empty array.
    return null;
  }
  /* (non-Javadoc)
   * @see com.brataza.brokerage.startrader.gui.core.BaseOrderResource#getOrder()
   */
  public BaseOrder getOrder() throws OrderException {
    // An empty vector makes Vector.get throw ArrayIndexOutOfBoundsException rather than return
    // null; a null stored at index 0 is returned as null.
    return orders.get(0);
  }

  /* (non-Javadoc)
   * @see com.brataza.brokerage.startrader.gui.core.BaseOrderResource#getTemplateOrder()
   */
  public BaseOrder getTemplateOrder() throws OrderException {
    BaseOrder order = this.getOrder();
    if (order == null) {
      return null;
    }
    // Hands out the result of cloneOrder on the first order instead of the stored reference.
    return order.cloneOrder();
  }
  
  public int getOrderCount() {
    return orders.size();
  }
  /* (non-Javadoc)
   * @see com.brataza.brokerage.startrader.gui.core.BaseOrderResource#getOrders()
   */
  public Vector getOrders() throws OrderException {
    // Returns the internal vector, not a copy, as a raw Vector.
    return orders;
  }

  /* (non-Javadoc)
   * @see com.brataza.brokerage.startrader.gui.core.BaseOrderResource#getWindow()
   */
  public Window getWindow() {
    return null;
  }

  /* (non-Javadoc)
   * @see com.brataza.brokerage.startrader.gui.core.BaseOrderResource#operationExecuted(java.lang.Object, int)
   */
  public void operationExecuted(Object guiPanel, int operation) {

  }

  /* (non-Javadoc)
   * @see com.brataza.brokerage.startrader.gui.core.BaseOrderResource#verifyOrder(com.brataza.brokerage.startrader.businessmodel.BaseOrder)
   */
  public void verifyOrder(BaseOrder order) throws OrderException {
  }

  /* (non-Javadoc)
   * @see com.brataza.brokerage.startrader.gui.core.BaseOrderResource#getPreferedQuoteKey()
   */
  public IQuoteKey getPreferedQuoteKey() {
    return null;
  }

  /* (non-Javadoc)
   * @see com.brataza.brokerage.startrader.gui.core.BaseOrderResource#getSelectedFirstLevelDescriptors()
   */
  public Collection<IFirstLevelDescriptor> getSelectedFirstLevelDescriptors() {
    return null;
  }

  /* (non-Javadoc)
   * @see com.brataza.brokerage.startrader.gui.core.BaseOrderResource#getOrderAttributes()
   */
  public OrderAttributes getOrderAttributes() throws OrderException {
    return null;
  }

  /* (non-Javadoc)
   * @see com.brataza.brokerage.startrader.gui.core.BaseOrderResource#getOrderSourceCode()
   */
  public String getOrderSourceCode() {
    return "00";
  }

  /* (non-Javadoc)
   * @see com.brataza.brokerage.startrader.gui.core.BaseOrderResource#getOrderFormCode()
   */
  public String getOrderFormCode() {
    return "00";
  }

  /* (non-Javadoc)
   * @see com.brataza.brokerage.startrader.gui.core.BaseOrderResource#getOrderActionCode()
   */
  public String getOrderActionCode() {
    // Always "00", because setOrderActionCode below ignores its argument.
    return "00";
  }
  
  /* (non-Javadoc)
   * @see com.brataza.brokerage.startrader.gui.core.BaseOrderResource#setOrderActionCode(String)
   */
  public void setOrderActionCode(String orderActionCode) {
  }

}
