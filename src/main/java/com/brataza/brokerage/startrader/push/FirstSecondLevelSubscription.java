/*
 * Keeps, for one quote key, two separate sets of subscribers: one for first-level quote data and
 * one for the order book. Each set lives in a merge-data object. On a triggering add, that object
 * registers itself as a listener with the realtime manager fetched from OSGiServices, and it
 * unsubscribes once its last listener is removed. Updates arriving at valueChanged are handed to
 * the MarketDataMergeService, while firstLevelValueChanged and secondLevelValueChanged send an
 * event to every listener of their set. pushInitialized stores the pushed data object, tells each
 * current listener and marks the set initialized, so listeners added later are told at once.
 * Getters delegate to the stored object and fall back to null, 0 or false (true for isPushable)
 * while none is held.
 */
package com.brataza.brokerage.startrader.push;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IFirstLevel;
import com.brataza.service.bm.marketdata.push.IFirstLevelRealtimeManager;
import com.brataza.service.bm.marketdata.push.IOrderBook;
import com.brataza.service.bm.marketdata.push.IPushEvent;
import com.brataza.service.bm.marketdata.push.ISecondLevel;
import com.brataza.service.bm.marketdata.push.ISecondLevelRealtimeManager;
import com.brataza.service.bm.marketdata.push.IUpdateListener;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.clientcore.csvalues.ICSQuoteKeyError;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.push.PushCSValue;
import com.brataza.service.core.push.IFirstLevelMerge;
import com.brataza.service.core.push.IFirstSecondLevelMerge;
import com.brataza.service.core.push.ISecondLevelMerge;

import java.util.ArrayList;
import java.util.Collection;

public class FirstSecondLevelSubscription {
  private Logger logger = Logger.getLogger(FirstSecondLevelSubscription.class.getName());

  /**
   * First-level half of the subscription: keeps the IFirstLevel object obtained from the
   * first-level realtime manager or from a push, and answers every IFirstLevelMerge getter from
   * it.
   */
  protected class FirstLevelMergeData extends AbsractMergeData implements IFirstLevelMerge {

    /**
     * Null until a triggering add or pushInitialized stores one, and null again after the last
     * listener is removed; every getter below checks it first.
     */
    protected IFirstLevel firstLevel;

    protected FirstLevelMergeData() {
      super();
    }

    /**
     * Records the listener through the base class, which also tells it at once if the set is
     * already initialized. While the flag is still false and the caller wants events, registers
     * this object with IFirstLevelRealtimeManager and keeps the returned object, so getters can
     * answer before the initial push arrives. With triggerEvents false the listener is only
     * recorded.
     */
    @Override
    protected synchronized void addUpdateListener(final IUpdateListener updateListener, final boolean triggerEvents) {
      super.addUpdateListener(updateListener, triggerEvents);

      if (!isInitialized && triggerEvents) {
        IFirstLevelRealtimeManager push;
        push = OSGiServices.get(IFirstLevelRealtimeManager.class);

        // Passing this makes the manager deliver updates to valueChanged and initial data to
        // pushInitialized of this object.
        final IFirstLevel firstLevel = push.addFirstLevelListener(quoteKey, this);
        setFirstLevel(firstLevel);
      }
    }

    /**
     * Only when the removal empties the list and an object is held does it unsubscribe, drop the
     * object and clear the flag, so the next triggering add subscribes afresh; removing an unknown
     * listener, or the last listener of a set that never subscribed, changes nothing else.
     */
    @Override
    protected synchronized void removeUpdateListener(final IUpdateListener updateListener) {
      updateListeners.remove(updateListener);

      if (updateListeners.isEmpty() && firstLevel != null) {
        // there is no listener, remove it
        firstLevel.removeFirstLevelListener(this);
        firstLevel = null;
        isInitialized = false;
      }
    }

    @Override
    public IFirstLevel getFirstLevel() {
      return firstLevel;
    }

    @Override
    public synchronized void setFirstLevel(final IFirstLevel firstLevel) {
      this.firstLevel = firstLevel;
    }

    /**
     * The base class notifies every listener with this and sets the flag before the pushed object
     * is stored, so getters called from those callbacks still read the previously held object. The
     * argument must be an IFirstLevel; anything else throws ClassCastException after the listeners
     * have already been told.
     */
    @Override
    public synchronized void pushInitialized(final Object values) {
      super.pushInitialized(values);
      setFirstLevel((IFirstLevel) values);
    }

