/*
 * Holds the first-level quote values for one quote (bid, ask, last price, ranges, status fields)
 * and keeps them current from market-data update events. init creates one push value per
 * market-data attribute name, records it in attribute2field and fills it from the initial element.
 * update then walks that map, refreshing the values whose attribute changed and resetting the
 * trend of the rest, and logs when the last-trade time moves backwards. securityInfoReceived fills
 * descriptive fields from a security lookup and notifies the owning container's listeners. init
 * must run before update, because the map and the value fields stay empty until it does.
 */
package com.brataza.brokerage.startrader.push;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.mdal.backend.MdalDataObject;
import com.brataza.mdal.backend.MdalUpdateEvent;
import com.brataza.service.bm.marketdata.push.IFirstLevel;
import com.brataza.service.bm.marketdata.push.IFirstLevelManager;
import com.brataza.service.bm.marketdata.push.IFirstLevelPushData;
import com.brataza.service.bm.marketdata.push.IPushEvent;
import com.brataza.service.bm.marketdata.push.IPushEvents;
import com.brataza.service.bm.marketdata.push.IRealTimeData;
import com.brataza.service.bm.marketdata.push.IRealTimeQuoteContainer;
import com.brataza.service.bm.marketdata.push.IUpdateListener;
import com.brataza.service.bm.marketdata.quotekey.IQuoteContainer;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoCallback;
import com.brataza.service.bm.marketdata.securityinfo.SecurityInfo;
import com.brataza.service.clientcore.csvalues.ICSQuoteKeyError;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.core.clientcore.csvalues.IBigDecCSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.push.PushCSValue;
import com.brataza.util.ClassResolver;

import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Hashtable;
import java.util.Set;

public class FirstLevelRealtimeContainer extends AbstractFirstLevel implements IRealTimeData, IFirstLevelPushData, ISecurityInfoCallback {
    Logger logger = Logger.getLogger(FirstLevelRealtimeContainer.class.getName());

    /**
     * Owning quote container, set once in the constructor; it supplies the quote key,
     * initialization state and error object, and securityInfoReceived casts it to
     * RealTimeQuoteContainer to notify listeners.
     */
    IRealTimeQuoteContainer container = null;


    /**
     * Shared placeholder with no error object: it has no key or container, reports itself
     * initialized, is not pushable and ignores every update.
     */
    public static final IFirstLevel FIRST_LEVEL_DUMMY = new DummyFirstLevel(null);

    /**
     * Key für ToolID im QuoteElement.
     */
    static final String TOOL_ID_KEY = "ID_TOOL";

    /**
     * Hashtabelle der Objektnamen zu den Objekten.
     */
    protected Hashtable attribute2field = new Hashtable();

    /**
     * Package-private; every value field stays null until init is called with the first quote
     * element.
     */
    FirstLevelRealtimeContainer(IRealTimeQuoteContainer container) {
        super();
        this.container = container;
    }


    public IQuoteContainer getQuoteContainer() {
        return this.container;
    }


