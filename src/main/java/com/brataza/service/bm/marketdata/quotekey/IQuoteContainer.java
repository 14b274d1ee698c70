package com.brataza.service.bm.marketdata.quotekey;

import com.brataza.service.bm.marketdata.push.ContainerTrashedException;
import com.brataza.service.bm.marketdata.push.IPushData;
import com.brataza.service.bm.marketdata.push.IUpdateListener;
import com.brataza.service.clientcore.csvalues.ICSQuoteKeyError;

/**
 * The generic interface of all classes providing quotations for one
 * security (identified by {@link IQuoteKey}) provided by some source.<br>
 * <br>
 * Registered {@link IUpdateListener}s receive updates of the underlying
 * data ({@link IPushData}) of this container.
 */
public interface IQuoteContainer {

    /**
     * Adds a listener to this container.
     * The listener will be notified of updates of information contained within this
     * container.
     *
     * @param listener the listener to be added
     * @throws ContainerTrashedException if the container, this listener was added to, is already trashed and cannot be used anymore
     */
    public void addUpdateListener(IUpdateListener listener) throws ContainerTrashedException;

    /**
     * Removes the passed listener. An update of underlying data will no longer
     * be notified to that listener.
     *
     * @param listener the listener to remove
     */
    public void removeUpdateListener(IUpdateListener listener);

    /**
     * Returns the number of listeners currently registered at this container.
     *
     * @return count of registered listeners
     */
    public int getUpdateListenersCount();

    /**
     * Returns the IQuoteKey for this container.
     *
     * @return the IQuoteKey stored for this container
     */
    public IQuoteKey getQuoteKey();

    /**
     * This method can return an ICSQuoteKeyError if the QuoteKey characterized
     * by this container could not be fulfilled.
     *
     * @return the error encountered, or null if OK
     */
    public ICSQuoteKeyError getOnvistaErrors();

    /**
     * Whether the data retained by this container has expired.
     * Clients which still use a container known to be expired should request
     * a new container since the container may not contain
     * valid (up to date) information anymore.
     *
     * @return true if the data should be considered expired, false otherwise
     */
    public boolean isExpired();

    /**
     * Returns the IPushData Object used for this container.
     *
     * @return the IPushData object of this container
     */
    public IPushData getDataObject();

    /**
     * Whether the data of this container has already been loaded.
     *
     * @return true if the container is initialized
     */
    public boolean isInitialized();
}
