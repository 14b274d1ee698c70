package com.brataza.brokerage.startrader.businessmodel;

import com.brataza.service.core.clientcore.csvalues.ICSValue;

/**
 * Sets a limit value on an order through updateOrder.
 */
public interface BestJoinMarketInterface {

  /**
   * Aktualisiert die Order mit dem uebergebenen Wert.
   * @param order Order, deren Wert zu setzen ist.
   * @param limit anzuwendender Wert
   */
  void updateOrder(BaseOrder order, ICSValue limit);

  boolean sendOrderChangeRequest();
}
