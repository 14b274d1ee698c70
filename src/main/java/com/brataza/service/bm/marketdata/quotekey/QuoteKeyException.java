package com.brataza.service.bm.marketdata.quotekey;

/**
 * Exceptions occurring by wrong processing of quote keys...
 */
public class QuoteKeyException extends Exception {

    public QuoteKeyException() {
        super();
    }

    public QuoteKeyException(String reason) {
        super(reason);
    }

    /**
     * Keeps e as the cause, so getCause and stack traces show it.
     */
    public QuoteKeyException(String reason, Exception e) {
        super(reason, e);
    }
}
