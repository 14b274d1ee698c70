package com.brataza.brokerage.startrader.businessmodel.quotekeylinks;

import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkable;

/**
 * An object that can uniquely be identified (for <em>linkage</em> purpose only).
 * <p>
 * <em>Objects of this class are not aware of any linked object.</em>
 */
public class QuoteKeyLinkable implements IQuoteKeyLinkable {
	// The assigned unique id for this linkable
	private String uniqueId = null;

	// ---------------------------------------------------------------------------------------------
	// IQuoteKeyLinkable
	// ---------------------------------------------------------------------------------------------

	/**
	 * @return the owned unique id for this quotekey <em>linkable</em>.
	 */
	public String getQuoteKeyLinkableUniqueId() {
		// The id is null until set. saveLinkableConfiguration writes null as an empty attribute,
		// and unregisterLinkable does nothing for a null id.
		return uniqueId;
	}

	/**
	 * Event triggered when our link state changed.
	 */
	public void linkedStateChanged() {
	}

	/**
	 * Sets this quotekey <em>linkable</em>'s unique id.
	 * 
	 * @param uniqueId
	 *            the uniqueId
	 */
	public void setQuoteKeyLinkableUniqueId(String uniqueId) {
		// The manager keys its registry by this id at registration time. Changing it afterwards
		// leaves the linkable under its old key.
		this.uniqueId = uniqueId;
	}

}
