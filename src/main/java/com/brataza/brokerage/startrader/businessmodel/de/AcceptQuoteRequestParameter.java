/*
 * Adds an optional quote value to the inherited mobile TAN request parameters, for use in an
 * accept-quote request.
 */
package com.brataza.brokerage.startrader.businessmodel.de;

import com.brataza.brokerage.startrader.businessmodel.MobileTanRequestParameter;
import com.brataza.service.core.clientcore.csvalues.CSValue;

public class AcceptQuoteRequestParameter extends MobileTanRequestParameter {

	/**
	 * Stays null until setQuoteData is called, and is package-private, so same-package code can
	 * also read it directly.
	 */
	CSValue quoteData = null;

	public AcceptQuoteRequestParameter(int AccessApiSystem) {
		super(AccessApiSystem);
	}

	public void setQuoteData(CSValue quoteData) {
		this.quoteData = quoteData;
	}

	public CSValue getQuoteData() {
		return quoteData;
	}
}
