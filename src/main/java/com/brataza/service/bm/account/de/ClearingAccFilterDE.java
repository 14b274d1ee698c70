/*
 * Account filter that accepts accounts whose type system value is exactly "ACC" or "FCA", compared
 * case-sensitively; F holds one shared instance for callers to reuse.
 */
package com.brataza.service.bm.account.de;

import com.brataza.service.bm.account.IAccountFilter;
import com.brataza.service.bm.account.IBaseAccount;

public class ClearingAccFilterDE implements IAccountFilter {

  public static IAccountFilter F = new ClearingAccFilterDE();

  public boolean match(IBaseAccount pAcc) {
    return pAcc.getType().getSystemValue().equals("ACC")
    		|| pAcc.getType().getSystemValue().equals("FCA");
  }

}