    /**
     * Like each getter here, delegates to the held object and returns null while none is held, for
     * example between construction and the first subscription.
     */
    @Override
    public ICSValue getValueByIndex(final int index) {
      return (firstLevel != null) ? firstLevel.getValueByIndex(index) : null;
    }

    @Override
    public PushCSValue getBid() {
      return (firstLevel != null) ? firstLevel.getBid() : null;
    }

    @Override
    public PushCSValue getBidVolume() {
      return (firstLevel != null) ? firstLevel.getBidVolume() : null;
    }

    @Override
    public PushCSValue getAsk() {
      return (firstLevel != null) ? firstLevel.getAsk() : null;
    }

    @Override
    public PushCSValue getAskVolume() {
      return (firstLevel != null) ? firstLevel.getAskVolume() : null;
    }

    @Override
    public PushCSValue getBidTime() {
      return (firstLevel != null) ? firstLevel.getBidTime() : null;
    }

    @Override
    public PushCSValue getAskTime() {
      return (firstLevel != null) ? firstLevel.getAskTime() : null;
    }

    @Override
    public ICSSecurityName getShareName() {
      return (firstLevel != null) ? firstLevel.getShareName() : null;
    }

    @Override
    public CSValue getIsin() {
      return (firstLevel != null) ? firstLevel.getIsin() : null;
    }

    @Override
    public PushCSValue getLastQuote() {
      return (firstLevel != null) ? firstLevel.getLastQuote() : null;
    }

    @Override
    public PushCSValue getLastTime() {
      return (firstLevel != null) ? firstLevel.getLastTime() : null;
    }

    @Override
    public PushCSValue getTodayVolume() {
      return (firstLevel != null) ? firstLevel.getTodayVolume() : null;
    }

    @Override
    public PushCSValue getRelativeDiff() {
      return (firstLevel != null) ? firstLevel.getRelativeDiff() : null;
    }

    @Override
    public PushCSValue getRelativeDiffMonth() {
      return (firstLevel != null) ? firstLevel.getRelativeDiffMonth() : null;
    }

    @Override
    public PushCSValue getRelativeDiffYear() {
      return (firstLevel != null) ? firstLevel.getRelativeDiffYear() : null;
    }

    @Override
    public PushCSValue getLastVolume() {
      return (firstLevel != null) ? firstLevel.getLastVolume() : null;
    }

    @Override
    public PushCSValue getPrevPrice() {
      return (firstLevel != null) ? firstLevel.getPrevPrice() : null;
    }

    @Override
    public PushCSValue getAbsDiff() {
      return (firstLevel != null) ? firstLevel.getAbsDiff() : null;
    }

    @Override
    public PushCSValue getDatePrev() {
      return (firstLevel != null) ? firstLevel.getDatePrev() : null;
    }

    @Override
    public PushCSValue getDateToday() {
      return (firstLevel != null) ? firstLevel.getDateToday() : null;
    }

    @Override
    public PushCSValue getHighPrice() {
      return (firstLevel != null) ? firstLevel.getHighPrice() : null;
    }

    @Override
    public PushCSValue getLastAddendum() {
      return (firstLevel != null) ? firstLevel.getLastAddendum() : null;
    }

    @Override
    public PushCSValue getLowPrice() {
      return (firstLevel != null) ? firstLevel.getLowPrice() : null;
    }

    @Override
    public PushCSValue getOpenPrice() {
      return (firstLevel != null) ? firstLevel.getOpenPrice() : null;
    }

    @Override
    public PushCSValue getTodayNumTrades() {
      return (firstLevel != null) ? firstLevel.getTodayNumTrades() : null;
    }

    @Override
    public PushCSValue getIdSecurityType() {
      return (firstLevel != null) ? firstLevel.getIdSecurityType() : null;
    }

    /**
     * The fraction-digit getters fall back to 0 rather than null because they return int.
     */
    @Override
    public int getMaxFractionDigits() {
      return (firstLevel != null) ? firstLevel.getMaxFractionDigits() : 0;
    }

