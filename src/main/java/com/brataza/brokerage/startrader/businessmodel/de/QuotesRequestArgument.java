/*
 * A plain mutable holder for a quote request: the quote, its source and the realtime quotes left,
 * all as untyped Objects, plus a cancel trigger. Nothing is checked on set, so callers must cast
 * on read.
 */
package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.service.com.backend.requests.CancelTrigger;

public class QuotesRequestArgument {

    private Object _quote;
    private Object _source;
    private Object _realtimeQuotesLeft;
    /**
     * Stays null until setCancelTrigger is called.
     */
    private CancelTrigger cancelTrigger = null;
    
    public Object getQuote() {
        return _quote;
    }
    public void setQuote(Object quote) {
        _quote = quote;
    }

    public Object getSource() {
        return _source;
    }
    public void setSource(Object source) {
        _source = source;
    }

    public Object getRealtimeQuotesLeft() {
        return _realtimeQuotesLeft;
    }
    public void setRealtimeQuotesLeft(Object realtimeQuotesLeft) {
        _realtimeQuotesLeft = realtimeQuotesLeft;
    }
    public CancelTrigger getCancelTrigger() {
		return cancelTrigger;
	}
	public void setCancelTrigger(CancelTrigger cancelTrigger) {
		this.cancelTrigger = cancelTrigger;
	}
    
}
