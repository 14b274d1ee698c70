package com.brataza.service.bm.marketdata.quotekeylinks;

import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;

import java.util.List;

/**
 * A link source that fires quote keys to the listeners
 * connected to this source.
 */
public interface IQuoteKeyLinkSource extends IQuoteKeyLinkable {

    /**
     * Adds a listener id to this source.
     *
     * @param listener_id the id of the listener which will hear from this source
     */
    public void addQuoteKeyListenerId(String listener_id);

    /**
     * Ensures that this IQuoteKeyLinkSource removes the given
     * listener from it's list of quote key listeners again.
     *
     * @param listener_id the id of the listener to remove
     */
    public void removeQuoteKeyListenerId(String listener_id);

    /**
     * Returns the List of all listener ids currently
     * added to this source.
     *
     * @return the List of listener ids
     */
    public List getQuoteKeyListenersIds();

    /**
     * Returns the readable name of this link source.
     *
     * @return the link source name
     */
    public String getLinkSourceName();

    /**
     * Returns the type of this quote key link source.
     *
     * @return the link source type
     */
    public String getLinkSourceType();

    /**
     * Pushes the given quote key to all listeners linked to this source
     *
     * @param qk the quote key to push to the listeners
     */
    public void fireLinkableListeners(IQuoteKey qk);
}
