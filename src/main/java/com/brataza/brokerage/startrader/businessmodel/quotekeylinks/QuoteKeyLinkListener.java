package com.brataza.brokerage.startrader.businessmodel.quotekeylinks;

import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkListener;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkable;

import java.util.LinkedList;
import java.util.List;

/**
 * A quotekey link listener, fully decoupled from any source, that just stores the unique ids of its linked sources.
 */
public class QuoteKeyLinkListener implements IQuoteKeyLinkListener {
	// The underlying Linkable
	private IQuoteKeyLinkable linkable = null;

	// The list of all linked sources
	private List linkedSourceIds = new LinkedList();

	/**
	 * Constructor
	 * 
	 * @param linkable
	 *            the underlying linkable
	 */
	QuoteKeyLinkListener(IQuoteKeyLinkable linkable) {
		this.linkable = linkable;
	}

	/**
	 * Default Constructor
	 */
	public QuoteKeyLinkListener() {
		// A fresh QuoteKeyLinkable is wrapped, so the unique id stays null until
		// setQuoteKeyLinkableUniqueId is called.
		this(new QuoteKeyLinkable());
	}

	// ---------------------------------------------------------------------------------------------
	// IQuoteKeyLinkable < - Delegates to linkable
	// ---------------------------------------------------------------------------------------------

	/**
	 * @return the owned unique id for this quotekey <em>linkable</em> (<em>listener</em>).
	 */
	public String getQuoteKeyLinkableUniqueId() {
		return linkable.getQuoteKeyLinkableUniqueId();
	}

	/**
	 * Event triggered when our link state changed.
	 */
	public void linkedStateChanged() {
		linkable.linkedStateChanged();
	}

	/**
	 * Sets this quotekey <em>linkable</em> (<em>listener</em>)'s unique id.
	 * 
	 * @param uniqueId
	 *            the uniqueId
	 */
	public void setQuoteKeyLinkableUniqueId(String uniqueId) {
		linkable.setQuoteKeyLinkableUniqueId(uniqueId);
	}

	// ---------------------------------------------------------------------------------------------
	// IQuoteKeyLinkListener
	// ---------------------------------------------------------------------------------------------

	public void addQuoteKeyLinkSourceId(String sourceId) {
		// No duplicate or null check is made here. The manager's link() tests contains() before
		// adding, and remove() drops only the first matching id.
		synchronized (linkedSourceIds) {
			linkedSourceIds.add(sourceId);
		}
	}

	/**
	 * Returns all linked sources.
	 * 
	 * @return the list
	 */
	public List linkedSources() {
		// Callers get a copy, so they can iterate, or unlink while iterating, without holding the
		// lock. Changes to the returned list do not touch the stored ids.
		List result = new LinkedList();
		synchronized (linkedSourceIds) {
			result.addAll(linkedSourceIds);
		}
		return result;
	}

	/**
	 * Quote key events delivered to a plain listener are dropped.
	 */
	public void quoteKeyChanged(IQuoteKey key) {
	}

	public void removeQuoteKeyLinkSourceId(String sourceId) {
		synchronized (linkedSourceIds) {
			linkedSourceIds.remove(sourceId);
		}
	}

}
