/*
 * Keeps the current account and a lazily created listener list for subclasses that change the
 * account and notify. Adding, removing and snapshotting listeners all lock on this object, while
 * the account field is read and written without that lock.
 */
package com.brataza.brokerage.startrader.businessmodel.source;

import com.brataza.service.bm.account.IAccount;
import com.brataza.service.bm.account.source.IAccountSource;
import com.brataza.service.bm.account.source.IAccountSourceListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Implementation of an {@linkplain IAccountSource account source}. Handles Listeners.
 *
 * @param <A>
 */
public class AccountSource<A extends IAccount> implements IAccountSource<A> {
   /**
    * Stays null until the first addListener; duplicates are kept, so a listener added twice is
    * notified twice and removeListener drops one occurrence.
    */
   protected LinkedList<IAccountSourceListener<A>> listeners = null;
   /**
    * the current account
    */
   protected A account;

   @Override
   public synchronized void addListener(IAccountSourceListener<A> listener) {
      if (listeners == null) {
         listeners = new LinkedList<IAccountSourceListener<A>>();
      }
      listeners.add(listener);
   }

   @Override
   public synchronized void removeListener(IAccountSourceListener<A> listener) {
      if (listeners != null) {
         listeners.remove(listener);
      }
   }

   public A getAccount() {
      return account;
   }

   /**
    * Returns a copy so callers can iterate while listeners are added or removed; before any
    * listener exists it returns the shared empty list.
    */
   protected synchronized List<IAccountSourceListener<A>> getListeners() {
      return listeners == null ? Collections.EMPTY_LIST : (List<IAccountSourceListener<A>>) listeners.clone();
   }
}
