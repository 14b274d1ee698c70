/*
 * Supplies the second-level (order book) parts that the inherited PushManager machinery asks for:
 * per container a callback, a real-time data object and a clocked data object, plus a shared
 * dummy, per-error data, an error push event and the market data request for a key. The type
 * number 2 ties these together, since the callback is built with that same value. The listener
 * removal methods add no logic of their own; each one passes its arguments unchanged to the
 * matching inherited removeUpdateListener overload.
 */
package com.brataza.brokerage.startrader.push;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.mdal.backend.MdalDataRequest;
import com.brataza.mdal.backend.MdalDataRequestFactory;
import com.brataza.service.bm.marketdata.push.IClockedData;
import com.brataza.service.bm.marketdata.push.IMdalCallback;
import com.brataza.service.bm.marketdata.push.IPullQuoteManager;
import com.brataza.service.bm.marketdata.push.IPushEvent;
import com.brataza.service.bm.marketdata.push.IPushEvents;
import com.brataza.service.bm.marketdata.push.IRealTimeData;
import com.brataza.service.bm.marketdata.push.IRealTimeQuoteContainer;
import com.brataza.service.bm.marketdata.push.IRequestCallback;
import com.brataza.service.bm.marketdata.push.ISecondLevelManager;
import com.brataza.service.bm.marketdata.push.IUpdateListener;
import com.brataza.service.bm.marketdata.quotekey.IQuoteContainer;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.clientcore.csvalues.ICSQuoteKeyError;
import com.brataza.util.ClassResolver;

import java.util.Collection;

/**
 * Base for second-level quote managers. It builds the order book containers, callback, error data
 * and request.
 */
public abstract class AbstractSecondLevelManager extends PushManager implements ISecondLevelManager{

    @Override
    public IMdalCallback createCallback(IRealTimeQuoteContainer container)
    {
        // The second argument is the same value getType returns.
        return new SingleTypeCallback(container,
                                      2,
                                      1);
    }


    @Override
    public IRealTimeData createRealTimeData(IRealTimeQuoteContainer container)
    {
          // Built through ClassResolver instead of new. The container is the only constructor
          // argument, and its type is IRealTimeQuoteContainer.
          return (IRealTimeData)ClassResolver.getObject( SecondLevelRealTimeContainer.class,
                                               new Object[] {container},
                                               new Class[] {IRealTimeQuoteContainer.class});
          
    }

    @Override
    public IClockedData createClockedData(IRealTimeQuoteContainer container,long timeMsec)
    {
        // Both arguments are ignored and each call returns a new, unlinked object;
        // ClockedQuoteContainer's constructor links it back to its container through
        // setClockedQuoteContainer.
        return new SecondLevelClockedContainer();
    }

    @Override
    public final IRealTimeData getDummyData()
    {
        // Returns one shared instance. Error data, by contrast, is created fresh for each error.
        return SecondLevelRealTimeContainer.SECOND_LEVEL_DUMMY;
    }

    @Override
    public IRealTimeData getErrorData(ICSQuoteKeyError error)
    {
           // Each call builds a new object holding the given error, so different errors never
           // share one instance.
           SecondLevelRealTimeContainer.DummySecondLevel dummySecondLevel =
                    new SecondLevelRealTimeContainer.DummySecondLevel(error);
            return dummySecondLevel;
    }

    @Override
    public final IPushEvent getErrorPushEvent(ICSQuoteKeyError error)
    {
        // Listeners tell this event apart from first-level errors by its SECOND_LEVEL type, and
        // read the error from the info set below.
        PushEvent pushEvent = new PushEvent(IPushEvents.SECOND_LEVEL,IPushEvents.ERROR);
        pushEvent.setInfo(error);
        return pushEvent;
    }

    @Override
    public MdalDataRequest createRequest(IQuoteKey quoteKey)
    {
        // Runs before the key is converted, so the conversion sees the checked key type.
        quoteKey.checkAndGuessType();
        // Unlike AbstractFirstLevelManager, the field list comes entirely from the factory, so no
        // modification- or exchange-dependent fields are added here.
        return MdalDataRequestFactory.createSecondLevelManagerCreateRequestRequest(OSGiServices.get(IPullQuoteManager.class).convertToMdalQuoteKey(quoteKey));
    }

    @Override
    public int getType()
    {
        // Second level is 2 and first level is 1; this value must stay equal to the type passed to
        // SingleTypeCallback in createCallback.
        return 2;
    }
    
    public void removeSecondLevelListener(Collection quoteKeys,Collection listeners)
    {
        // Removes each listener in listeners from the containers for the given quote keys, through
        // the inherited collection overload.
        removeUpdateListener(quoteKeys,listeners);
    }

    @Override
    public void removeSecondLevelListener(IUpdateListener listener,IQuoteContainer quoteContainer,IRequestCallback requestCallback)
    {
        // Removes one listener from one container; requestCallback is passed on unchanged.
        removeUpdateListener(listener,quoteContainer,requestCallback);
    }

    public void removeSecondLevelListener(Collection quoteContainers,Collection listeners,IRequestCallback requestCallback)
    {
        removeUpdateListener(quoteContainers,listeners,requestCallback);
    }

}