    @Override
    public int getMinFractionDigits() {
      return (firstLevel != null) ? firstLevel.getMinFractionDigits() : 0;
    }

    @Override
    public ICSQuoteKeyError getFirstLevelOnvistaErrors() {
      return (firstLevel != null) ? firstLevel.getFirstLevelOnvistaErrors() : null;
    }

    @Override
    public PushCSValue getPushedStockExchange() {
      return (firstLevel != null) ? firstLevel.getPushedStockExchange() : null;
    }

    @Override
    public PushCSValue getWeekHighPrice() {
      return (firstLevel != null) ? firstLevel.getWeekHighPrice() : null;
    }

    @Override
    public PushCSValue getDateWeekHigh() {
      return (firstLevel != null) ? firstLevel.getDateWeekHigh() : null;
    }

    @Override
    public PushCSValue getWeekLowPrice() {
      return (firstLevel != null) ? firstLevel.getWeekLowPrice() : null;
    }

    @Override
    public PushCSValue getDateWeekLow() {
      return (firstLevel != null) ? firstLevel.getDateWeekLow() : null;
    }

    @Override
    public PushCSValue getMonthHighPrice() {
      return (firstLevel != null) ? firstLevel.getMonthHighPrice() : null;
    }

    @Override
    public PushCSValue getDateMonthHigh() {
      return (firstLevel != null) ? firstLevel.getDateMonthHigh() : null;
    }

    @Override
    public PushCSValue getMonthLowPrice() {
      return (firstLevel != null) ? firstLevel.getMonthLowPrice() : null;
    }

    @Override
    public PushCSValue getDateMonthLow() {
      return (firstLevel != null) ? firstLevel.getDateMonthLow() : null;
    }

    @Override
    public PushCSValue getYearHighPrice() {
      return (firstLevel != null) ? firstLevel.getYearHighPrice() : null;
    }

    @Override
    public PushCSValue getDateYearHigh() {
      return (firstLevel != null) ? firstLevel.getDateYearHigh() : null;
    }

    @Override
    public PushCSValue getYearLowPrice() {
      return (firstLevel != null) ? firstLevel.getYearLowPrice() : null;
    }

    @Override
    public PushCSValue getDateYearLow() {
      return (firstLevel != null) ? firstLevel.getDateYearLow() : null;
    }

    @Override
    public PushCSValue getTodayMoney() {
      return (firstLevel != null) ? firstLevel.getTodayMoney() : null;
    }

    @Override
    public PushCSValue getPerformancePercentage() {
      return (firstLevel != null) ? firstLevel.getPerformancePercentage() : null;
    }

    @Override
    public PushCSValue getCurrency() {
      return (firstLevel != null) ? firstLevel.getCurrency() : null;
    }

    @Override
    public PushCSValue getState() {
      return (firstLevel != null) ? firstLevel.getState() : null;
    }

    @Override
    public PushCSValue getIsSuspended() {
      return (firstLevel != null) ? firstLevel.getIsSuspended() : null;
    }

    @Override
    public PushCSValue getHighThreshold() {
      return (firstLevel != null) ? firstLevel.getHighThreshold() : null;
    }

    @Override
    public PushCSValue getLowThreshold() {
      return (firstLevel != null) ? firstLevel.getLowThreshold() : null;
    }

    @Override
    public PushCSValue getTimeEndSuspension() {
      return (firstLevel != null) ? firstLevel.getTimeEndSuspension() : null;
    }

    @Override
    public CSValue getMnemonic() {
      return (firstLevel != null) ? firstLevel.getMnemonic() : null;
    }

    @Override
    public CSValue getMnemonicUS() {
      return (firstLevel != null) ? firstLevel.getMnemonicUS() : null;
    }

    @Override
    public CSValue getUnitNote() {
      return (firstLevel != null) ? firstLevel.getUnitNote() : null;
    }

    @Override
    public CSValue getShortable() {
      return (firstLevel != null) ? firstLevel.getShortable() : null;
    }

    /**
     * Qualified this reaches the enclosing subscription, whose quote key both halves share.
     */
    public IQuoteKey getQuoteKey() {
      return FirstSecondLevelSubscription.this.quoteKey;
    }

