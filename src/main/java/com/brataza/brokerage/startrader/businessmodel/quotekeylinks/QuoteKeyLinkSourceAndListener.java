package com.brataza.brokerage.startrader.businessmodel.quotekeylinks;

import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkSourceAndListener;

import java.util.List;

/**
 * A quotekey link defining both a source (for other links) and a listener (of a link).
 */
public class QuoteKeyLinkSourceAndListener implements IQuoteKeyLinkSourceAndListener {

	// Impl
	private QuoteKeyLinkSource source = null;
	/**
	 * Each role keeps its own id list: source keeps listener ids, listener keeps source ids.
	 */
	private QuoteKeyLinkListener listener = null;

	/**
	 * Default Constructor
	 */
	public QuoteKeyLinkSourceAndListener() {

		listener = new QuoteKeyLinkListener();
		// The source's linkable is the listener, so both roles share one unique id. Setting or
		// getting the id through either part reads or writes the same QuoteKeyLinkable.
		source = new QuoteKeyLinkSource(listener); // the source delegates its unique id to the listener
	}

	/**
	 * Registers the <em>listenerId</em> with internal list of all unique ids of subscribed listeners to this object.
	 * Each listener subscribing to this object will be registered.
	 * <p>
	 * A corresponding listener may also directly issue {@link IQuoteKeyLinkSource#addQuoteKeyListenerId(String)} to
	 * register
	 * 
	 * @param listenerId
	 * 
	 * @see #removeQuoteKeyListenerId(String)
	 */
	public void addQuoteKeyListenerId(String listenerId) {
		// A null listener id is ignored by the source.
		source.addQuoteKeyListenerId(listenerId);
	}

	/**
	 * Unregisters the <em>listenerId</em> with internal list of all unique ids of listeners subscribed to this object.
	 * A corresponding listener may also directly issue {@link IQuoteKeyLinkSource#removeQuoteKeyListenerId(String)}
	 * to unregister
	 * 
	 * @param listenerId
	 * 
	 * @see #addQuoteKeyListenerId(String)
	 */
	public void removeQuoteKeyListenerId(String listenerId) {
		source.removeQuoteKeyListenerId(listenerId);
	}

	/**
	 * Returns the list of all listeners.
	 * <p>
	 * <em>Note</em>: Unique ids are returned, not real objects
	 * 
	 * @return the list
	 */
	public List getQuoteKeyListenersIds() {
		return source.getQuoteKeyListenersIds();
	}

	/**
	 * Adds a source unique id.
	 * 
	 * @param sourceId
	 */
	public void addQuoteKeyLinkSourceId(String sourceId) {
		// The listener part adds the id even if it is null or already present.
		listener.addQuoteKeyLinkSourceId(sourceId);
	}

	/**
	 * Removes a source unique id.
	 * 
	 * @param sourceId
	 */
	public void removeQuoteKeyLinkSourceId(String sourceId) {
		listener.removeQuoteKeyLinkSourceId(sourceId);
	}

	/**
	 * Callback fired when an observed quotekey changed.
	 * 
	 * @param quotekey
	 *            the new quotekey
	 */
	public void quoteKeyChanged(IQuoteKey quotekey) {
	}

	/**
	 * name of the link source (none here)
	 */
	public String getLinkSourceName() {

		return null;
	}

	/**
	 * the type of the link source (none here)
	 */
	public String getLinkSourceType() {

		return null;
	}

	/**
	 * Returns all linked sources.
	 * 
	 * @return the list
	 */
	public List linkedSources() {
		return listener.linkedSources();
	}

	/**
	 * @return the owned unique id for this quotekey <em>linkable</em> (<em>source</em>).
	 */
	public String getQuoteKeyLinkableUniqueId() {
		return source.getQuoteKeyLinkableUniqueId();
	}

	/**
	 * Sets this quotekey <em>linkable</em> (<em>source</em>)'s unique id.
	 * 
	 * @param uniqueId
	 *            the uniqueId
	 */
	public void setQuoteKeyLinkableUniqueId(String uniqueId) {
		// This also sets the listener part's id, since the source delegates to it.
		source.setQuoteKeyLinkableUniqueId(uniqueId);
	}

	/**
	 * Event triggered when our link state changed.
	 */
	public void linkedStateChanged() {
	}

	/**
	 * Fires the data to all linked listeners.
	 */
	public void fireLinkableListeners(IQuoteKey key) {
		// Keys fired to this object through quoteKeyChanged are not passed on. Only keys given to
		// this method reach its listeners.
		source.fireLinkableListeners(key);
	}
}
