/*
 * Wraps a parent container and throttles its events. Events marked undelayed are forwarded at
 * once; all others are merged into one cumulative event that is released on each timer tick, every
 * updateIntervalMsec. The timer is registered only after the parent reports initialization. When
 * the last listener leaves, the container detaches from both the parent and the timer. If no
 * update arrives for the push expiration time after the last delivery, one EXPIRED event is sent.
 */
package com.brataza.brokerage.startrader.push;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IClockedData;
import com.brataza.service.bm.marketdata.push.IClockedQuoteContainer;
import com.brataza.service.bm.marketdata.push.IPushData;
import com.brataza.service.bm.marketdata.push.IPushEvent;
import com.brataza.service.bm.marketdata.push.IPushEvents;
import com.brataza.service.bm.marketdata.push.IPushSessionManager;
import com.brataza.service.bm.marketdata.push.IPushTimerListener;
import com.brataza.service.bm.marketdata.push.IUpdateListener;
import com.brataza.service.bm.marketdata.quotekey.IQuoteContainer;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.clientcore.csvalues.ICSQuoteKeyError;

import java.util.ArrayList;

public class ClockedQuoteContainer extends AbstractQuoteContainer implements IPushTimerListener,IClockedQuoteContainer
{
    static Logger logger = Logger.getLogger(ClockedQuoteContainer.class.getName());

    /**
     * Always overwritten by the constructor.
     */
    private long updateIntervalMsec = 500;
    protected IQuoteContainer parentContainer = null;
    protected IClockedData clockedData = null;

    private IPushEvent cumulativeEvent=null;
    private IPushEvent expirationEvent=null;

    public ClockedQuoteContainer(IQuoteContainer parentContainer,long updateIntervalMsec,IClockedData clockedData)
    {
        // The base no-arg constructor leaves the list null, so it is set here before any listener
        // task can run.
        this.updateListeners = new ArrayList();
        this.parentContainer = parentContainer;
        this.updateIntervalMsec = updateIntervalMsec;
        this.quoteKey = parentContainer.getQuoteKey();
        this.clockedData = clockedData;
        // Links the clocked data back to this container. Both events are then built from the same
        // clocked data, and only the expiration event gets the fixed EXPIRED action.
        this.clockedData.setClockedQuoteContainer(this);
        cumulativeEvent = clockedData.createEvent();
        cumulativeEvent.setQuoteContainer(this);
        expirationEvent= clockedData.createEvent();
        expirationEvent.setQuoteContainer(this);
        expirationEvent.setAction(IPushEvents.EXPIRED);
    }

    

    @Override
    public IQuoteContainer getParentContainer()
    {
        return parentContainer;
    }

    @Override
    public void valueChanged(IPushEvent pushEvent)
    {
        if (pushEvent.showUndelayed())
        {
            notifyListeners(pushEvent);
        }
        else
        {
            // Held until the next tick delivers it.
            cumulativeEvent.cumulate(pushEvent);
        }
    }

    @Override
    public ICSQuoteKeyError getOnvistaErrors()
    {
        return parentContainer.getOnvistaErrors();
    }

    @Override
    public void pushInitialized(Object pushInitialized)
    {
        try
        {
            // Uses the same lock as AddListenerTask, so a listener added during initialization
            // gets exactly one pushInitialized.
            synchronized (initializerMuteEx)
            {
                clockedData.init();
                this.isInitialized=true;
                fireInititalized();
            }
            IPushSessionManager sessionManager = OSGiServices.get(IPushSessionManager.class);
            // The timer starts only after successful initialization. If init throws, the exception
            // is logged and no tick ever runs.
            sessionManager.addPushTimerListener(this,updateIntervalMsec);
        }
        catch (Exception e)
        {
            logger.log(1,e);
        }
    }

    @Override
    public synchronized void removeUpdateListener(IUpdateListener listener)
    {
        // The base call lowers the count synchronously, so the check below already sees the new
        // value. At zero the base has also trashed this container.
        super.removeUpdateListener(listener);
        if (this.getUpdateListenersCount()==0)
        {
            parentContainer.removeUpdateListener(this);
            IPushSessionManager sessionManager = OSGiServices.get(IPushSessionManager.class);
            sessionManager.removePushTimerListener(this,updateIntervalMsec);
        }
    }

    @Override
    public boolean tick()
    {
        // Returns true only when an event was sent on this tick.
        if (cumulativeEvent.isEmpty())
        {
            // Expiry is checked only when no changes are pending. isExpired clears lastTimeMsec,
            // so the expiration event is sent once per quiet period.
            if (isExpired() && (clockedData!=null))
            {
                notifyListeners(expirationEvent);
                // After an expiration a fresh cumulative event replaces the old one.
                cumulativeEvent=clockedData.createEvent();
                cumulativeEvent.setQuoteContainer(this);
                return true;
            }
        }
        else
        {
            clockedData.update();
            notifyListeners(cumulativeEvent);
            // The 10 ms offset delays expiry: a delivery at time t expires at t + 10 +
            // pushExpiration.
            lastTimeMsec = System.currentTimeMillis()+10;
            // The same event object is reused for the next interval.
            cumulativeEvent.reset();
            return true;
        }
        return false;
    }

    @Override
    public long getUpdateInterval()
    {
        return updateIntervalMsec;
    }

    @Override
    public IQuoteKey getQuoteKey()
    {
        // Reads the key live from the parent rather than using the field copied in the
        // constructor.
        return parentContainer==null?null:parentContainer.getQuoteKey();
    }

    @Override
    public IPushData getDataObject()
    {
        return clockedData;
    }
    /**
     * Only swaps the reference; the two events built in the constructor still come from the
     * previous clocked data.
     */
    public void setClockedData(IClockedData clockedData)
    {
        this.clockedData = clockedData;
    }

}