    /**
     * Goes through removeUpdateListener, so removing the last listener this way also unsubscribes
     * from the manager.
     */
    @Override
    public void removeFirstLevelListener(final IUpdateListener updateListener) {
      removeUpdateListener(updateListener);
    }

    @Override
    public boolean has2ndLevel() {
      return (null != firstLevel) ? firstLevel.has2ndLevel() : false;
    }

    /**
     * Overrides the base flag getter: asks the held object, and reports false while none is held
     * even if pushInitialized has run. addUpdateListener and removeUpdateListener read the field,
     * not this method.
     */
    @Override
    public boolean isInitialized() {
      return (null != firstLevel) ? firstLevel.isInitialized() : false;
    }

    /**
     * Unlike the other boolean getters, defaults to true when nothing is held.
     */
    @Override
    public boolean isPushable() {
      return (null != firstLevel) ? firstLevel.isPushable() : true;
    }

    @Override
    public PushCSValue getIndicativePrice() {
      return (null != firstLevel) ? firstLevel.getIndicativePrice() : null;
    }

    @Override
    public PushCSValue getTradePhaseQuoteAbsDifference() {
      return (null != firstLevel) ? firstLevel.getTradePhaseQuoteAbsDifference() : null;
    }

    @Override
    public PushCSValue getTradePhaseQuoteRelDifference() {
      return (null != firstLevel) ? firstLevel.getTradePhaseQuoteRelDifference() : null;
    }

    @Override
    public PushCSValue getTPDLastPrice() {
      return (null != firstLevel) ? firstLevel.getTPDLastPrice() : null;
    }

    @Override
    public PushCSValue getTPDVolume() {
      return (null != firstLevel) ? firstLevel.getTPDVolume() : null;
    }

    @Override
    public ICSValue getTPDValueByIndex(final int index) {
        return (null != firstLevel) ? firstLevel.getTPDValueByIndex(index) : null;
    }

    /**
     * Trading phase falls back to 0 when nothing is held, and each phase predicate below falls
     * back to false.
     */
    @Override
    public int getTradingPhase() {
      return (null != firstLevel) ? firstLevel.getTradingPhase() : 0;
    }

    @Override
    public boolean isVolaOrCallPhase() {
      return (null != firstLevel) ? firstLevel.isVolaOrCallPhase() : false;
    }

    @Override
    public boolean isPosttradePhase() {
      return (null != firstLevel) ? firstLevel.isPosttradePhase() : false;
    }

    @Override
    public boolean isPretradePhase() {
      return (null != firstLevel) ? firstLevel.isPretradePhase() : false;
    }

    @Override
    public boolean isStartPhase() {
      return (null != firstLevel) ? firstLevel.isStartPhase() : false;
    }

    @Override
    public boolean isEndPhase() {
      return (null != firstLevel) ? firstLevel.isEndPhase() : false;
    }

    @Override
    public boolean isAuctionPhase() {
      return (null != firstLevel) ? firstLevel.isAuctionPhase() : false;
    }

    @Override
    public boolean isStartPretradePosttradeEndPhase() {
      return (null != firstLevel) ? firstLevel.isStartPretradePosttradeEndPhase() : false;
    }

    @Override
    public ICSValue getTPDAsk() {
      return (null != firstLevel) ? firstLevel.getTPDAsk() : null;
    }

    @Override
    public ICSValue getTPDBid() {
      return (null != firstLevel) ? firstLevel.getTPDBid() : null;
    }

    @Override
    public ICSValue getTPDAskSize() {
      return (null != firstLevel) ? firstLevel.getTPDAskSize() : null;
    }

    @Override
    public ICSValue getTPDBidSize() {
      return (null != firstLevel) ? firstLevel.getTPDBidSize() : null;
    }

    @Override
    public PushCSValue getTPDLastTime() {
      return (null != firstLevel) ? firstLevel.getTPDLastTime() : null;
    }

  }

  /**
   * Order-book half, built like the first-level half but holding an ISecondLevel from
   * ISecondLevelRealtimeManager. It does not override isInitialized, so its state comes from the
   * base flag.
   */
  protected class SecondLevelMergeData extends AbsractMergeData implements ISecondLevelMerge {
    protected ISecondLevel secondLevel;

    protected SecondLevelMergeData() {
      super();
    }

