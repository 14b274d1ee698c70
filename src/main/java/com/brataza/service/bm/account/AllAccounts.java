/*
 * Account filter whose match accepts every account; F holds one shared instance.
 */
package com.brataza.service.bm.account;

public class AllAccounts implements IAccountFilter {

  public static final IAccountFilter F = new AllAccounts();

  public boolean match( final IBaseAccount baseAccount ) {
    return true;
  }
}
