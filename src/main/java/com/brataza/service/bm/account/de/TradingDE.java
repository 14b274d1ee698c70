/*
 * Contract-group filter that accepts a group only when it has both a depot and a clearing account;
 * F holds a shared instance.
 */
package com.brataza.service.bm.account.de;

import com.brataza.service.bm.account.IContractGroup;
import com.brataza.service.bm.account.IContractGroupFilter;

public class TradingDE implements IContractGroupFilter {

  public static IContractGroupFilter F = new TradingDE();

  public boolean match(IContractGroup pCG) {
    // The cast expects every group passed in to be an IContractGroupDE; any other IContractGroup
    // throws ClassCastException.
    return ((IContractGroupDE)pCG).getDepot() != null && ((IContractGroupDE)pCG).getClearingAccount() != null;
  }

}
