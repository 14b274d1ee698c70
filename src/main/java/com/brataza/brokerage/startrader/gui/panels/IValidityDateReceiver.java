/*
 * Callback receiving a validity date string for the given security.
 */
package com.brataza.brokerage.startrader.gui.panels;

import com.brataza.service.bm.marketdata.securityinfo.SecurityInfo;

public interface IValidityDateReceiver {
  void onValidityDateDelivered(SecurityInfo securityInfo, String validityDate);
}
