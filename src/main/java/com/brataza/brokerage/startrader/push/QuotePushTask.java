package com.brataza.brokerage.startrader.push;

import com.brataza.service.bm.marketdata.push.IPushTask;
import com.brataza.service.bm.marketdata.push.IRealTimeQuoteContainer;
import com.brataza.service.bm.marketdata.push.IRequestCallback;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Class creates the request to query the quotes, wraps it as a task that can be scheduled and
 * implements the callbacks. Contains also methods to add further callbacks.
 */

class QuotePushTask
   implements IPushTask {

   /**
    * The callback or list of callbacks to be called.
    */
   Object callbacks;
   /**
    * The quote container or list of quote containers to be polled.
    */
   Object quotes;
   /**
    * The manager for this push task.
    */
   private final PushManager manager;

   /**
    * Constructor.
    * @param push the manager for this container
    * @param quoteContainer the only quote container that has to be polled
    * @param callback the callback of the business model
    */
   QuotePushTask(PushManager push, IRealTimeQuoteContainer quoteContainer, IRequestCallback callback) {
      manager = push;
      quotes = quoteContainer;
      callbacks = callback;
   }

   /**
    * Constructor.
    * @param push the manager for this container
    * @param quoteContainers the list quote container that has to be polled
    * @param callback the callback of the business model
    */
   QuotePushTask(PushManager push, List quoteContainers, IRequestCallback callback) {
      manager = push;
      quotes = quoteContainers;
      callbacks = callback;
   }

   /**
    * Notifies all registered callbacks of the given subscription state.
    * @param state the new subscription state
    */
   private void notifyCallbacks(final int state) {
      // The callbacks field is null, one IRequestCallback or a List of them, and addCallback keeps
      // it in one of these three shapes.
      if (callbacks != null) {
         if (callbacks instanceof IRequestCallback) {
            ((IRequestCallback) callbacks).subscriptionStateChanged(state);
         } else {
            // process and addCallback both lock this task, so no callback can be added while this
            // loop runs inside process.
            for (final Iterator iter = ((List) callbacks).iterator(); iter.hasNext();) {
               final IRequestCallback listener = (IRequestCallback) iter.next();
               listener.subscriptionStateChanged(state);
            }
         }
      }
   }

   /**
    * Implementation of the IPushTask interface. Initializes all quote containers through the manager
    * and calls the state change callbacks.
    */
   @Override
   public synchronized void process() {

      // state 1 is reported before, states 2 and 3 after initializing the containers
      notifyCallbacks(1);

      // The quotes field holds either one container or a List of containers, depending on which
      // constructor was used. Any other type would fail the List cast below.
      if (quotes instanceof IRealTimeQuoteContainer) {
         manager.initQuoteContainer((IRealTimeQuoteContainer) quotes);
      } else {
         final List quotesList = (List) quotes;
         // Lists above 100 entries go to the manager in blocks. For example, 250 containers give
         // three calls with 100, 100 and 50 entries, while a list of exactly 100 is sent in one
         // call.
         if (quotesList.size() > 100) {
            // split request into blocks of 100 containers
            for (int index = 0; index < quotesList.size(); index += 100) {
               // subList is a view backed by the quotes list, so that list must not be
               // structurally changed while the blocks are sent.
               List requestList = quotesList.subList(index, Math.min(index + 100, quotesList.size()));
               manager.initQuoteContainers(requestList);
            }
         } else {
            manager.initQuoteContainers((List) quotes);
         }
      }
      // States 2 and 3 are sent one right after the other, with nothing done between them.
      notifyCallbacks(2);

      notifyCallbacks(3);
   }

   /**
    * Adds the callback to this task, if the container belongs to this request and type is fitting the type of the task.
    * @param callback the callback to be added
    * @param quoteContainers the list with quote container to be matched
    * @param quoteType the type of the quote requested
    * @return true if in list values matched
    */
   boolean addCallbackIfListMatches(IRequestCallback callback, final List quoteContainers, int quoteType) {

      // A task of another manager type never takes the callback, even if its containers match.
      if (quoteType != manager.getType()) {
         return false;
      }
      if (quotes instanceof IRealTimeQuoteContainer) {
         // contains() compares with equals(), not by object identity, so an equal container matches as well
         if (quoteContainers.contains(quotes)) {
            addCallback(callback);
            return true;
         }
         return false;
      } else {
         final List quotesList = (List) quotes;
         // The first shared container is enough, so the callback is added at most once per call.
         for (final Iterator iter = quoteContainers.iterator(); iter.hasNext();) {
            if (quotesList.contains(iter.next())) {
               addCallback(callback);
               return true;
            }
         }
         return false;
      }
   }

   /**
    * Adds the callback to this task, if the container belongs to this request and type is fitting the type of the task.
    * @param callback the callback to be added
    * @param quoteContainer the quote container to be matched
    * @param quoteType the type of the quote requested
    * @return true if values matched
    */
   boolean addCallbackIfContainerMatches(IRequestCallback callback, IRealTimeQuoteContainer quoteContainer, int quoteType) {

      if (quoteType != manager.getType()) {
         return false;
      }
      if (quotes instanceof IRealTimeQuoteContainer) {
         // The container has to be exactly the same instance.
         if (quotes == quoteContainer) {
            addCallback(callback);
            return true;
         } else {
            return false;
         }
      } else {
         // In the list case the match uses equals through contains, unlike the identity check for
         // a single container.
         if (((List) quotes).contains(quoteContainer)) {
            addCallback(callback);
            return true;
         }
         return false;
      }
   }

   private synchronized void addCallback(IRequestCallback callback) {
      if (callbacks == null) {
         callbacks = callback;
      } else if (callbacks instanceof List) {
         ((List) callbacks).add(callback);
      } else {
         // A second callback turns the single reference into a LinkedList. The same callback added
         // twice is kept twice and notified twice.
         List list = new LinkedList();
         list.add(callbacks);
         list.add(callback);
         callbacks = list;
      }
   }

}