    /**
     * Synchronized, and the map keys are the attribute names the update events use, so update can
     * match changed names directly against keys; Hashtable.put replaces an entry with the same
     * key, so a repeated init swaps in fresh value objects.
     */
    public synchronized void init(MdalDataObject quoteElement) {

        ICSValueFactory cFactory = OSGiServices.get(ICSValueFactory.class);

        //Bindet alle Push-CS-Values
        bid = cFactory.getPushCSValueObject(150);
        attribute2field.put("BID_PRICE", bid);

        bidVolume = cFactory.getPushCSValueObject(151);
        attribute2field.put("BID_VOLUME", bidVolume);

        ask = cFactory.getPushCSValueObject(152);
        attribute2field.put("ASK_PRICE", ask);

        askVolume = cFactory.getPushCSValueObject(153);
        attribute2field.put("ASK_VOLUME", askVolume);

        askTime=cFactory.getPushCSValueObject(275);
        attribute2field.put("TIME_ASK", askTime);

        bidTime=cFactory.getPushCSValueObject(276);
        attribute2field.put("TIME_BID", bidTime);

        lastQuote = cFactory.getPushCSValueObject(154);
        attribute2field.put("LAST_PRICE", lastQuote);

        idSecurityType = cFactory.getPushCSValueObject(108);
        attribute2field.put("SecurityTypeIdKey", idSecurityType);
        idSecurityType.update(quoteElement);

        lastTime = cFactory.getPushCSValueObject(156);
        attribute2field.put("TIME_LAST", lastTime);

        todayVolume = cFactory.getPushCSValueObject(157);
        attribute2field.put("TODAY_VOLUME", todayVolume);

        relativeDiff = cFactory.getPushCSValueObject(158);
        attribute2field.put("CN_DIFF_REL", relativeDiff);

        relativeDiffMonth = cFactory.getPushCSValueObject(412);
        attribute2field.put("CN_DIFF_REL_MONTH", relativeDiffMonth);

        relativeDiffYear = cFactory.getPushCSValueObject(413);
        attribute2field.put("CN_DIFF_REL_YEAR", relativeDiffYear);

        lastVolume = cFactory.getPushCSValueObject(155);
        attribute2field.put("LAST_VOLUME", lastVolume);

        prevPrice = cFactory.getPushCSValueObject(159);
        attribute2field.put("PREV_PRICE", prevPrice);


        openPrice = cFactory.getPushCSValueObject(160);
        attribute2field.put("OPEN_PRICE", openPrice);


        //Last Addendum des ersten Levels
        lastAddendum = cFactory.getPushCSValueObject(161);
        attribute2field.put("LAST_ADDENDUM", lastAddendum);

        highPrice = cFactory.getPushCSValueObject(162);
        attribute2field.put("HIGH_PRICE", highPrice);

        lowPrice = cFactory.getPushCSValueObject(163);
        attribute2field.put("LOW_PRICE", lowPrice);

        datePrev = cFactory.getPushCSValueObject(164);
        attribute2field.put("DATE_PREV", datePrev);

        dateToday = cFactory.getPushCSValueObject(165);
        attribute2field.put("DATE_TODAY", dateToday);

        absDiff = cFactory.getPushCSValueObject(166);
        attribute2field.put("CN_DIFF_ABS", absDiff);

        todayNumTrades = cFactory.getPushCSValueObject(167);
        attribute2field.put("TODAY_NUM_TRADES", todayNumTrades);

        todayNumTrades = cFactory.getPushCSValueObject(167);
        attribute2field.put("TODAY_NUM_TRADES", todayNumTrades);

        weekHighPrice = cFactory.getPushCSValueObject(175);
        attribute2field.put("WEEK_HIGH_PRICE", weekHighPrice);

        dateWeekHigh = cFactory.getPushCSValueObject(176);
        attribute2field.put("DATE_WEEK_HIGH", dateWeekHigh);

        weekLowPrice = cFactory.getPushCSValueObject(177);
        attribute2field.put("WEEK_LOW_PRICE", weekLowPrice);

        dateWeekLow = cFactory.getPushCSValueObject(178);
        attribute2field.put("DATE_WEEK_LOW", dateWeekLow);

        monthHighPrice = cFactory.getPushCSValueObject(179);
        attribute2field.put("MONTH_HIGH_PRICE", monthHighPrice);

        dateMonthHigh = cFactory.getPushCSValueObject(180);
        attribute2field.put("DATE_MONTH_HIGH", dateMonthHigh);

        monthLowPrice = cFactory.getPushCSValueObject(181);
        attribute2field.put("MONTH_LOW_PRICE", monthLowPrice);

        dateMonthLow = cFactory.getPushCSValueObject(182);
        attribute2field.put("DATE_MONTH_LOW", dateMonthLow);

        yearHighPrice = cFactory.getPushCSValueObject(183);
        attribute2field.put("YEAR_HIGH_PRICE", yearHighPrice);

        dateYearHigh = cFactory.getPushCSValueObject(184);
        attribute2field.put("DATE_YEAR_HIGH", dateYearHigh);

        yearLowPrice = cFactory.getPushCSValueObject(185);
        attribute2field.put("YEAR_LOW_PRICE", yearLowPrice);

        dateYearLow = cFactory.getPushCSValueObject(186);
        attribute2field.put("DATE_YEAR_LOW", dateYearLow);

        todayMoney = cFactory.getPushCSValueObject(187);
        attribute2field.put("TODAY_MONEY", todayMoney);

        performancePercentage = cFactory.getPushCSValueObject(356);
        attribute2field.put("PERFORMANCE_PCT", performancePercentage);

        currency = cFactory.getPushCSValueObject(37);
        attribute2field.put("CurrencyKey", currency);

        state = cFactory.getPushCSValueObject(188);
        attribute2field.put("STATE", state);

        pushedStockExchange = cFactory.getPushCSValueObject(300);
        attribute2field.put("ID_EXCHANGE", pushedStockExchange);

        
        idQuality= cFactory.getPushCSValueObject(341);
        attribute2field.put("ID_QUALITY",idQuality);
        
    	// Applied to bid, ask and last price only; the casts need the factory to return
    	// IBigDecCSValue for these ids, otherwise a ClassCastException ends init here before the
    	// remaining fields are set.
    	int maxFractionDigits = getMaxFractionDigits(); 

        ((IBigDecCSValue)bid).setMaxFractionDigits(maxFractionDigits);
        ((IBigDecCSValue)ask).setMaxFractionDigits(maxFractionDigits);
        ((IBigDecCSValue)lastQuote).setMaxFractionDigits(maxFractionDigits);
        
        // These values are created only under the "PRO" modification; without it they are never
        // put in the map, so neither update path ever touches them.
        if (ClassResolver.isModification("PRO") ) {
            plusMinusStatus= cFactory.getPushCSValueObject(308);
            attribute2field.put("PLUS_MINUS_STATUS",plusMinusStatus);
            
            tradingPhase=cFactory.getPushCSValueObject(309);
            attribute2field.put("TRADING_PHASE",tradingPhase);
            
            indicativePrice=cFactory.getPushCSValueObject(310);
            attribute2field.put("INDICATIVE_PRICE",indicativePrice);
        	
            indicativePriceTime = 
            		cFactory.getPushCSValueObject(335);
            attribute2field.put("INDICATIVE_PRICE_TIME",indicativePriceTime);
            
            potentialVolume=cFactory.getPushCSValueObject(311);
            attribute2field.put("POTENTIAL_VOLUME",potentialVolume);
            
            prevalenceVolumeAddendum=cFactory.getPushCSValueObject(322);
            attribute2field.put("POTENTIAL_VOLUME_ADDENDUM",prevalenceVolumeAddendum);
            
            // Two separate objects are made from the same id, but only prevalenceVolume goes into
            // the map, so pushes update it and leave prevalenceCachedVolume as created.
            prevalenceCachedVolume = cFactory.getPushCSValueObject(312);
            prevalenceVolume = cFactory.getPushCSValueObject(312);
            attribute2field.put("PREVALENCE_VOLUME",prevalenceVolume);
            
            auctionAsk=cFactory.getPushCSValueObject(336);
            attribute2field.put("AUCTION_ASK",auctionAsk);
            
            auctionBid=cFactory.getPushCSValueObject(337);
            attribute2field.put("AUCTION_BID" ,auctionBid);
            
            auctionAskSize=cFactory.getPushCSValueObject(338  );
            attribute2field.put("AUCTION_ASK_SIZE",auctionAskSize  );
            
            auctionBidSize=cFactory.getPushCSValueObject(339);
            attribute2field.put("AUCTION_BID_SIZE" ,auctionBidSize);  
            
            ((IBigDecCSValue)auctionBid).setMaxFractionDigits(maxFractionDigits);
            ((IBigDecCSValue)auctionAsk).setMaxFractionDigits(maxFractionDigits);
            
            // Absolute Differenz zum indikativen Preis
            indicativePriceAbsDiff= 
            		cFactory.getPushCSValueObject(402);
            
            
            // Relative Differenz zum indikativen Preis
            indicativePriceRelDiff= 
            		cFactory.getPushCSValueObject(403);
        	
        }

        isSuspended = cFactory.getPushCSValueObject(313);
        attribute2field.put("IS_SUSPENDED", isSuspended);

        lowThreshold = cFactory.getPushCSValueObject(314);
        attribute2field.put("LOW_THRESHOLD", lowThreshold);

        highThreshold = cFactory.getPushCSValueObject(315);
        attribute2field.put("HIGH_THRESHOLD", highThreshold);

        timeEndSuspension = cFactory.getPushCSValueObject(316);
        attribute2field.put("TIME_END_SUSPENSION", timeEndSuspension);

        // Made by the plain value factory, not as a push value, and kept out of the map, so pushes
        // never change it; it starts at its default until securityInfoReceived replaces it.
        shortable= OSGiServices.get(ICSValueFactory.class).getCSValueObject(345 );
        shortable.toDefault();
        // The tool id read from the element decides has2ndLevel through the container's quote key.
        determineHas2ndLevel((String) quoteElement.getValue(TOOL_ID_KEY));
        // Fills each mapped value whose attribute the initial element actually provides;
        // attributes the element does not carry keep the factory state.
        updateProvidedAttributes(quoteElement);
        // the market data name the currency ID_CURRENCY, not as its value (CurrencyKey)
        currency.update(quoteElement.getValue("ID_CURRENCY"));
    }


