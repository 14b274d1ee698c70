/*
 * Callback that receives an account source event whenever an account switch takes place.
 */
package com.brataza.service.bm.account;

import com.brataza.service.bm.account.source.IAccountSourceEvent;

public interface ISwitchAccountHelpListener {

  public void switchAccount( IAccountSourceEvent<IAccount> accountChanged );

}