    /**
     * Same rule as the first-level add: subscribe only while uninitialized and only when the
     * caller asked for events.
     */
    @Override
    protected synchronized void addUpdateListener(final IUpdateListener updateListener, final boolean triggerEvents) {
      super.addUpdateListener(updateListener, triggerEvents);

      if (!isInitialized && triggerEvents) {
        final ISecondLevelRealtimeManager push = OSGiServices.get(ISecondLevelRealtimeManager.class);
        final ISecondLevel secondLevel = push.addSecondLevelListener(quoteKey, this);
        setSecondLevel(secondLevel);
      }
    }

    /**
     * Unsubscribes, clears the held object and resets the flag once the last listener is gone and
     * an object is held.
     */
    @Override
    protected synchronized void removeUpdateListener(final IUpdateListener updateListener) {
      updateListeners.remove(updateListener);
      // there is no listener, remove it
      if (updateListeners.isEmpty() && secondLevel != null) {
        secondLevel.removeSecondLevelListener(this);
        secondLevel = null;
        isInitialized = false;
      }
    }

    @Override
    public ISecondLevel getSecondLevel() {
      return secondLevel;
    }

    @Override
    public synchronized void setSecondLevel(final ISecondLevel secondLevel) {
      this.secondLevel = secondLevel;
    }

    /**
     * Listeners are called before the ISecondLevel is stored; a value of any other type throws
     * ClassCastException after they were notified.
     */
    @Override
    public synchronized void pushInitialized(final Object values) {
      super.pushInitialized(values);
      setSecondLevel((ISecondLevel) values);
    }

    /**
     * Returns 0 while nothing is held, so a loop from 0 to this count reads no entries;
     * getOrderBookEntry likewise returns null for every index then.
     */
    @Override
    public int getValidOrderBookEntriesNum() {
      return (secondLevel != null) ? secondLevel.getValidOrderBookEntriesNum() : 0;
    }

    @Override
    public IOrderBook getOrderBookEntry(final int index) {
      return (secondLevel != null) ? secondLevel.getOrderBookEntry(index) : null;
    }

    @Override
    public void removeSecondLevelListener(final IUpdateListener updateListener) {
      removeUpdateListener(updateListener);
    }

    @Override
    public ICSQuoteKeyError getSecondLevelOnvistaErrors() {
      return (secondLevel != null) ? secondLevel.getSecondLevelOnvistaErrors() : null;
    }

    public IQuoteKey getQuoteKey() {
      return FirstSecondLevelSubscription.this.quoteKey;
    }
  }

  /**
   * Listener bookkeeping shared by both halves: each instance is itself the IUpdateListener
   * registered with a realtime manager, and passes initial data and updates on to its own
   * listeners.
   */
  protected abstract class AbsractMergeData implements IUpdateListener, IFirstSecondLevelMerge {

    /**
     * Set by pushInitialized and cleared by a subclass when its last listener leaves; while false,
     * a triggering add subscribes.
     */
    protected boolean isInitialized = false;

    /**
     * Insertion order is also notification order; the contains check in addUpdateListener keeps
     * each listener in the list once.
     */
    protected Collection<IUpdateListener> updateListeners = new ArrayList<IUpdateListener>();

    /**
     * A duplicate add is not stored twice, but if the set is initialized that listener is still
     * sent pushInitialized again with this merge object.
     */
    protected synchronized void addUpdateListener(final IUpdateListener updateListener, final boolean triggerEvents) {
      if (!updateListeners.contains(updateListener)) {
        updateListeners.add(updateListener);
      }

      // if all data is initialized, then call the pushInitalized
      if (isInitialized) {
        updateListener.pushInitialized(this);
      }

    }

    /**
     * Implementations also unsubscribe and reset the flag when the list becomes empty.
     */
    protected abstract void removeUpdateListener(final IUpdateListener updateListener);

    /**
     * Received update
     */
    @Override
    public void valueChanged(final IPushEvent event) {
      // Not synchronized; passes this merge object to the service together with the event instead
      // of notifying the listeners directly.
      service.valueChanged(this, event);
    }

