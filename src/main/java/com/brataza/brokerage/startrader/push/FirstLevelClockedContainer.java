/*
 * Keeps a clocked copy of a parent first-level object: the data object of the clocked quote
 * container's parent container. Its values are taken once in init() and then refreshed in place on
 * each update(). setClockedQuoteContainer must run first, since init(), update() and most getters
 * go through the parent it sets. update() initializes lazily and returns false until the parent is
 * ready, and both methods are synchronized on this object, so a refresh never interleaves with the
 * initial copy. Name, ISIN and mnemonics are read straight from the parent, while quote key and
 * errors come from the clocked container.
 */
package com.brataza.brokerage.startrader.push;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IClockedData;
import com.brataza.service.bm.marketdata.push.IClockedQuoteContainer;
import com.brataza.service.bm.marketdata.push.IFirstLevel;
import com.brataza.service.bm.marketdata.push.IFirstLevelManager;
import com.brataza.service.bm.marketdata.push.IFirstLevelPushData;
import com.brataza.service.bm.marketdata.push.IPushEvent;
import com.brataza.service.bm.marketdata.push.IPushEvents;
import com.brataza.service.bm.marketdata.push.IUpdateListener;
import com.brataza.service.bm.marketdata.quotekey.IQuoteContainer;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.clientcore.csvalues.ICSQuoteKeyError;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.core.clientcore.csvalues.CSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.push.PushCSValue;
import com.brataza.util.ClassResolver;

