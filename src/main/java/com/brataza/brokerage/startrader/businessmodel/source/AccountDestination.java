/*
 * Holds a settable account and tells listeners when it changes. setAccount first filters the new
 * value through newAccountIsOk, logs the old and new account numbers, swaps the inherited account
 * field, then passes a snapshot of the listener list from the inherited getListeners to
 * fireEvents, which wraps the old and new accounts in a single AccountSourceEvent shared by every
 * listener.
 */
package com.brataza.brokerage.startrader.businessmodel.source;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.exceptions.AccountChangeNotAllowedException;
import com.brataza.service.bm.account.source.IAccountDestination;
import com.brataza.service.bm.account.source.IAccountSourceListener;

import java.util.List;

/**
 * Account source whose account can be set; notifies all listeners when the account changes.
 *
 * @param <A>
 */
public class AccountDestination<A extends IAccount> extends AccountSource<A> implements IAccountDestination<A> {
   private static final Logger LOGGER = Logger.getLogger(AccountDestination.class);

   @Override
   public void setAccount(A pAccount) throws AccountChangeNotAllowedException {
      // Null and the very same instance (reference check) are both rejected without any event, so
      // setting the current account again notifies nobody.
      if (newAccountIsOk(pAccount)) {
         // from init?
         if (account == null) {
            LOGGER.log(5, "Really switching account from INITIAL");
         } else {
            LOGGER.log(5, "Really switching account from " + account.getNumber().getSystemValue());
         }
         LOGGER.log(5, "                         to   " + pAccount.getNumber().getSystemValue());
         // The previous value is kept before overwriting so the event can report it; on the first
         // set it is null.
         final IAccount oldAccount = account;
         account = pAccount;
         fireEvents(getListeners(), (A) oldAccount, pAccount);
      }
   }

   protected boolean newAccountIsOk(A pAccount) {
      if (pAccount==null) {
         LOGGER.log(1, "you may not set the account to null! Will not fire event!");
         return false;
      }
      if (pAccount == account) {
         LOGGER.log(2, "account stays the same (" + pAccount.getNumber().getSystemValue() + ") - will not fire event!");
         return false;
      }
      return true;
   }

   protected void fireEvents(List<IAccountSourceListener<A>> listeners, A oldAccount, A newAccount) {
      final AccountSourceEvent<A> event = new AccountSourceEvent<A>(this, oldAccount, newAccount);
      for (final IAccountSourceListener<A> listener : listeners) {
         try {
            listener.accountChanged(event);
         } catch (Exception e) {
            LOGGER.log(1, e);
         }
      }
   }
}
