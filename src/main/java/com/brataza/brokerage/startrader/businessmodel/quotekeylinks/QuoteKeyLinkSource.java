package com.brataza.brokerage.startrader.businessmodel.quotekeylinks;

import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkSource;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkable;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuotekeyLinksManager;
import com.brataza.util.processing.LastElementQueue;
import com.brataza.util.processing.QueueProcessor;
import com.extensions.processors.DelayedTasks;

import java.util.LinkedList;
import java.util.List;

/**
 * A quotekey link source, fully decoupled from any listener, that just stores the unique ids of the listeners that
 * will be called upon an event.
 */
public class QuoteKeyLinkSource implements IQuoteKeyLinkSource {
	// The underlying Linkable
	private IQuoteKeyLinkable linkable = null;

	// The list of all connected listeners
	private List listenerIds = new LinkedList();

	// used for delayed firing of quotekey events to the listeners
	private QueueProcessor processor = null;

	/**
	 * Constructor
	 * 
	 * @param linkable
	 *            the underlying linkable
	 */
	QuoteKeyLinkSource(IQuoteKeyLinkable linkable) {
		this.linkable = linkable;
		// Each source builds its own processor, and the processor starts itself in its
		// constructor, so construction alone sets up the delayed firing (until the processor
		// ends while idle).
		processor = new LinkableListenersProcessor();
	}

	/**
	 * Default Constructor
	 */
	public QuoteKeyLinkSource() {
		this(new QuoteKeyLinkable());
	}

	// ---------------------------------------------------------------------------------------------
	// IQuoteKeyLinkSource
	// ---------------------------------------------------------------------------------------------

	public void addQuoteKeyListenerId(String listenerId) {

		// Null ids are ignored here. The listener side accepts them.
		if (listenerId != null) {
			synchronized (listenerIds) {
				listenerIds.add(listenerId);
			}
		}
	}

	/**
	 * Only the first matching id is removed.
	 */
	public void removeQuoteKeyListenerId(String listenerId) {
		synchronized (listenerIds) {
			listenerIds.remove(listenerId);
		}
	}

	/*
	 * The name of the link source (none here)
	 */
	public String getLinkSourceName() {

		// The name and type are always null for this source.
		return null;
	}

	/*
	 * The type of the link source (none here)
	 */
	public String getLinkSourceType() {

		return null;
	}

	public List getQuoteKeyListenersIds() {
		List result = new LinkedList();
		synchronized (listenerIds) {
			result.addAll(listenerIds);
		}
		return result;
	}

	// ---------------------------------------------------------------------------------------------
	// IQuoteKeyLinkable < - Delegates to linkable
	// ---------------------------------------------------------------------------------------------

	/**
	 * @return the owned unique id for this quotekey <em>linkable</em> (<em>source</em>).
	 */
	public String getQuoteKeyLinkableUniqueId() {
		return linkable.getQuoteKeyLinkableUniqueId();
	}

	/**
	 * Event triggered when our link state changed.
	 */
	public void linkedStateChanged() {

	}

	/**
	 * Sets this quotekey <em>linkable</em> (<em>source</em>)'s unique id.
	 * 
	 * @param uniqueId
	 *            the uniqueId
	 */
	public void setQuoteKeyLinkableUniqueId(String uniqueId) {
		linkable.setQuoteKeyLinkableUniqueId(uniqueId);
	}

	// ---------------------------------------------------------------------------------------------
	// LinkableListenersProcessor
	// ---------------------------------------------------------------------------------------------

	protected class LinkableListenersProcessor extends QueueProcessor {
		IQuoteKey key;

		/** Whether a key was processed since stillAlive last looked. */
		private boolean processed = true;

		/**
		 * The task reads the key field and the listener ids when it runs, not when the key
		 * arrived. It fires the latest key to whoever is linked at that moment.
		 */
		private Runnable fireTask = new Runnable() {
			public void run() {

				OSGiServices.get(IQuotekeyLinksManager.class).fireLinkableListeners(key,
						getQuoteKeyListenersIds());
			}
		};

		/**
		 * Constructor
		 */
		LinkableListenersProcessor() {
			// Incoming keys are queued here and handed to process() by the processor, not by the
			// caller of fireLinkableListeners.
			super(new LastElementQueue());
			start();
		}

		public void process(Object item) {
			key = (IQuoteKey) item;
			processed = true;
			// only the last key within the delay gets fired
			DelayedTasks.rescheduleTask(fireTask, 200);
		}

		/**
		 * The thread ends once it has waited a whole turn without a key, well after its last key
		 * was fired, so that no thread is left for a source that is no longer used;
		 * fireLinkableListeners starts a new processor for the next key.
		 */
		protected boolean stillAlive() {
			synchronized (QuoteKeyLinkSource.this) {
				if (!processed && getQueue().isEmpty()) {
					kill();
				}
				processed = false;
				return isAlive();
			}
		}
	}

	// ---------------------------------------------------------------------------------------------
	// Firing
	// ---------------------------------------------------------------------------------------------

	/**
	 * Fires the data to all linked listeners.
	 */
	public synchronized void fireLinkableListeners(IQuoteKey key) {
		// This only queues the key and returns. Listeners are called later through the processor
		// and the delayed fire task.
		if (!processor.isAlive()) {
			processor = new LinkableListenersProcessor();
		}
		processor.getQueue().arrive(key);
	}
}
