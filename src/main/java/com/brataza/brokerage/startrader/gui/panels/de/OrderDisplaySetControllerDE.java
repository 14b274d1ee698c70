/*
 * Extends the order display-set controller with one query, isStopOrder, which takes an order type
 * string.
 */
package com.brataza.brokerage.startrader.gui.panels.de;

import com.brataza.brokerage.startrader.gui.panels.OrderDisplaySetController;

public interface OrderDisplaySetControllerDE extends OrderDisplaySetController {

  public boolean isStopOrder(String type);

}