public class FirstLevelClockedContainer 
    extends AbstractFirstLevel
    implements IClockedData, IFirstLevelPushData
{
    /**
     * Set by setClockedQuoteContainer and null until then, which isInitialized() treats as not
     * ready.
     */
    IClockedQuoteContainer clockedQuoteContainer = null;  
    /**
     * Parent first-level object the values are copied from; it is derived from
     * clockedQuoteContainer and replaced together with it.
     */
    IFirstLevel firstLevel = null;
    /**
     * Set only at the end of a complete init(), and stays false when init() returns early.
     */
    boolean initialized = false;
   
    /**
     * Package-private, and the object is unusable until setClockedQuoteContainer has been called.
     */
    FirstLevelClockedContainer()
    {
    }
    
    @Override
    public void setClockedQuoteContainer(IClockedQuoteContainer q)
    {
        clockedQuoteContainer = q;
        // The parent container's data object is cast to IFirstLevel, so a parent holding any other
        // kind of object makes this throw ClassCastException.
        firstLevel = (IFirstLevel)clockedQuoteContainer
                        .getParentContainer().getDataObject();
    }
    
    @Override
    public IQuoteContainer getQuoteContainer()
    {
        return clockedQuoteContainer;
    }

    @Override
    public PushCSValue getCurrency()
    {
        // The currency is not copied; it always reflects the parent's current object.
        return firstLevel.getCurrency();              
    }

    @Override
    public synchronized void init()
    {
        // Returning early leaves every copy null and initialized false, so update() runs the whole
        // init() again on its next call.
        if (!firstLevel.isInitialized())
            return;
        // Each value is taken through cloneObject(). These are the objects update() later
        // refreshes through their own update() method.
        bid = (PushCSValue)firstLevel.getBid().cloneObject();
        bidVolume = (PushCSValue)firstLevel.getBidVolume().cloneObject();
        bidTime = (PushCSValue)firstLevel.getBidTime().cloneObject();
        ask = (PushCSValue)firstLevel.getAsk().cloneObject();
        askVolume = (PushCSValue)firstLevel.getAskVolume().cloneObject();
        askTime = (PushCSValue)firstLevel.getAskTime().cloneObject();
        lastQuote = (PushCSValue)firstLevel.getLastQuote().cloneObject();
        lastTime = (PushCSValue)firstLevel.getLastTime().cloneObject();
        todayVolume = (PushCSValue)firstLevel.getTodayVolume().cloneObject();
        relativeDiff = (PushCSValue)firstLevel.getRelativeDiff().cloneObject();
        relativeDiffMonth = (PushCSValue)firstLevel.getRelativeDiffMonth().cloneObject();
        relativeDiffYear = (PushCSValue)firstLevel.getRelativeDiffYear().cloneObject();
        lastVolume = (PushCSValue)firstLevel.getLastVolume().cloneObject();
        prevPrice = (PushCSValue)firstLevel.getPrevPrice().cloneObject();
        openPrice = (PushCSValue)firstLevel.getOpenPrice().cloneObject();
        lastAddendum = (PushCSValue)firstLevel.getLastAddendum().cloneObject();
        highPrice = (PushCSValue)firstLevel.getHighPrice().cloneObject();
        lowPrice = (PushCSValue)firstLevel.getLowPrice().cloneObject();
        datePrev = (PushCSValue)firstLevel.getDatePrev().cloneObject();
        dateToday = (PushCSValue)firstLevel.getDateToday().cloneObject();
        absDiff = (PushCSValue)firstLevel.getAbsDiff().cloneObject();
        todayNumTrades = (PushCSValue)firstLevel.getTodayNumTrades().cloneObject();
        weekHighPrice = (PushCSValue)firstLevel.getWeekHighPrice().cloneObject();
        dateWeekHigh = (PushCSValue)firstLevel.getDateWeekHigh().cloneObject();
        weekLowPrice = (PushCSValue)firstLevel.getWeekLowPrice().cloneObject();
        dateWeekLow = (PushCSValue)firstLevel.getDateWeekLow().cloneObject();
        monthHighPrice = (PushCSValue)firstLevel.getMonthHighPrice().cloneObject();
        dateMonthHigh = (PushCSValue)firstLevel.getDateMonthHigh().cloneObject();
        monthLowPrice = (PushCSValue)firstLevel.getMonthLowPrice().cloneObject();
        dateMonthLow = (PushCSValue)firstLevel.getDateMonthLow().cloneObject();
        yearHighPrice = (PushCSValue)firstLevel.getYearHighPrice().cloneObject();
        dateYearHigh = (PushCSValue)firstLevel.getDateYearHigh().cloneObject();
        yearLowPrice = (PushCSValue)firstLevel.getYearLowPrice().cloneObject();
        dateYearLow = (PushCSValue)firstLevel.getDateYearLow().cloneObject();
        todayMoney = (PushCSValue)firstLevel.getTodayMoney().cloneObject();
        performancePercentage = (PushCSValue)firstLevel.getPerformancePercentage().cloneObject();
        // state comes from the value factory by a fixed id instead of from the parent, and
        // update() does not refresh it. The same holds for idSecurityType and has2ndLevel below.
        state = OSGiServices.get(ICSValueFactory.class).getPushCSValueObject(188);
        isSuspended = (PushCSValue)firstLevel.getIsSuspended().cloneObject();
        lowThreshold = (PushCSValue)firstLevel.getLowThreshold().cloneObject();
        highThreshold = (PushCSValue)firstLevel.getHighThreshold().cloneObject();
        timeEndSuspension = (PushCSValue)firstLevel.getTimeEndSuspension().cloneObject();
        idSecurityType = firstLevel.getIdSecurityType();
        pushedStockExchange = (PushCSValue)firstLevel.getPushedStockExchange().cloneObject();
        has2ndLevel = (firstLevel.has2ndLevel());
	    
        // The extra fields exist only in the PRO modification and are read from the parent by
        // fixed index. update() repeats the same test, so the fields it refreshes are the ones
        // created here.
        if (ClassResolver.getModification() != null && ClassResolver.getModification().equals("PRO"))
        {
	       plusMinusStatus = (PushCSValue)firstLevel.getValueByIndex(43).cloneObject();
	       tradingPhase = (PushCSValue)firstLevel.getValueByIndex(44).cloneObject();
    	   // Unlike its neighbours this keeps the parent's own object without cloneObject().
    	   // update() reassigns it from getIndicativePrice() instead of refreshing it in place.
    	   indicativePrice = (PushCSValue)firstLevel.getValueByIndex(45);
    	   indicativePriceTime = (PushCSValue)firstLevel.getValueByIndex(56).cloneObject();
    	   potentialVolume = (PushCSValue)firstLevel.getValueByIndex(46).cloneObject();
    	   prevalenceCachedVolume = (PushCSValue)firstLevel.getValueByIndex(47).cloneObject();
    	   prevalenceVolumeAddendum  = (PushCSValue)firstLevel.getValueByIndex(55).cloneObject();
    	   auctionAsk  = (PushCSValue)firstLevel.getValueByIndex(57).cloneObject();
    	   auctionBid = (PushCSValue)firstLevel.getValueByIndex(58).cloneObject();
    	   auctionAskSize = (PushCSValue)firstLevel.getValueByIndex(59).cloneObject();
    	   auctionBidSize = (PushCSValue)firstLevel.getValueByIndex(60).cloneObject();
    	   // Both diff values come from the value factory, are set only here, and are left as
    	   // created by update().
    	   indicativePriceAbsDiff = valueFactory.getPushCSValueObject(402);
    	   indicativePriceRelDiff = valueFactory.getPushCSValueObject(403);
        }
        initialized = true;
    }
    
    
    @Override
    public synchronized boolean update()
    {
        // The first call after the parent becomes ready runs init() here. Calling the synchronized
        // init() from this synchronized method works because Java monitors are reentrant.
        if (!initialized)
        {
            // Without this check init() would return silently, and the update calls below would
            // hit null fields.
            if (!firstLevel.isInitialized())
                return false;
            init();
        }
        // From here each copy created in init() is updated from the parent's current value,
        // keeping the same objects rather than assigning new ones.
        bid.update(firstLevel.getBid());
        bidVolume.update(firstLevel.getBidVolume());
        bidTime.update(firstLevel.getBidTime());
        ask.update(firstLevel.getAsk());
        askVolume.update(firstLevel.getAskVolume());
        askTime.update(firstLevel.getAskTime());
        lastQuote.update(firstLevel.getLastQuote());
        lastTime.update(firstLevel.getLastTime());
        todayVolume.update(firstLevel.getTodayVolume());     
        relativeDiff.update(firstLevel.getRelativeDiff());
        relativeDiffMonth.update(firstLevel.getRelativeDiffMonth());
        relativeDiffYear.update(firstLevel.getRelativeDiffYear());
        lastVolume.update(firstLevel.getLastVolume());
        prevPrice.update(firstLevel.getPrevPrice());
        openPrice.update(firstLevel.getOpenPrice());
        lastAddendum.update(firstLevel.getLastAddendum());
        highPrice.update(firstLevel.getHighPrice());
        lowPrice.update(firstLevel.getLowPrice());
        datePrev.update(firstLevel.getDatePrev());
        dateToday.update(firstLevel.getDateToday());
        absDiff.update(firstLevel.getAbsDiff());
        todayNumTrades.update(firstLevel.getTodayNumTrades());
        weekHighPrice.update(firstLevel.getWeekHighPrice());
        dateWeekHigh.update(firstLevel.getDateWeekHigh());
        weekLowPrice.update(firstLevel.getWeekLowPrice());
        dateWeekLow.update(firstLevel.getDateWeekLow());
        monthHighPrice.update(firstLevel.getMonthHighPrice());
        dateMonthHigh.update(firstLevel.getDateMonthHigh());
        monthLowPrice.update(firstLevel.getMonthLowPrice());
        dateMonthLow.update(firstLevel.getDateMonthLow());
        yearHighPrice.update(firstLevel.getYearHighPrice());
        dateYearHigh.update(firstLevel.getDateYearHigh());
        yearLowPrice.update(firstLevel.getYearLowPrice());
        dateYearLow.update(firstLevel.getDateYearLow());
        todayMoney.update(firstLevel.getTodayMoney());
        pushedStockExchange.update(firstLevel.getPushedStockExchange());
        isSuspended.update(firstLevel.getIsSuspended());
        lowThreshold.update(firstLevel.getLowThreshold());
        highThreshold.update(firstLevel.getHighThreshold());
        timeEndSuspension.update(firstLevel.getTimeEndSuspension());
	    
        if (ClassResolver.getModification() != null && ClassResolver.getModification().equals("PRO"))
        {
	       	// The (Object) cast makes Java choose the update overload that takes an Object for
	       	// these index-based values.
	       	plusMinusStatus.update((Object) firstLevel.getValueByIndex(43));
	       	tradingPhase.update((Object) firstLevel.getValueByIndex(44));
    	   	indicativePrice = firstLevel.getIndicativePrice();
    	   	indicativePriceTime.update((Object) firstLevel.getValueByIndex(56));
    	   	potentialVolume.update((Object) firstLevel.getValueByIndex(46));
    	   	prevalenceCachedVolume.update((Object) firstLevel.getValueByIndex(47));
    	   	prevalenceVolumeAddendum.update((Object) firstLevel.getValueByIndex(55));
    	   	auctionAsk.update((Object) firstLevel.getValueByIndex(57));
    	   	auctionBid.update((Object) firstLevel.getValueByIndex(58));
    	   	auctionAskSize.update((Object) firstLevel.getValueByIndex(59));
    	   	auctionBidSize.update((Object) firstLevel.getValueByIndex(60));
        }
        
        // true means the copy was refreshed; false comes only from the not-ready path above.
        return true;
    }
    
    @Override
    public ICSQuoteKeyError getFirstLevelOnvistaErrors()
    {
        // Errors belong to the clocked container itself, not to the parent.
        return clockedQuoteContainer.getOnvistaErrors();
    }

    @Override
    public ICSSecurityName getShareName()
    {
        return firstLevel.getShareName();
    }
    
    @Override
    public CSValue getIsin()
    {
        return firstLevel.getIsin();
    }
    
    @Override
    public IQuoteKey getQuoteKey()
    {
        return clockedQuoteContainer.getQuoteKey();
    }
    
    @Override
    public CSValue getMnemonic()
    {
        return firstLevel.getMnemonic();
    }
    
    @Override
    public CSValue getMnemonicUS()
    {
        return firstLevel.getMnemonicUS();
    }
    
    @Override
    public CSValue getUnitNote()
    {
        return firstLevel.getUnitNote();
    }
   
    @Override
    public CSValue getShortable()
    {
        return firstLevel.getShortable();
    }
    
    
    @Override
    public void removeFirstLevelListener(IUpdateListener aListener)
    {
        // Removal goes through the first-level manager service, with this copy's clocked container
        // and a null third argument, rather than through the parent.
        OSGiServices.get(IFirstLevelManager.class).removeFirstLevelListener(aListener, clockedQuoteContainer, null);
    }

    @Override
    public final IPushEvent createEvent()
    {
        // Each call returns a new FIRST_LEVEL event whose category starts as NONE.
        return new PushEvent(IPushEvents.FIRST_LEVEL, IPushEvents.NONE);
    }

	@Override
	public boolean isInitialized()
	{
		// Ready only when a clocked container is set, that container reports ready, and init() has
		// completed. The null check avoids a NullPointerException before setClockedQuoteContainer
		// is called.
		if(clockedQuoteContainer==null)
		{
			return false;
		}
		else
			return clockedQuoteContainer.isInitialized() && initialized; 
	}
	
	@Override
	public boolean isPushable()
	{
		return firstLevel.isPushable();
	}

}
