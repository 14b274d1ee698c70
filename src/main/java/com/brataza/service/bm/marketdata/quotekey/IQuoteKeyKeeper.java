package com.brataza.service.bm.marketdata.quotekey;

/**
 * Simple interface for objects keeping a {@link IQuoteKey}.
 */
public interface IQuoteKeyKeeper {

    /**
     * Returns the "preferred", most accurate QuoteKey associated
     * with the actual state or items of the source.
     *
     * @return the preferred QuoteKey representing current state
     */
    public IQuoteKey getPreferedQuoteKey();


}
