/*
 * Relays account switches from an account source to registered switch-account listeners. The
 * single instance, created when the class loads, asks the IAccountService found through
 * OSGiServices for an account source and subscribes itself. accountChanged then drops first-time
 * assignments and changes to an equal account before calling each registered listener with the
 * same event.
 */
package com.brataza.brokerage.startrader.businessmodel.source;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.IAccountService;
import com.brataza.service.bm.account.ISwitchAccountHelpListener;
import com.brataza.service.bm.account.source.IAccountSource;
import com.brataza.service.bm.account.source.IAccountSourceEvent;
import com.brataza.service.bm.account.source.IAccountSourceListener;

import java.util.LinkedList;
import java.util.List;

public class AccountSourceEventForwarder implements IAccountSourceListener<IAccount> {
   private static final Logger LOGGER = Logger.getLogger(AccountSourceEventForwarder.class);
   /**
    * Created eagerly, so the account-source lookup in the constructor runs as soon as the class is
    * first used.
    */
   private static final AccountSourceEventForwarder INSTANCE = new AccountSourceEventForwarder();

   private final List<ISwitchAccountHelpListener> switchAccountListeners = new LinkedList<ISwitchAccountHelpListener>();

   protected AccountSourceEventForwarder() {
      initAccountSourceListener();
   }

   protected void initAccountSourceListener() {
      final IAccountSource<IAccount> accountSource = OSGiServices.get(IAccountService.class).createAccountSource();
      // Without an account source the forwarder is never subscribed and never forwards anything;
      // it only logs.
      if (accountSource != null) {
         accountSource.addListener(this);
      } else {
         LOGGER.log(1, "Could not get IAccountSource<IAccount>.class");
      }
   }

   public static final AccountSourceEventForwarder getInstance() {
      return INSTANCE;
   }

   public final void addListener(ISwitchAccountHelpListener pListener) {
      synchronized (switchAccountListeners) {
         // Duplicates, judged by equals, are ignored here, unlike AccountSource, which keeps them.
         if (!switchAccountListeners.contains(pListener)) {
            switchAccountListeners.add(pListener);
         }
      }
   }

   @Override
   public void accountChanged(IAccountSourceEvent<IAccount> pEvent) {
      // A first assignment (no previous account) is not treated as a switch.
      if (pEvent.getOldAccount() == null) {
         return;
      }

      // Uses equals rather than identity, so a distinct but equal instance is also dropped, a
      // stricter filter than the reference check in AccountDestination.
      if (pEvent.getOldAccount().equals(pEvent.getNewAccount())) {
         return;
      }

      final List<ISwitchAccountHelpListener> listeners;
      synchronized (switchAccountListeners) {
         // Copied under the lock and called outside it, so a listener may register others during
         // the loop; an exception from one listener stops the rest.
         listeners = new LinkedList<ISwitchAccountHelpListener>(switchAccountListeners);
      }
      for (final ISwitchAccountHelpListener switchAccountListener : listeners) {
         switchAccountListener.switchAccount(pEvent);
      }
   }
}
