/*
 * Carries the source, the previous account and the new account of one change; AccountDestination
 * passes null as the previous account on the first set.
 */
package com.brataza.brokerage.startrader.businessmodel.source;

import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.source.IAccountSource;
import com.brataza.service.bm.account.source.IAccountSourceEvent;

public class AccountSourceEvent<A extends IAccount> implements IAccountSourceEvent<A> {
   /**
    * These fields are package-private and not final, so code in this package can change them after
    * construction.
    */
   IAccountSource<A> source;
   A oldAccount;
   A newAccount;

   public AccountSourceEvent(IAccountSource<A> pSource, A pOldAccount, A pNewAccount) {
      source = pSource;
      oldAccount = pOldAccount;
      newAccount = pNewAccount;
   }

   public IAccountSource<A> getSource() {
      return source;
   }

   public A getOldAccount() {
      return oldAccount;
   }

   public A getNewAccount() {
      return newAccount;
   }
}
