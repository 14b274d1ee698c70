package com.brataza.brokerage.startrader.push.de.pro;

import com.brataza.brokerage.startrader.push.FirstSecondLevelSubscription;
import com.brataza.brokerage.startrader.push.MarketDataMergeService;
import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IOrderBook;
import com.brataza.service.bm.marketdata.push.IPushEvent;
import com.brataza.service.bm.marketdata.push.IPushEvents;
import com.brataza.service.bm.marketdata.push.IPushSessionManager;
import com.brataza.service.bm.marketdata.push.ISubscriptionController;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.push.PushCSValue;
import com.brataza.service.core.push.de.pro.IComputeCountingOwnOrdersDEPRO;
import com.brataza.service.core.push.de.pro.ICountingOwnOrderListDEPRO;
import com.brataza.service.core.push.de.pro.ICountingOwnOrdersServiceDEPRO;
import com.brataza.service.core.push.de.pro.ICountingResultSetDEPRO;
import com.brataza.service.core.push.de.pro.IFirstLevelMergeDEPRO;
import com.brataza.service.core.push.de.pro.ISecondLevelMergeDEPRO;

/**
 * Recalculate first and second level values with DE/PRO own order counting.
 * 
 */
public class FirstSecondLevelSubscriptionDEPRO extends FirstSecondLevelSubscription implements
        IComputeCountingOwnOrdersDEPRO {
    private Logger logger = Logger.getLogger(FirstSecondLevelSubscriptionDEPRO.class.getName());

    /**
     * These counters and result sets are shared by both inner classes. They are rebuilt or set to
     * null on every recount, and null means nothing was counted for that side.
     */
    private CountingFirstLevelBuyDEPRO countingFirstLevelBuy = null;
    private CountingFirstLevelSellDEPRO countingFirstLevelSell = null;

    private CountingResultSetDEPRO resultSetBid = null;
    private CountingResultSetDEPRO resultSetAsk = null;

    private CountingSecondLevelDEPRO countingSecondLevel = null;

    /**
     * First/Second Level Subscription constructor.
     * 
     * @param quoteKey
     *            quotekey
     * @param service
     *            service
     */
    public FirstSecondLevelSubscriptionDEPRO(IQuoteKey quoteKey, MarketDataMergeService service) {
        // initialize reads quoteKey, so it must run after the superclass constructor.
        super(quoteKey, service);
        initialize();
    }

    /**
     * Initialize First/Second Level subscription.
     */
    private void initialize() {
        // The DE/PRO merge data replaces the base instances. The casts in both fireValueChanged
        // and pushInitialized methods rely on these exact types.
        firstLevel = new FirstLevelMergeDataDEPRO();
        secondLevel = new SecondLevelMergeDataDEPRO();

        countingFirstLevelBuy = new CountingFirstLevelBuyDEPRO();
        countingFirstLevelSell = new CountingFirstLevelSellDEPRO();

        // The second-level counter is sized by the levels the subscription controller reports for
        // this quote key. setCountingSecondLevel uses the same source when it rebuilds the
        // counter.
        countingSecondLevel = new CountingSecondLevelDEPRO(OSGiServices.get(ISubscriptionController.class)
                .getLevels(quoteKey));
    }

    /**
     * Check if own orders exist for counting.
     * 
     * @return true if own orders exist
     */
    public boolean canCompute() {
        // This only tells whether the service holds orders for any quote key. The per-quote-key
        // check is in compute1stLevel.
        if (OSGiServices.get(ICountingOwnOrdersServiceDEPRO.class).isEmptyOrders()) {
            return false;
        }
        return true;
    }

    /**
     * Returns true if quotekey is in startpretradeposttradeend phase or in auction phase
     * 
     * @return true or false
     */
    public boolean isInPhase() {
        // In either phase the second level shows counted values. When no counting exists it shows
        // null, not the raw order book.
        return (firstLevel.isStartPretradePosttradeEndPhase() || firstLevel.isAuctionPhase());
    }

    /**
     * Update first and second level values.
     */
    @Override
    public void compute() {
        // Sends a newly created push event through the normal valueChanged path, so a change in
        // own orders is recounted the same way as pushed market data.
        firstLevel.valueChanged(OSGiServices.get(IPushSessionManager.class).createPushEvent(IPushEvents.FIRST_LEVEL, IPushEvents.QUOTES_ALL));
    }

    /**
     * First Level Merge Data
     */
    protected class FirstLevelMergeDataDEPRO extends FirstLevelMergeData implements IFirstLevelMergeDEPRO {

        /**
         * First Level Merge Data DE/PRO constructor.
         */
        protected FirstLevelMergeDataDEPRO() {
            // DE/PRO first-level data. Its getters swap pushed best bid and ask values for the
            // results of own-order counting when any exist. Both counting sides are read from the
            // enclosing subscription's fields.
            super();
        }

        /**
         * Receive push data first time for quotekey and compute first level.
         * 
         * @param pushData
         *            push data first time
         */
        @Override
        public synchronized void pushInitialized(Object pushData) {
            super.pushInitialized(pushData);
            compute1stLevel();
        }

        /**
         * Receive updated push data for quotekey and propagate notification to merge listeners.
         * 
         * @param pushEvent
         *            push event
         */
        @Override
        public synchronized void fireValueChanged(IPushEvent pushEvent) {
            // Only push actions 1 and 2 trigger a recount. The first level is recomputed before
            // the second because compute2ndLevel copies the first-level counters and result sets.
            // Both run before super.fireValueChanged, so listeners already see the recounted
            // values.
            if (pushEvent.isAction(IPushEvents.QUOTE) || pushEvent.isAction(IPushEvents.BID_ASK)) {
                compute1stLevel();
                ((SecondLevelMergeDataDEPRO) FirstSecondLevelSubscriptionDEPRO.this.secondLevel).compute2ndLevel();
            }
            super.fireValueChanged(pushEvent);
        }

        /**
         * Returns the number of own buy orders calculated by own orders service.
         * 
         * @return number of own buy orders
         */
        public ICSValue getOwnBuyOrdersNumber() {
            // Stays null until compute1stLevel has produced a bid result, and becomes null again
            // whenever it clears the counting.
            return (resultSetBid != null ? resultSetBid.getCSValueCount() : null);
        }

        /**
         * Returns the tpdbidsize with calculated own orders or with original value if own orders are empty.
         * 
         * @return tpdbidsize with calculated own orders or with original value if own orders are empty
         */
        @Override
        public ICSValue getTPDBidSize() {
            if (OSGiServices.get(ICountingOwnOrdersServiceDEPRO.class).isEmptyOrders()) {
                return super.getTPDBidSize();
            }
            // A non-null own-order count is what marks the result set as present; without it the
            // pushed size is returned unchanged. The same pattern holds for the other three TPD
            // getters.
            return (getOwnBuyOrdersNumber() != null ? resultSetBid.getCSValueVolume() : super.getTPDBidSize());
        }

        /**
         * Returns the tpdbid with calculated own orders or with original value if own orders are empty.
         * 
         * @return tpdbid with calculated own orders or with original value if own orders are empty
         */
        @Override
        public ICSValue getTPDBid() {
            if (OSGiServices.get(ICountingOwnOrdersServiceDEPRO.class).isEmptyOrders()) {
                return super.getTPDBid();
            }
            return (getOwnBuyOrdersNumber() != null ? resultSetBid.getCSValueLimit() : super.getTPDBid());
        }

        /**
         * Returns the tpdask with calculated own orders or with original value if own orders are empty.
         * 
         * @return tpdask with calculated own orders or with original value if own orders are empty
         */
        @Override
        public ICSValue getTPDAsk() {
            if (OSGiServices.get(ICountingOwnOrdersServiceDEPRO.class).isEmptyOrders()) {
                return super.getTPDAsk();
            }
            return (getOwnSellOrdersNumber() != null ? resultSetAsk.getCSValueLimit() : super.getTPDAsk());
        }

        /**
         * Returns the tpdasksize with calculated own orders or with original value if own orders are empty.
         * 
         * @return tpdasksize with calculated own orders or with original value if own orders are empty
         */
        @Override
        public ICSValue getTPDAskSize() {
            if (OSGiServices.get(ICountingOwnOrdersServiceDEPRO.class).isEmptyOrders()) {
                return super.getTPDAskSize();
            }
            return (getOwnSellOrdersNumber() != null ? resultSetAsk.getCSValueVolume() : super.getTPDAskSize());
        }

        /**
         * Returns whether the quote is in auction phase.
         * 
         * @return true if in auction phase
         */
        @Override
        public boolean isAuctionPhase() {
            // Returns false while the first-level data is not yet set, so phase checks made early
            // do not fail.
            if (firstLevel == null) {
                return false;
            }
            return firstLevel.isAuctionPhase();
        }

        /**
         * Returns indicativeprice value.
         * 
         * @return indicativeprice value
         */
        public PushCSValue getIndicativePrice() {
            if (firstLevel == null) {
                return null;
            }
            return firstLevel.getIndicativePrice();
        }

        /**
         * Returns whether the quote is in start, pretrade, posttrade or end phase.
         * 
         * @return true if in start, pretrade, posttrade or end phase
         */
        @Override
        public boolean isStartPretradePosttradeEndPhase() {
            if (firstLevel == null) {
                return false;
            }
            return firstLevel.isStartPretradePosttradeEndPhase();
        }

        /**
         * Returns is posttrade phase.
         * 
         * @return is posttrade phase
         */
        public boolean isPosttradePhase() {
            if (firstLevel == null) {
                return false;
            }
            return firstLevel.isPosttradePhase();
        }

        /**
         * Returns the number of own sell orders calculated by own orders service.
         * 
         * @return number of own sell orders
         */
        public ICSValue getOwnSellOrdersNumber() {
            return (resultSetAsk != null ? resultSetAsk.getCSValueCount() : null);
        }

        /**
         * Returns first level Bid Volume calculated by own orders service.
         * 
         * @return first level Bid Volume
         */
        public ICSValue getFirstLevelBidVolume() {
            return (resultSetBid != null && getOwnBuyOrdersNumber() != null ? resultSetBid.getCSValueVolume() : null);
        }

        /**
         * Returns first level Bid Price calculated by own orders service.
         * 
         * @return first level Bid Price
         */
        public ICSValue getFirstLevelBidPrice() {
            return (resultSetBid != null && getOwnBuyOrdersNumber() != null ? resultSetBid.getCSValueLimit() : null);
        }

        /**
         * Returns first level Ask Price calculated by own orders service.
         * 
         * @return first level Ask Price
         */
        public ICSValue getFirstLevelAskPrice() {
            return (resultSetAsk != null && getOwnSellOrdersNumber() != null ? resultSetAsk.getCSValueLimit() : null);
        }

        /**
         * Returns first level Ask Volume calculated by own orders service.
         * 
         * @return first level Ask Volume
         */
        public ICSValue getFirstLevelAskVolume() {
            return (resultSetAsk != null && getOwnSellOrdersNumber() != null ? resultSetAsk.getCSValueVolume() : null);
        }

        /**
         * Returns first level OwnOrderCounting result object for Bid calculated by own orders service.
         * 
         * @return first level OwnOrderCounting result object for Bid
         */
        public ICountingResultSetDEPRO getFirstLevelResultSetBid() {
            return resultSetBid;
        }

        /**
         * Returns first level OwnOrderCounting result object for Ask calculated by own orders service.
         * 
         * @return first level OwnOrderCounting result object for Ask
         */
        public ICountingResultSetDEPRO getFirstLevelResultSetAsk() {
            return resultSetAsk;
        }

        /**
         * Sets the buy orders of the first level counting.
         */
        protected void setCountingFirstLevelBuy() {
            ICountingOwnOrderListDEPRO listBuy = OSGiServices.get(ICountingOwnOrdersServiceDEPRO.class)
                    .getOwnOrderList(FirstSecondLevelSubscriptionDEPRO.this.quoteKey, "B");
            // A missing buy list drops the counter, so an earlier list is never counted again.
            // Otherwise the existing counter is kept and only gets the new list.
            if (listBuy == null) {
                countingFirstLevelBuy = null;
                return;
            }
            if (countingFirstLevelBuy == null) {
                countingFirstLevelBuy = new CountingFirstLevelBuyDEPRO();
            }
            countingFirstLevelBuy.setCountingList(listBuy);
        }

        /**
         * Sets the sell orders of the first level counting.
         */
        protected void setCountingFirstLevelSell() {
            ICountingOwnOrderListDEPRO listSell = OSGiServices.get(ICountingOwnOrdersServiceDEPRO.class)
                    .getOwnOrderList(FirstSecondLevelSubscriptionDEPRO.this.quoteKey, "S");
            // Same rule as the buy side: no sell list means no sell counter.
            if (listSell == null) {
                countingFirstLevelSell = null;
                return;
            }
            if (countingFirstLevelSell == null) {
                countingFirstLevelSell = new CountingFirstLevelSellDEPRO();
            }
            countingFirstLevelSell.setCountingList(listSell);
        }

        /**
         * Calculate first level.
         */
        public void compute1stLevel() {
            try {
                // canCompute only tells whether the service holds any orders at all. The second
                // check narrows this to orders for this quote key, so other instruments' orders
                // never start a count here.
                if (canCompute()
                        && OSGiServices.get(ICountingOwnOrdersServiceDEPRO.class).hasOrdersForQuoteKey(
                                FirstSecondLevelSubscriptionDEPRO.this.quoteKey)) {
                    setCountingFirstLevelBuy();
                    setCountingFirstLevelSell();

                    // Start, pretrade, posttrade and end are tested before auction, so this branch
                    // wins if both phase flags are set. Here the result depends only on the own
                    // orders, not on the pushed best quote.
                    if (isStartPretradePosttradeEndPhase()) {
                        resultSetBid = (countingFirstLevelBuy != null ? countingFirstLevelBuy
                                .getResultSetInStartPrePosttradeEndPhase() : null);
                        resultSetAsk = (countingFirstLevelSell != null ? countingFirstLevelSell
                                .getResultSetInStartPrePosttradeEndPhase() : null);
                    } else {
                        if (isAuctionPhase()) {
                            computeInAuctionPhase();
                        } else {
                            computeInNormalPhase();
                        }
                    }
                } else {
                    // Clearing all four fields makes every overridden TPD getter fall back to the
                    // pushed superclass value. The second level also counts nothing until orders
                    // reappear.
                    countingFirstLevelBuy = null;
                    resultSetBid = null;
                    countingFirstLevelSell = null;
                    resultSetAsk = null;
                }
            } catch (Exception e) {
                // Any exception is logged and swallowed, so one failing recount does not stop the
                // push notification. Fields assigned before the throw keep their new values; later
                // ones keep their old values. Bid and ask may then come from different runs.
                logger.log(1, e);
            }
        }

        /**
         * Calculate first level in auction phase.
         */
        protected void computeInAuctionPhase() {
            // The sizes must be IBigDecCSValue instances. Any other type throws
            // ClassCastException, which compute1stLevel catches and logs.
            IBigDecCSValue bidSize = (IBigDecCSValue) (firstLevel != null ? firstLevel.getTPDBidSize() : null);
            IBigDecCSValue askSize = (IBigDecCSValue) (firstLevel != null ? firstLevel.getTPDAskSize() : null);
            ICSValue bidPrice = (firstLevel != null ? firstLevel.getTPDBid() : null);
            ICSValue askPrice = (firstLevel != null ? firstLevel.getTPDAsk() : null);

            // While an indicative price exists, the auction is counted like the start, pretrade,
            // posttrade and end phases, using the own orders alone. Only without one are the
            // pushed best bid and ask used as the counting base.
            if (getIndicativePrice() != null) {
                resultSetBid = (countingFirstLevelBuy != null ? countingFirstLevelBuy
                        .getResultSetInStartPrePosttradeEndPhase() : null);
                resultSetAsk = (countingFirstLevelSell != null ? countingFirstLevelSell
                        .getResultSetInStartPrePosttradeEndPhase() : null);
            } else {
                // If the counter or any pushed price or size is missing, that side's result is
                // null and its getters return the pushed value again. The other side is still
                // computed on its own.
                if (countingFirstLevelBuy != null && bidPrice != null && bidSize != null) {
                    resultSetBid = countingFirstLevelBuy.getResultSet(bidPrice, bidSize);
                } else {
                    resultSetBid = null;
                }
                if (countingFirstLevelSell != null && askPrice != null && askSize != null) {
                    resultSetAsk = countingFirstLevelSell.getResultSet(askPrice, askSize);
                } else {
                    resultSetAsk = null;
                }
            }
        }

        /**
         * Calculate first level in normal phase.
         */
        protected void computeInNormalPhase() {
            IBigDecCSValue bidSize = (IBigDecCSValue) (firstLevel != null ? firstLevel.getTPDBidSize() : null);
            IBigDecCSValue askSize = (IBigDecCSValue) (firstLevel != null ? firstLevel.getTPDAskSize() : null);
            ICSValue bidPrice = (firstLevel != null ? firstLevel.getTPDBid() : null);
            ICSValue askPrice = (firstLevel != null ? firstLevel.getTPDAsk() : null);

            if (countingFirstLevelBuy != null && bidPrice != null && bidSize != null) {
                resultSetBid = countingFirstLevelBuy.getResultSet(bidPrice, bidSize);
            } else {
                resultSetBid = null;
            }
            if (countingFirstLevelSell != null && askPrice != null && askSize != null) {
                resultSetAsk = countingFirstLevelSell.getResultSet(askPrice, askSize);
            } else {
                resultSetAsk = null;
            }
        }
    }

    /**
     * Second Level Merge Data
     */
    protected class SecondLevelMergeDataDEPRO extends SecondLevelMergeData implements ISecondLevelMergeDEPRO {

        /**
         * Second Level Merge Data DE/PRO constructor.
         */
        protected SecondLevelMergeDataDEPRO() {
            super();
        }

        /**
         * Receive push data first time for quotekey and compute first and second level.
         * 
         * @param pushData
         *            push data first time
         */
        @Override
        public synchronized void pushInitialized(Object pushData) {
            super.pushInitialized(pushData);
            ((FirstLevelMergeDataDEPRO) FirstSecondLevelSubscriptionDEPRO.this.firstLevel).compute1stLevel();
            compute2ndLevel();
        }

        /**
         * Receive updated push data for quotekey and propagate notification to merge listeners.
         * 
         * @param pushEvent
         *            push event
         */
        @Override
        public synchronized void fireValueChanged(IPushEvent pushEvent) {
            if (pushEvent.isAction(IPushEvents.QUOTE) || pushEvent.isAction(IPushEvents.BID_ASK)) {
                ((FirstLevelMergeDataDEPRO) FirstSecondLevelSubscriptionDEPRO.this.firstLevel).compute1stLevel();
                compute2ndLevel();
            }
            super.fireValueChanged(pushEvent);
        }

        /**
         * Returns second level OwnOrderCounting result object for bid from specified level calculated by own orders
         * service.
         * 
         * @param level
         *            which to return
         * @return second level OwnOrderCounting result object for Bid from specified level
         */
        public ICountingResultSetDEPRO getSecondLevelResultSetBid(int level) {
            // With no orders at all, null is returned even if an older counter still exists.
            if (OSGiServices.get(ICountingOwnOrdersServiceDEPRO.class).isEmptyOrders()) {
                return null;
            }
            return (countingSecondLevel != null ? countingSecondLevel.getResultSetBid(level) : null);
        }

        /**
         * Returns second level OwnOrderCounting result object for ask from specified level calculated by own orders
         * service.
         * 
         * @param level
         *            which to return
         * @return second level OwnOrderCounting result object for Ask from specified level
         */
        public ICountingResultSetDEPRO getSecondLevelResultSetAsk(int level) {
            if (OSGiServices.get(ICountingOwnOrdersServiceDEPRO.class).isEmptyOrders()) {
                return null;
            }
            return (countingSecondLevel != null ? countingSecondLevel.getResultSetAsk(level) : null);
        }

        /**
         * Returns second level merge values calculated by own orders service.
         * 
         * @param levelId
         *            second level id
         * @param level
         *            which to return
         * @return second level merge values calculated by own orders service
         */
        public ICSValue getSecondLevelMergeValue(int levelId, int level) {
            // level ids: 1 bid price, 2 bid size, 3 ask price, 4 ask size, 9 bid orders, 10 ask orders
            if (secondLevelOwnOrdersEmpty() || showSecondLevelOriginalOrders()) {
                // Original order book values are shown when no own orders exist and no phase is
                // active, or when no second-level counting exists outside a phase.
                return getOrderBookValue(levelId, level);
            } else {
                CountingResultSetDEPRO resultSetBid = null;
                CountingResultSetDEPRO resultSetAsk = null;

                // Inside a phase with no counting, null is returned on purpose rather than raw
                // book values, since raw values are not shown there.
                if (countingSecondLevel == null) {
                    if (!isInPhase()) {
                        return getOrderBookValue(levelId, level);
                    } else {
                        return null;
                    }
                }

                // While the service holds no orders, both result sets stay null. Every counted
                // branch below then yields null, or the book value where a fallback exists.
                if (canCompute()) {
                    resultSetBid = countingSecondLevel.getResultSetBid(level);
                    resultSetAsk = countingSecondLevel.getResultSetAsk(level);
                }

                if (isInPhase()) {
                    // In an auction all six level ids come straight from the counting, and a
                    // missing result gives null.
                    if (FirstSecondLevelSubscriptionDEPRO.this.firstLevel.isAuctionPhase()) {
                        switch (levelId) {
                            case 1:
                                return getBidLimitValue(resultSetBid);
                            case 2:
                                return getBidVolumeValue(resultSetBid);
                            case 3:
                                return getAskLimitValue(resultSetAsk);
                            case 4:
                                return getAskVolumeValue(resultSetAsk);
                            case 9:
                                return getBidCountValue(resultSetBid);
                            case 10:
                                return getAskCountValue(resultSetAsk);
                            default:
                                return null;
                        }
                    } else {
                        // Outside an auction but inside a phase, ids 2 and 4 reach the default and
                        // return null. Sizes are shown only in the auction and outside any phase.
                        switch (levelId) {
                            case 1:
                                if (getBidCountValue(resultSetBid) != null) {
                                    return getBidLimitValue(resultSetBid);
                                }
                                return null;
                            case 3:
                                if (getAskCountValue(resultSetAsk) != null) {
                                    return getAskLimitValue(resultSetAsk);
                                }
                                break;
                            case 9:
                                return getBidCountValue(resultSetBid);
                            case 10:
                                break;

                            default:
                                return null;
                        }
                        return getAskCountValue(resultSetAsk);
                    }
                } else {
                    // Outside any phase each price or size id falls back to the order book for its
                    // own side alone. The count ids 9 and 10 have no book fallback.
                    switch (levelId) {
                        case 1:
                            if (resultSetBid != null) {
                                return resultSetBid.getCSValueLimit();
                            } else {
                                return getOrderBookValue(levelId, level);
                            }
                        case 2:
                            if (resultSetBid != null) {
                                return resultSetBid.getCSValueVolume();
                            } else {
                                return getOrderBookValue(levelId, level);
                            }
                        case 3:
                            if (resultSetAsk != null) {
                                return resultSetAsk.getCSValueLimit();
                            } else {
                                return getOrderBookValue(levelId, level);
                            }
                        case 4:
                            if (resultSetAsk != null) {
                                return resultSetAsk.getCSValueVolume();
                            } else {
                                return getOrderBookValue(levelId, level);
                            }
                        case 9:
                            return getBidCountValue(resultSetBid);
                        case 10:
                            return getAskCountValue(resultSetAsk);

                        default:
                            // Ids not handled above, such as the cumulative and average ids, are
                            // passed to the order book unchanged.
                            return getOrderBookValue(levelId, level);
                    }
                }
            }
        }

        /**
         * Returns second level original pushdata values.
         * 
         * @param levelId
         *            second level id
         * @param level
         *            which to return
         * @return second level original pushdata values from specified level
         */
        private ICSValue getOrderBookValue(int levelId, int level) {
            // Returns null if the second-level data is missing, the level has no entry, the id is
            // unknown, or the pushed value is flagged null.
            if (secondLevel == null) {
                return null;
            }
            IOrderBook orderBook = secondLevel.getOrderBookEntry(level);
            if (orderBook != null) {
                PushCSValue value = null;
                switch (levelId) {
                    case 1:
                        value = orderBook.getBidPrice();
                        break;
                    case 2:
                        value = orderBook.getBidVolume();
                        break;
                    case 3:
                        value = orderBook.getAskPrice();
                        break;
                    case 4:
                        value = orderBook.getAskVolume();
                        break;
                    case 64:
                        value = orderBook.getCumulativeBidVolume();
                        break;
                    case 65:
                        value = orderBook.getCumulativeAskVolume();
                        break;
                    case 66:
                        value = orderBook.getAverageBidPrice();
                        break;
                    case 67:
                        value = orderBook.getAverageAskPrice();
                        break;
                    default:
                        value = null;
                        break;
                }
                // A pushed value flagged as null becomes a Java null, so callers only need to test
                // for null. The cast assumes every pushed value is a CSValue.
                return (value != null && !((CSValue) value).isNull()) ? (ICSValue) value : null;
            }
            return null;
        }

        /**
         * Returns second level bid count from specified resultset calculated by own orders service.
         * 
         * @param resultSetBid
         *            resultset with counting informations
         * @return second level bid count from specified resultset calculated by own orders service
         */
        private ICSValue getBidCountValue(CountingResultSetDEPRO resultSetBid) {
            return (resultSetBid != null ? resultSetBid.getCSValueCount() : null);
        }

        /**
         * Returns second level bid volume from specified resultset calculated by own orders service.
         * 
         * @param resultSetBid
         *            resultset with counting informations
         * @return second level bid volume from specified resultset calculated by own orders service
         */
        private ICSValue getBidVolumeValue(CountingResultSetDEPRO resultSetBid) {
            return (resultSetBid != null ? resultSetBid.getCSValueVolume() : null);
        }

        /**
         * Returns second level bid price from specified resultset calculated by own orders service.
         * 
         * @param resultSetBid
         *            resultset with counting informations
         * @return second level bid price from specified resultset calculated by own orders service
         */
        private ICSValue getBidLimitValue(CountingResultSetDEPRO resultSetBid) {
            return (resultSetBid != null ? resultSetBid.getCSValueLimit() : null);
        }

        /**
         * Returns second level ask price from specified resultset calculated by own orders service.
         * 
         * @param resultSetAsk
         *            resultset with counting informations
         * @return second level ask price from specified resultset calculated by own orders service
         */
        private ICSValue getAskLimitValue(CountingResultSetDEPRO resultSetAsk) {
            return (resultSetAsk != null ? resultSetAsk.getCSValueLimit() : null);
        }

        /**
         * Returns second level ask volume from specified resultset calculated by own orders service.
         * 
         * @param resultSetAsk
         *            resultset with counting informations
         * @return second level ask volume from specified resultset calculated by own orders service
         */
        private ICSValue getAskVolumeValue(CountingResultSetDEPRO resultSetAsk) {
            return (resultSetAsk != null ? resultSetAsk.getCSValueVolume() : null);
        }

        /**
         * Returns second level ask count from specified resultset calculated by own orders service.
         * 
         * @param resultSetAsk
         *            resultset with counting informations
         * @return second level ask count from specified resultset calculated by own orders service
         */
        private ICSValue getAskCountValue(CountingResultSetDEPRO resultSetAsk) {
            return (resultSetAsk != null ? resultSetAsk.getCSValueCount() : null);
        }

        /**
         * Sets the orders and first level results of the second level counting.
         */
        protected void setCountingSecondLevel() {
            ICountingOwnOrderListDEPRO listBuy = OSGiServices.get(ICountingOwnOrdersServiceDEPRO.class)
                    .getOwnOrderList(FirstSecondLevelSubscriptionDEPRO.this.quoteKey, "B");
            ICountingOwnOrderListDEPRO listSell = OSGiServices.get(ICountingOwnOrdersServiceDEPRO.class)
                    .getOwnOrderList(FirstSecondLevelSubscriptionDEPRO.this.quoteKey, "S");
            // The counter is dropped only when both sides lack a list. If only one side is
            // missing, its null list is passed on to the counter.
            if (listBuy == null && listSell == null) {
                countingSecondLevel = null;
                return;
            }
            if (countingSecondLevel == null) {
                countingSecondLevel = new CountingSecondLevelDEPRO(OSGiServices.get(ISubscriptionController.class)
                        .getLevels(FirstSecondLevelSubscriptionDEPRO.this.quoteKey));
            }
            countingSecondLevel.setListBuy(listBuy);
            countingSecondLevel.setListSell(listSell);

            // The second-level counting starts from the current first-level data, counters and
            // result sets. It is valid only right after compute1stLevel, which both callers run
            // just before.
            countingSecondLevel.setFirstLevel(FirstSecondLevelSubscriptionDEPRO.this.firstLevel.getFirstLevel());
            countingSecondLevel.setSecondLevel(secondLevel);

            countingSecondLevel.setResultFirstLevelBuy(countingFirstLevelBuy);
            countingSecondLevel.setResultFirstLevelSell(countingFirstLevelSell);

            countingSecondLevel.setResultSetBid(resultSetBid);
            countingSecondLevel.setResultSetAsk(resultSetAsk);
        }

        /**
         * Calculate second level.
         */
        public void compute2ndLevel() {
            // The second level is counted only when the first-level data exists and reports a
            // second level.
            if (canCompute() && FirstSecondLevelSubscriptionDEPRO.this.firstLevel.getFirstLevel() != null
                    && FirstSecondLevelSubscriptionDEPRO.this.firstLevel.getFirstLevel().has2ndLevel()) {
                setCountingSecondLevel();
                if (countingSecondLevel != null) {
                    countingSecondLevel.compute();
                }
            } else {
                // With no counting, getSecondLevelMergeValue falls back to book values outside a
                // phase and returns null inside one.
                countingSecondLevel = null;
            }
        }

        /**
         * Check if counting own orders is empty and not in auction, startpretradeposttradeend phase.
         * 
         * @return true if no own orders and not in phase
         */
        public boolean secondLevelOwnOrdersEmpty() {
            // True only when the service has no orders and no phase is active, so inside a phase
            // the counting path is taken even without orders.
            return OSGiServices.get(ICountingOwnOrdersServiceDEPRO.class).isEmptyOrders() && !isInPhase();
        }

        /**
         * Check if the original second level values should be shown.
         * 
         * @return true if there is no second level counting and not in phase
         */
        public boolean showSecondLevelOriginalOrders() {
            // True when no counting exists outside a phase; inside a phase the null result of the
            // counting path is kept.
            return (countingSecondLevel == null && !isInPhase());
        }
    }
}
