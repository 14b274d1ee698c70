/*
 * Base quote container that holds a quote key and a list of update listeners. Add and remove calls
 * change a listener count at once under listenersLock, but the list itself is changed later, on
 * one background thread shared by all containers, in the order the calls arrived. When the count
 * drops to zero the container is trashed, and any later add throws. Subclasses deliver events
 * through notifyListeners and fireInititalized and set isInitialized and lastTimeMsec, which
 * isExpired reads.
 */
package com.brataza.brokerage.startrader.push;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.ContainerTrashedException;
import com.brataza.service.bm.marketdata.push.IPushData;
import com.brataza.service.bm.marketdata.push.IPushEvent;
import com.brataza.service.bm.marketdata.push.IPushSessionManager;
import com.brataza.service.bm.marketdata.push.IPushTask;
import com.brataza.service.bm.marketdata.push.IUpdateListener;
import com.brataza.service.bm.marketdata.quotekey.IQuoteContainer;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.clientcore.csvalues.ICSQuoteKeyError;
import com.brataza.service.core.clientcore.csvalues.ICSValueHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractQuoteContainer implements IQuoteContainer{

    protected IQuoteKey quoteKey = null;
    /**
     * -1 means no update time is pending, so isExpired reports false.
     */
    protected long lastTimeMsec = -1;
    /**
     * Set when the count reaches zero and never cleared in this class.
     */
    boolean trashed = false;

    protected List updateListeners = null;
    /**
     * Changes as soon as add or remove is called, ahead of the queued tasks, so it can briefly
     * differ from the size of updateListeners.
     */
    int updateListenerCount=0;
    Object listenersLock = new Object();
    class RemoveListenerTask implements IPushTask
    {
        IUpdateListener listener = null;
        RemoveListenerTask(IUpdateListener listener)
        {
            this.listener = listener;
        }
        @Override
        public void process()
        {
            synchronized (updateListeners)
            {
                updateListeners.remove(listener);
            }
        }
    }
    class AddListenerTask implements IPushTask
    {
        IUpdateListener listener = null;
        AddListenerTask(IUpdateListener listener)
        {
            this.listener = listener;
        }
        @Override
        public void process()
        {
            // ClockedQuoteContainer.pushInitialized takes the same lock to set isInitialized and
            // fire. A listener added first is in the list when fireInititalized runs, and one
            // added later sees isInitialized true here, so each receives pushInitialized exactly
            // once.
            synchronized (initializerMuteEx)
            {
                synchronized (updateListeners)
                {
                    updateListeners.add(listener);
                }

                if (isInitialized())
                {
                    listener.pushInitialized(getDataObject());
                }
            }
        }
    }

    /**
     * One static processor thread, started when the class loads, serves every container instance.
     */
    private static PushTaskProcessor pushTaskProcessor = new PushTaskProcessor();
    static
    {
        pushTaskProcessor.setName("Update Listener Manager");
        pushTaskProcessor.start();
    }

    public AbstractQuoteContainer( IQuoteKey quoteKey)
    {
        this.quoteKey = quoteKey;
        updateListeners = new ArrayList();
    }

    /**
     * This leaves updateListeners null, and the tasks and notify methods synchronize on it, so a
     * subclass must assign it before any listener arrives.
     */
    protected AbstractQuoteContainer()
    {
    }

    public void addUpdateListener(IUpdateListener listener) throws ContainerTrashedException {
        synchronized (listenersLock)
        {
            // The check and the increment share one lock, so an add cannot slip in after the last
            // remove has trashed the container.
            if (trashed)
            {
                String error = "Attempt to add UpdateListener "+listener+" to trashed Container "+this;
                throw new ContainerTrashedException(error,this);
            }
            updateListenerCount++;
        }
        // Only queued: the listener is not yet in the list when this method returns.
        pushTaskProcessor.getQueue().arrive(new AddListenerTask(listener));
    }

    @Override
    public void removeUpdateListener(IUpdateListener listener)
    {
        synchronized (listenersLock)
        {
            // There is no lower bound. For example, one add followed by one remove moves the count
            // 1 to 0 and trashes the container.
            updateListenerCount--;
            if (updateListenerCount==0)
            {
                trashed=true;
            }
        }
        pushTaskProcessor.getQueue().arrive(new RemoveListenerTask(listener));
    }

    @Override
    public int getUpdateListenersCount()
    {
        synchronized (listenersLock)
        {
            return updateListenerCount;
        }
    }

    @Override
    public IQuoteKey getQuoteKey()
    {
        return quoteKey;
    }

    static Logger logger = Logger.getLogger(AbstractQuoteContainer.class.getName());
    void notifyListeners(IPushEvent pushEvent)
    {
        synchronized (updateListeners)
        {
            // Runs while holding the updateListeners lock, so queued add and remove tasks wait. An
            // exception from one listener is logged and the rest are still called.
            for (Iterator iter = updateListeners.iterator(); iter.hasNext();)
            {
                IUpdateListener listener = (IUpdateListener) iter.next();
                try
                {
                    listener.valueChanged(pushEvent);
                }
                catch (Throwable t)
                {
                    StringBuffer message = new StringBuffer("quotecontainer (");
                    message.append(getClass().getName()).append("), key: ");
                    message.append(quoteKey).append(" - caught unexpected exception from listener: ");
                    message.append(listener);
                    logger.log(1,message.toString(),t);
                }
            }
        }
        // Called after every notification, even when the list is empty.
        OSGiServices.get(IPushSessionManager.class).updateQuoteTrafic();
    }

    protected void fireInititalized()
    {
        synchronized (updateListeners)
        {
            IPushData dataObject = getDataObject();
            for (Iterator iter = updateListeners.iterator(); iter.hasNext();)
            {
                IUpdateListener listener = (IUpdateListener) iter.next();
                listener.pushInitialized(dataObject);
            }
        }
    }

    @Override
    public ICSQuoteKeyError getOnvistaErrors()
    {
        return quoteKey == null ? null : quoteKey.getExternalError();
    }

    public boolean isExpired()
    {
        try
        {
            // True once a time is recorded and at least pushExpiration ms have passed. For
            // example, with lastTimeMsec 1000 it becomes true at 1000 + pushExpiration.
            boolean rc = lastTimeMsec!=-1 && ((System.currentTimeMillis()-lastTimeMsec)>=ICSValueHelper.pushExpiration);
            if (rc)
            {
                // report the expiration only once until the next update sets a new time
                lastTimeMsec=-1;
            }
            return rc;
        }
        catch (Exception e)
        {

        }
        return false;
    }

    /**
     * Set by subclasses during initialization; AddListenerTask reads it under initializerMuteEx.
     */
    protected boolean isInitialized = false;
    protected boolean isInitializedWithError = false;
    protected Object initializerMuteEx = new Object();

    public boolean isInitialized()
    {
        return isInitialized;
    }

    public boolean isTrashed()
    {
        return trashed;
    }


}