    /**
     * A null info returns without notifying; any exception is logged at level 1, and fields
     * assigned before it stay set while the listeners are not told.
     */
    @Override
    public void securityInfoReceived(SecurityInfo info) {
        try {
            if (info == null)
                return;
            this.shareName = (ICSSecurityName) info.get(19);
            this.isin = info.getSecurityCode("ISIN");
            this.mnemonic = info.getSecurityCode("SYMBOL");
            this.mnemonicUS = info.getSecurityCode("MNEMONIC_US");
            this.priceUnit = info.get(282);
            // Looks up shortability for this quote's exchange; if getQuoteKey returns null this
            // throws, and the catch below skips the notification.
            this.shortable = info.getShortable(getQuoteKey().getStockExchangeId());
            // Listeners receive a FIRST_LEVEL event of kind SECURITY_INFO, separate from the NONE
            // events that createEvent builds.
            IPushEvent event=new PushEvent(IPushEvents.FIRST_LEVEL,IPushEvents.SECURITY_INFO);
            ((RealTimeQuoteContainer)container).notifyListeners(event);

        } catch (Exception e) {
            logger.log(1,e);
        }
    }

    /**
     * Returns false only when FirstLevelCallback has no event for the element; every other path
     * returns true, including one where an exception was caught and logged.
     */
    public boolean update(MdalDataObject quoteElement) {
        try {
            MdalUpdateEvent updateEvent = FirstLevelCallback.getEvent(quoteElement);

            // The previous last-trade time is taken before any value changes, so the check after
            // TIME_LAST is refreshed compares old against new; an empty time is logged, and the
            // check is then skipped.
            GregorianCalendar previousTimestamp = null;
            try {
                previousTimestamp = lastTime.toDate();

            } catch (Exception e) {
                logger.log(2, "Push quote time consistency check: Previous timestamp is empty");
                logger.log(5, e);
            }

            if (updateEvent == null)
                return false;

            // With a change set, each mapped value is either updated or has its trend reset to 0,
            // so change markers from the previous push do not linger; e.g. keys {BID_PRICE,
            // TIME_LAST} update bid and lastTime and zero every other trend.
            if (updateEvent.getAttributesHash() != null) {
                Set attributeChanges = updateEvent.getAttributesHash().keySet();

                if (attributeChanges != null) {
                    final Enumeration elementKeys = attribute2field.keys();

                    while (elementKeys.hasMoreElements()) {
                        final String elementKey = (String) elementKeys.nextElement();
                        final PushCSValue el = (PushCSValue) attribute2field.get(elementKey);

                        if (attributeChanges.contains(elementKey)) {
                            el.update(quoteElement);
                        } else {
                            el.setTrend(0);
                        }

                        // The order check runs when the enumeration reaches TIME_LAST, whether or
                        // not that attribute changed; Hashtable order is unspecified, so it may
                        // come before or after the other fields.
                        if ("TIME_LAST".equals(elementKey))
                            checkTimestampOrder(previousTimestamp);
                    }

                    return true;
                }
            }
            // Andernfalls: alle gelieferten Attribute updaten
            updateProvidedAttributes(quoteElement);
            // Fallback when the event carries no attribute hash: every provided attribute is
            // updated and no trend is reset before the timestamp check.
            checkTimestampOrder(previousTimestamp);
        } catch (Exception ex) {
            logger.log(1,ex);
        }

        return true;

    }


