package com.brataza.service.bm.marketdata.quotekeylinks;

import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;

/**
 * A component which is both a link source and a link listener.
 */
public interface IQuoteKeyLinkSourceAndListener extends IQuoteKeyLinkSource, IQuoteKeyLinkListener {

    /**
     * Same as in {@link IQuoteKeyLinkSource}.
     *
     * @param qk    the quote key to broadcast
     */
    @Override
    public void fireLinkableListeners(IQuoteKey qk);
}
