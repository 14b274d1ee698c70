/*
 * Account filter that accepts only accounts whose type system value is exactly "MAC"; F holds one
 * shared instance.
 */
package com.brataza.service.bm.account.de;

import com.brataza.service.bm.account.IAccountFilter;
import com.brataza.service.bm.account.IBaseAccount;

public class MACFilterDE implements IAccountFilter {

  public static IAccountFilter F = new MACFilterDE();

  public boolean match(IBaseAccount pAcc) {
    return pAcc.getType().getSystemValue().equals("MAC");
  }

}