    /**
     * Only logs; values are never corrected. An equal timestamp gives no warning, while previous
     * 10:00:05 against current 10:00:03 makes after() true and logs both times.
     */
    private void checkTimestampOrder(GregorianCalendar previousTimestamp) {
        if (previousTimestamp == null)
            return;

        GregorianCalendar currentTimestamp = null;
        try {
            currentTimestamp = lastTime.toDate();

        } catch (Exception e) {
            logger.log(2, "Push quote time consistency check: Current timestamp is empty");
            logger.log(5, e);

            return;
        }

        if (previousTimestamp.after(currentTimestamp)) {
            logger.log(2, "Potential timestamp fault in quote container " + this.container.getQuoteKey());
            logger.log(2, "current time: " + currentTimestamp.getTime()
                                            + ", previous time: " + previousTimestamp.getTime());
        }

    }

    /**
     * Matches each value's own getAttributeName() against the element's provided names, not its
     * map key, with a linear scan per value.
     */
    private void updateProvidedAttributes(MdalDataObject quoteElement) {
        final String providedAttributes[] = quoteElement.getProvidedAttributeNames();
        final Enumeration elements = attribute2field.elements();
        while (elements.hasMoreElements()) {
            final PushCSValue pcsv = (PushCSValue) elements.nextElement();
            if (containsAttribute(providedAttributes, pcsv.getAttributeName())) {
                pcsv.update(quoteElement);
            }
        }
    }

