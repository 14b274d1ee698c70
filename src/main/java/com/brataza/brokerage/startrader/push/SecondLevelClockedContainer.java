/*
 * Gives a clocked second-level view that is a copy of the order book held by a real-time
 * container. setClockedQuoteContainer binds it to the parent container's data object, and init and
 * update then copy the valid order book entries from there into this object's own entries.
 * setClockedQuoteContainer has to run first, because update synchronizes on secondLevelSource and
 * a null source throws NullPointerException.
 */
package com.brataza.brokerage.startrader.push;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IClockedData;
import com.brataza.service.bm.marketdata.push.IClockedQuoteContainer;
import com.brataza.service.bm.marketdata.push.IPushEvent;
import com.brataza.service.bm.marketdata.push.IPushEvents;
import com.brataza.service.bm.marketdata.push.ISecondLevel;
import com.brataza.service.bm.marketdata.push.ISecondLevelManager;
import com.brataza.service.bm.marketdata.push.ISecondLevelPushData;
import com.brataza.service.bm.marketdata.push.IUpdateListener;
import com.brataza.service.bm.marketdata.quotekey.IQuoteContainer;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.clientcore.csvalues.ICSQuoteKeyError;

public class SecondLevelClockedContainer extends AbstractSecondLevel implements IClockedData, ISecondLevelPushData {

    IClockedQuoteContainer clockedContainer = null;
    /**
     * The parent real-time container's data object, read from and locked on during each copy.
     */
    ISecondLevel secondLevelSource = null;

    @Override
    public void init() {
        // Super init runs first, before the copy in update touches the secondLevel array.
        super.init();
        //und kopiere secondLevel-Listen aus container.secondLevel
        update();
    }

    @Override
    public boolean update() {
        // Holding the source's lock keeps the count and the entries consistent; with 5 valid
        // source entries, indices 0 to 4 are copied, and any higher entries keep older contents
        // hidden behind orderBookNum.
        synchronized (this.secondLevelSource) {
            orderBookNum = secondLevelSource.getValidOrderBookEntriesNum();
            for (int i = 0; i < orderBookNum; i++) {
                secondLevel[i].copyFrom(secondLevelSource.getOrderBookEntry(i));
            }
        }
        // Always reports true, whether or not any entry changed.
        return true;
    }

    @Override
    public void setClockedQuoteContainer(IClockedQuoteContainer clockedQuoteContainer) {
        this.clockedContainer = clockedQuoteContainer;
        // The parent's data object has to implement ISecondLevel, otherwise this cast throws
        // ClassCastException.
        this.secondLevelSource = (ISecondLevel) clockedQuoteContainer.getParentContainer().getDataObject();
    }

    @Override
    public IQuoteContainer getQuoteContainer() {
        return clockedContainer;
    }

    @Override
    public IQuoteKey getQuoteKey() {
        return secondLevelSource.getQuoteKey();
    }

    public void removeSecondLevelListener(IUpdateListener aListener) {
        // The removal goes through the shared manager, with this clocked container as the
        // container and null as the last argument.
        OSGiServices.get(ISecondLevelManager.class).
                removeSecondLevelListener(aListener, clockedContainer, null);
    }

    public ICSQuoteKeyError getSecondLevelOnvistaErrors() {
        return clockedContainer.getOnvistaErrors();
    }

    @Override
    public final IPushEvent createEvent() {
        // Events from this object carry type SECOND_LEVEL and action NONE.
        return new PushEvent(IPushEvents.SECOND_LEVEL, IPushEvents.NONE);
    }
}