    /**
     * Fires again to all the listeners
     */
    @Override
    public synchronized void fireValueChanged(final IPushEvent event) {
      // Runs under this object's lock, so adds and removes from other threads wait until every
      // listener has been called. A listener that adds or removes a listener from inside
      // valueChanged is on the same thread; the loop runs over a copy, so such changes take
      // effect from the next event.
      for (final IUpdateListener updateListener : new ArrayList<IUpdateListener>(updateListeners)) {
        updateListener.valueChanged(event);
      }
    }

    /**
     * Sends each current listener this merge object rather than the raw values argument, iterating
     * over a copy. The flag is set only after the loop, and a later call notifies all listeners
     * again.
     */
    @Override
    public synchronized void pushInitialized(final Object values) {

      for (final IUpdateListener updateListener : new ArrayList<IUpdateListener>(updateListeners)) {
        updateListener.pushInitialized(this);
      }

      isInitialized = true;
    }

    /**
     * Plain flag read; FirstLevelMergeData overrides it.
     */
    public boolean isInitialized() {
      return isInitialized;
    }
  }

  /**
   * Each subscription owns one merge object per level for its whole life; their getters return
   * defaults until data is held.
   */
  protected FirstLevelMergeData firstLevel = new FirstLevelMergeData();
  protected SecondLevelMergeData secondLevel = new SecondLevelMergeData();

  /**
   * Read by both merge objects when they subscribe to the realtime managers.
   */
  protected IQuoteKey quoteKey;
  /**
   * Receives every update that arrives at either merge object.
   */
  protected MarketDataMergeService service;

  /**
   * Subscribes to nothing yet; the first add with triggerEvents true does that.
   */
  public FirstSecondLevelSubscription(final IQuoteKey quoteKey, final MarketDataMergeService service) {
    this.quoteKey = quoteKey;
    this.service = service;
  }

  public IQuoteKey getQuoteKey() {
    return quoteKey;
  }

  /**
   * adds a listener. Since a listener is unique, there is no need to add it more than one
   * time.
   * @param updateListener
   */
  public void addFirstLevelUpdateListener(final IUpdateListener updateListener, final boolean triggerEvents) {
    // With triggerEvents false the listener is stored but no subscription is started.
    firstLevel.addUpdateListener(updateListener, triggerEvents);
  }

  public void addSecondLevelUpdateListener(final IUpdateListener updateListener, final boolean triggerEvents) {
    secondLevel.addUpdateListener(updateListener, triggerEvents);
  }

  /**
   * removes an already added listener, if there is no listener for this share, performs an
   * unsubscription
   * @param updateListener
   */
  public void removeFirstLevelUpdateListener(final IUpdateListener updateListener) {
    // Delegates to the first-level half, which unsubscribes when its list becomes empty.
    firstLevel.removeUpdateListener(updateListener);
  }

  public void removeSecondLevelUpdateListener(final IUpdateListener updateListener) {
    secondLevel.removeUpdateListener(updateListener);
  }

  /**
   * Replaces the held object directly, leaving the listeners and the initialized flag unchanged.
   */
  public void setFirstLevel(final IFirstLevel firstLevel) {
    this.firstLevel.setFirstLevel(firstLevel);
  }

  public void setSecondLevel(final ISecondLevel secondLevel) {
    this.secondLevel.setSecondLevel(secondLevel);
  }

  /**
   * Answered by the held IFirstLevel, whereas isSecondLevelInitialized reads the base flag.
   */
  public boolean isFirstLevelInitialized() {
    return firstLevel.isInitialized();
  }

  public boolean isSecondLevelInitialized() {
    return secondLevel.isInitialized();
  }

  /**
   * Returns the live merge object, whose getters follow whatever object it holds at the time of
   * each call.
   */
  public IFirstLevelMerge getFirstLevelMergeData() {
    return firstLevel;
  }

  public ISecondLevelMerge getSecondLevelMergeData() {
    return secondLevel;
  }

  /**
   * Fired again to all its listeners
   * @param event
   */
  public void firstLevelValueChanged(final IPushEvent event) {
    // Runs under the first-level merge object's lock, so it waits for concurrent adds and removes
    // on that half.
    firstLevel.fireValueChanged(event);
  }

  /**
   * Fired again to all its listeners
   * @param event
   */
  public void secondLevelValueChanged(final IPushEvent event) {
    // Same fan-out for the order-book listeners, under the second-level object's lock.
    secondLevel.fireValueChanged(event);
  }
}