    /**
     * Hilfsmethode, um zu sehen, ob ein bestimmtes Attribut ein Teil eines Arrays ist.
     *
     * @param attributes Array mit Attributen.
     * @param key Attribut, auf das gecheckt wird.
     * @return <code>true</code> enthalten, <code>false</code> nicht.
     */
    private boolean containsAttribute(String[] attributes, String key) {
        // A null array (element with no provided names) or a value without an attribute name
        // counts as not contained.
        if (attributes == null || key == null) return false;
        for (int i = 0; i < attributes.length; i++) {
            if (key.equals(attributes[i])) {
                return true;
            }
        }
        return false;
    }


    /**
     * has2ndLevel is false whenever the container has no quote key, whatever the tool id.
     */
    private void determineHas2ndLevel(String toolID) {
        IQuoteKey qk=container.getQuoteKey();
        has2ndLevel = qk != null && qk.has2ndLevel(toolID);
    }


    @Override
    public IQuoteKey getQuoteKey() {
        return this.container.getQuoteKey();
    }

    /**
     * Inert first level: init, update and listener calls do nothing, and it reports itself
     * initialized so callers do not wait on it.
     */
    static class DummyFirstLevel extends AbstractFirstLevel implements IRealTimeData {
        ICSQuoteKeyError onvistaErrors;

