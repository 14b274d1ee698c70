/*
 * Supplies the first-level pieces that the PushManager base asks for: realtime data, clocked data,
 * MDAL callbacks, dummy and error data, and the MDAL request for a quote key. When containers are
 * initialized, security info is also requested, with each container's data object as its callback.
 * createRequest always asks for a fixed pair of fields and, under the "PRO" modification, adds
 * more fields that depend on the exchange id. The descriptor factories and the listener-removal
 * overloads only forward their arguments.
 */
package com.brataza.brokerage.startrader.push;

import com.brataza.brokerage.startrader.businessmodel.CSValueHelper;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.mdal.backend.MdalConstants;
import com.brataza.mdal.backend.MdalDataRequest;
import com.brataza.service.bm.marketdata.push.IClockedData;
import com.brataza.service.bm.marketdata.push.IFirstLevel;
import com.brataza.service.bm.marketdata.push.IFirstLevelDescriptor;
import com.brataza.service.bm.marketdata.push.IFirstLevelManager;
import com.brataza.service.bm.marketdata.push.IMdalCallback;
import com.brataza.service.bm.marketdata.push.IPullQuoteManager;
import com.brataza.service.bm.marketdata.push.IPushEvent;
import com.brataza.service.bm.marketdata.push.IPushEvents;
import com.brataza.service.bm.marketdata.push.IRealTimeData;
import com.brataza.service.bm.marketdata.push.IRealTimeQuoteContainer;
import com.brataza.service.bm.marketdata.push.IRequestCallback;
import com.brataza.service.bm.marketdata.push.IUpdateListener;
import com.brataza.service.bm.marketdata.quotekey.IQuoteContainer;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoCallback;
import com.brataza.service.bm.marketdata.securityinfo.ISecurityInfoManager;
import com.brataza.service.clientcore.csvalues.ICSQuoteKeyError;
import com.brataza.util.ClassResolver;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class AbstractFirstLevelManager extends PushManager implements IFirstLevelManager{


    public IFirstLevel getFirstLevel(IQuoteKey quoteKey)
    {
        // containers is the inherited map keyed by quote key. An unknown key gives null, and the
        // cast expects the data object to implement IFirstLevel.
        IRealTimeQuoteContainer container = containers.get(quoteKey);
        if (container != null)
            return (IFirstLevel) container.getDataObject();
        return null;
    }

    @Override
    public IRealTimeData createRealTimeData(IRealTimeQuoteContainer container)
    {
         return new FirstLevelRealtimeContainer(container);
    }

    @Override
    protected IClockedData createClockedData(IRealTimeQuoteContainer container,long timeMsec)
    {
        // The container and time arguments are ignored and a fresh, unlinked object is returned;
        // ClockedQuoteContainer links itself to it in its constructor.
        return new FirstLevelClockedContainer();
    }

    @Override
    public void initQuoteContainer(IRealTimeQuoteContainer container)
    {
        // The base initialization runs first. The data object must implement
        // ISecurityInfoCallback, or the cast below throws ClassCastException.
        super.initQuoteContainer(container);

        ISecurityInfoManager securityInfoManager = OSGiServices.get(ISecurityInfoManager.class);
        securityInfoManager.requestSecurityInfo(securityInfoManager.createSecurityData(container.getQuoteKey().getSecurityCode(),
                                                        container.getQuoteKey().getSecurityCodeType(),
                                                        null),
                                     (ISecurityInfoCallback) container.getDataObject(),
                                     6);
    }

    @Override
    public void initQuoteContainers(List containers)
    {
        // This is the batched form of initQuoteContainer: one security-info call covers every
        // container instead of one call each.
        super.initQuoteContainers(containers);
        ISecurityInfoManager tmpSecurityInfoManager = OSGiServices.get(ISecurityInfoManager.class);
        Collection securityDatas = new LinkedList();
        Collection callbacks    = new LinkedList();

        // Both lists are filled in the same order, so the nth security data pairs with the nth
        // callback by position. An empty list still makes the call, with two empty collections.
        for (Iterator iter = containers.iterator(); iter.hasNext();)
        {
            IRealTimeQuoteContainer element = (IRealTimeQuoteContainer) iter.next();
            IQuoteKey nextQuoteKey = element.getQuoteKey();
            securityDatas.add(tmpSecurityInfoManager.createSecurityData(nextQuoteKey.getSecurityCode(),
                                                                       nextQuoteKey.getSecurityCodeType(),
                                                                       null));
            callbacks.add(element.getDataObject());
        }

        tmpSecurityInfoManager.requestSecurityInfos(securityDatas,
                                                    callbacks,
                                                    7);
    }

    @Override
    public IRealTimeData getDummyData()
    {
        // Every call returns the same shared static instance, not a new object.
        return (IRealTimeData) FirstLevelRealtimeContainer.FIRST_LEVEL_DUMMY;
    }

    @Override
    public IRealTimeData getErrorData( ICSQuoteKeyError error)
    {
        // Unlike getDummyData, each error gets its own instance that carries that error.
        return new FirstLevelRealtimeContainer.DummyFirstLevel(error);
    }


    @Override
    public final IPushEvent getErrorPushEvent(ICSQuoteKeyError error)
    {
        // Event category FIRST_LEVEL and action ERROR, with the error as info. The method is
        // final, so subclasses cannot change this shape.
        PushEvent pushEvent = new PushEvent(IPushEvents.FIRST_LEVEL,IPushEvents.ERROR);
        pushEvent.setInfo(error);
        return pushEvent;
    }

    @Override
    public IMdalCallback createCallback(IRealTimeQuoteContainer container)
    {
        return new FirstLevelCallback(container);
    }

    @Override
    public MdalDataRequest createRequest(IQuoteKey quoteKey)
    {
        // The key's type is settled before the key is converted to the MDAL form.
        quoteKey.checkAndGuessType();
        MdalDataRequest request = new MdalDataRequest();
              request.addField(1);
              request.addField(13);
              request.addParameter(MdalConstants.QUOTE_KEY,OSGiServices.get(IPullQuoteManager.class).convertToMdalQuoteKey(quoteKey));
              // Every other request carries only the two fields added above.
              if (ClassResolver.isModification("PRO"))
              {
                  // indexOf on the whole list text is true when the id occurs anywhere in it; for
                  // example "FRA" is found at index 4. Both flags also need a non-empty stock
                  // exchange, which is checked through getStockExchange, not the id.
                  boolean isTradeSymbolField = !CSValueHelper.checkForEmpty(quoteKey.getStockExchange()) &&
                        "MUN,FRA,BER,STU,DUS,HAM,HAN".indexOf(quoteKey.getStockExchangeId()) > -1;
                  boolean isSIXPrice = !CSValueHelper.checkForEmpty(quoteKey.getStockExchange()) &&
                        quoteKey.getStockExchangeId().equals("ETR");

                  // "ETR" is tested first and gets six extra fields, ids in the list get one, and
                  // any other exchange gets none.
                  if (isSIXPrice)
                  {
                     request.addField(140);
                     request.addField(167);
                     request.addField(178);
                     request.addField(173);
                     request.addField(169);
                     request.addField(174);
                  }
                  else if (isTradeSymbolField)
                  {
                      request.addField(168);
                  }
              }
        return request;
    }

    @Override
    public int getType()
    {
        // Constant type code 1, used by the base class for this manager.
        return 1;
    }

    public IFirstLevelDescriptor createFirstLevelDescriptor(IQuoteKey quoteKey, boolean isLocal, int priority, String userId, String requestId)
    {
        // The four overloads differ only in which arguments they pass on to the matching
        // FirstLevelDescriptor constructor.
        return new FirstLevelDescriptor(quoteKey,isLocal,priority,userId,requestId );
    }

    public IFirstLevelDescriptor createFirstLevelDescriptor(IQuoteKey quoteKey, boolean isLocal, String userId, String request)
    {
        return new FirstLevelDescriptor(quoteKey,isLocal,userId,request );
    }

    public IFirstLevelDescriptor createFirstLevelDescriptor(IQuoteKey quoteKey, boolean isLocal, int priority)
    {
        return new FirstLevelDescriptor(quoteKey,isLocal,priority );
    }

    public IFirstLevelDescriptor createFirstLevelDescriptor(IQuoteKey quoteKey, boolean isLocal)
    {
        return new FirstLevelDescriptor(quoteKey,isLocal );
    }

    /**
     * All three removal overloads forward their arguments unchanged to the base
     * removeUpdateListener variants.
     */
    public void removeFirstLevelListener(Collection quoteKeys,Collection listeners)
    {
        removeUpdateListener(quoteKeys,listeners);
    }

    @Override
    public void removeFirstLevelListener(IUpdateListener listener,IQuoteContainer quoteContainer,IRequestCallback requestCallback)
    {
        removeUpdateListener(listener,quoteContainer,requestCallback);
    }

    public void removeFirstLevelListener(Collection quoteContainers,Collection listeners,IRequestCallback requestCallback)
    {
        removeUpdateListener(quoteContainers,listeners,requestCallback);
    }

}
