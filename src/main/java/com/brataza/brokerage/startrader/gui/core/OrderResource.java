package com.brataza.brokerage.startrader.gui.core;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.IOrderActionForm;
import com.brataza.brokerage.startrader.businessmodel.IOrderActionSource;
import com.brataza.brokerage.startrader.businessmodel.exceptions.OrderException;
import com.brataza.service.bm.marketdata.quotekey.IFirstLevelDescriptorsKeeper;
import com.brataza.service.core.clientcore.IOrderActionCodeKeeper;

import java.awt.Window;
import java.util.Vector;

/**
 * This interface defines the resource for an order object and the 
 * performing of order operations on this order object.
 * 
 */
public interface OrderResource<O> extends OperationResult,
                                             IOrderActionSource, IOrderActionCodeKeeper, IOrderActionForm, IFirstLevelDescriptorsKeeper {

  /**
   * Copy attributes value (null) for "nothing to copy".
   */
  public final static int[] EMPTY_COPY = null;

  /**
   * Single order of the resource's own type O. getCopyAttributes may return EMPTY_COPY, which is
   * null, so callers must check for null before iterating.
   */
  public O getOrder() throws OrderException;

  /**
   * Unlike getOrder, the template order is always typed as BaseOrder, whatever O is.
   */
  public BaseOrder getTemplateOrder() throws OrderException;

  /**
   * Returns a vector containing order objects.
   * @return vector containing order objects
   */
  public Vector<O> getOrders() throws OrderException;

  /**
   * Returns the owner window.
   * @return owner window
   */
  public Window getWindow();

  /**
   * Returns the orderclass count.
   * @return order class count
   */
  public int getOrderCount();

  /**
   * Callback when operation has been executed.
   * @param operation operation code
   * @param count count depends on operation meaning
   */
  public void operationExecuted(Object operation, int count);

  /**
   * Checks if the given order is valid.
   * @param order dedicated order object
   */
  public void verifyOrder(O order) throws OrderException;

  /**
   * Gets array of order attributes that should be copied for all order items.<br>
   * @return array of order attributes that should be copied for all order items
   */
  public int[] getCopyAttributes();

}