        /**
         * The error object given here is what the error getter returns; FIRST_LEVEL_DUMMY passes
         * null.
         */
        public DummyFirstLevel(ICSQuoteKeyError onvistaErrors) {
            super();
            this.onvistaErrors = onvistaErrors;
        }

        @Override
        public void init(MdalDataObject quoteElement) {

        }

        @Override
        public boolean update(MdalDataObject quoteElement) {
            return false;
        }

        @Override
        public void removeFirstLevelListener(IUpdateListener listener) {

        }

        public void addUpdateListener(IUpdateListener el) {

        }

        @Override
        public IQuoteKey getQuoteKey() {
            return null;
        }

        @Override
        public ICSQuoteKeyError getFirstLevelOnvistaErrors() {
            return this.onvistaErrors;
        }

        @Override
        public boolean has2ndLevel() {
            return false;
        }

        public IPushEvent createEvent() {
            return new PushEvent(IPushEvents.FIRST_LEVEL,IPushEvents.NONE);
        }

        @Override
        public IQuoteContainer getQuoteContainer() {
            return null;
        }

        @Override
        public boolean isInitialized() {
            return true;
        }

		@Override
		public boolean isPushable() {
			return false;
		}

    }

    @Override
    public boolean isInitialized() {
        // Without a container this counts as not initialized; otherwise the container's own state
        // decides.
        if(container==null) return false;
        return container.isInitialized() ;
    }
	@Override
	public boolean isPushable() {
		// Real containers always accept pushes, unlike the dummy, which returns false.
		return true;
	}


    @Override
    public void removeFirstLevelListener(IUpdateListener listener) {
        // Removal goes through the first-level manager service for this container, with the third
        // argument left null.
        IFirstLevelManager manager=OSGiServices.get(IFirstLevelManager.class);
        manager.removeFirstLevelListener(listener, this.container, null);
    }

    @Override
    public ICSQuoteKeyError getFirstLevelOnvistaErrors() {
        return this.container.getOnvistaErrors();
    }

    /**
     * Final, so every real container announces plain FIRST_LEVEL updates with kind NONE.
     */
    public final IPushEvent createEvent() {
        return new PushEvent(IPushEvents.FIRST_LEVEL,IPushEvents.NONE);
    }

    
    /**
     * Dumps the quote key and a selected set of fields for logging; a null key prints as empty
     * text, and the push errors are read from the key's external error.
     */
    public String toString() {
        StringBuilder sb=new StringBuilder();
        sb.append("FirstLevel Realtime container:  ");
        sb.append((this.container.getQuoteKey()==null? "": this.container.getQuoteKey().toString()));
        sb.append(" ;  ");
        
        sb.append("bid: ");
        sb.append(this.bid);
        sb.append(" ;  ");
        
        sb.append("bidVolume: ");
        sb.append(this.bidVolume);
        sb.append(" ;  ");

        sb.append("ask: ");
        sb.append(this.ask);
        sb.append(" ;  ");

        sb.append("askVolume: ");
        sb.append(this.askVolume);
        sb.append(" ;  ");


        sb.append("shareName: ");
        sb.append(this.shareName);
        sb.append(" ;  ");

        sb.append("lastQuote: ");
        sb.append(this.lastQuote);
        sb.append(" ;  ");

        sb.append("lastTime: ");
        sb.append(this.lastTime);
        sb.append(" ;  ");

        sb.append("todayVolume: ");
        sb.append(this.todayVolume);
        sb.append(" ;  ");

        sb.append("relativeDiff: ");
        sb.append(this.relativeDiff);
        sb.append(" ;  ");

        sb.append("lastVolume: ");
        sb.append(this.lastVolume);
        sb.append(" ;  ");

        sb.append("pushErrors: ");
        sb.append((this.container.getQuoteKey()==null? "": this.container.getQuoteKey().getExternalError()));

        return sb.toString();
    }

}
