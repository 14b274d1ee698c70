/*
 * Market-specific account that adds an internal limit, buying power and shortability values to the
 * base account. It also links the account to its contract group and depot, carries a pro-rights
 * flag, and offers two refresh calls that can be cancelled.
 */
package com.brataza.service.bm.account.de;

import com.brataza.service.bm.account.IAccount;
import com.brataza.service.clientcore.csvalues.ICSDepotBalance;
import com.brataza.service.clientcore.csvalues.ICSShortSellPossible;
import com.brataza.service.clientcore.csvalues.de.ICSInternalLimitDE;
import com.brataza.service.com.backend.requests.CancelTrigger;
import com.brataza.util.ClassifiedException;

public interface IAccountDE extends IAccount {

  ICSInternalLimitDE getInternalLimit();

  ICSDepotBalance getBuyingPower();

  ICSShortSellPossible getShortable();

  /**
   * Both refresh methods take a CancelTrigger and may throw ClassifiedException; the interface
   * sets no order between them.
   */
  void updateAccount(CancelTrigger pTrig) throws ClassifiedException;

  void updateBuyPower(CancelTrigger pTrig) throws ClassifiedException;

  IContractGroupDE getContractGroup();
  
  IDepotDE getDepot();
  
  boolean hasProRights();
  
}
