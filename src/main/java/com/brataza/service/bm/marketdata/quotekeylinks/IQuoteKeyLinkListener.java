package com.brataza.service.bm.marketdata.quotekeylinks;

import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;

import java.util.List;

/**
 * A link listener is a specific listener which receives
 * quote keys fired by a link source connected to it
 * using the {@link IQuotekeyLinksManager}.
 */
public interface IQuoteKeyLinkListener extends IQuoteKeyLinkable {

    /**
     * Adds the id of the source providing quote keys
     * to this listener.
     *
     * @param source_id the id of the quote key event source
     */
    public void addQuoteKeyLinkSourceId(String source_id);

    /**
     * Removes the source id from this listener.
     *
     * @param source_id the id of the quote key event source
     */
    public void removeQuoteKeyLinkSourceId(String source_id);

    /**
     * Called by the event source to fire a new quote key
     * to this listener.
     *
     * @param key the quote key to broadcast
     */
    public void quoteKeyChanged(IQuoteKey key);

    /**
     * Returns the sources linked to this listener.
     *
     * @return list of linked sources
     */
    public List linkedSources();

}
