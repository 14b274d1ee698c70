/*
 * Adds to ControllingService one boolean check, checkIsSellPossible, which takes a BaseOrder.
 */
package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.BaseOrder;
import com.brataza.brokerage.startrader.businessmodel.ControllingService;

public interface ControllingServiceDE extends ControllingService {
	  public boolean checkIsSellPossible(BaseOrder order);
}
