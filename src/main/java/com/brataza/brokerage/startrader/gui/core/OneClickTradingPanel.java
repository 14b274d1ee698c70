package com.brataza.brokerage.startrader.gui.core;

import com.brataza.service.clientcore.csvalues.ICSOrderAmount;

/**
 * Implemented by panels from which one-click trading reads the order quantity.
 */
public interface OneClickTradingPanel {
  /**
   * returns the quantity field from a oneclicktrading panel
   */
  ICSOrderAmount getOCTQuantity();
}
