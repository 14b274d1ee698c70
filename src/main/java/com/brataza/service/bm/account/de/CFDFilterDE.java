/*
 * Account filter that accepts only accounts whose type system value is exactly "CMK"; F holds one
 * shared instance for reuse.
 */
package com.brataza.service.bm.account.de;

import com.brataza.service.bm.account.IAccountFilter;
import com.brataza.service.bm.account.IBaseAccount;

public class CFDFilterDE implements IAccountFilter {

  public static IAccountFilter F = new CFDFilterDE();

  public boolean match(IBaseAccount pAcc) {
    return pAcc.getType().getSystemValue().equals("CMK");
  }

}
