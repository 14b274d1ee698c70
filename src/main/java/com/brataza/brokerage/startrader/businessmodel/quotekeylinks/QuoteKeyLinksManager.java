package com.brataza.brokerage.startrader.businessmodel.quotekeylinks;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.AbstractOSGiService;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkListener;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkSource;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkSourceAndListener;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuoteKeyLinkable;
import com.brataza.service.bm.marketdata.quotekeylinks.IQuotekeyLinksManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.osgi.framework.BundleContext;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Helper methods for registering & building quotekey links between {@link IQuoteKeyLinkListener} and
 * {@link IQuoteKeyLinkSource}.
 * <p/>
 * The linkables configuration can be saved into and read back from XML, in the form :
 * <p/>
 * 
 * <pre>
 *   &lt;QUOTEKEY_LINK uniqueId=&quot;myUniqueId1&quot;&gt;
 *   	&lt;LISTENERS&gt;
 *   		&lt;LINKABLE uniqueId=&quot;myConnectedListener1&quot;/&gt;
 *   		&lt;LINKABLE uniqueId=&quot;myConnectedListener2&quot;/&gt;
 *   	&lt;/LISTENERS&gt;
 *   	&lt;SOURCES&gt;
 *   		&lt;LINKABLE uniqueId=&quot;myConnectedSource1&quot;/&gt;
 *   	&lt;/SOURCES&gt;
 *   &lt;/QUOTEKEY_LINK&gt;
 * </pre>
 */
public class QuoteKeyLinksManager extends AbstractOSGiService implements IQuotekeyLinksManager {
	/** Logger */

	Logger logger = Logger.getLogger(QuoteKeyLinksManager.class.getName());
	/** XML Quotekey leaf tag **/
	public static final String QUOTEKEY_LINK = "QUOTEKEY_LINK";

	/** XML Unique Id leaf attribute **/
	public static final String UNIQUE_ID = "uniqueId";

	/** XML Listeners leaf tag **/
	public static final String LISTENERS = "LISTENERS";

	/** XML Linkable leaf tag **/
	public static final String LINKABLE = "LINKABLE";

	/** XML Source leaf tag **/
	public static final String SOURCES = "SOURCES";

	/**
	 * Registered linkables, by unique id.
	 */
	private Hashtable linkablesById = new Hashtable();

	/**
	 * These are configurations read from XML. Each maps the id a linkable had when it was saved to
	 * its current id, so links can be rebuilt after ids change.
	 */
	private ArrayList<LinkConfig> linkConfigs = new ArrayList<LinkConfig>();

	protected void initService(BundleContext context) {
		// QuoteKeyLinkSource's fire task looks this service up through OSGiServices, so it must be
		// published before any source fires.
		setProvidedServices(new Class[] { IQuotekeyLinksManager.class });
	}

	/**
	 * Links the <em>listener</em> to the <em>source</em>. Both objects store the unique id of each other, if not
	 * already present.
	 * <p/>
	 * The {@link IQuoteKeyLinkListener#addQuoteKeyLinkSourceId(String)} & {@link IQuoteKeyLinkSource#addQuoteKeyListenerId(String)}
	 * methods are called as well with proper arguments for each interface.
	 * 
	 * @param source
	 * @param listener
	 * @param notify
	 *            should <em>source</em> & <em>listener</em> trigger linkedStateChanged() ?
	 */
	public void link(IQuoteKeyLinkSource source, IQuoteKeyLinkListener listener, boolean notify) {

		// register the listener with the source
		if (!source.getQuoteKeyListenersIds().contains(listener.getQuoteKeyLinkableUniqueId())) {
			// Each side is tested on its own, so a half-made link gets completed, and notify fires
			// only on the side that actually changed.
			source.addQuoteKeyListenerId(listener.getQuoteKeyLinkableUniqueId());
			if (notify) {
				source.linkedStateChanged();
			}
		}

		// This is the same test for the listener's list of source ids.
		if (!listener.linkedSources().contains(source.getQuoteKeyLinkableUniqueId())) {
			listener.addQuoteKeyLinkSourceId(source.getQuoteKeyLinkableUniqueId());
			if (notify) {
				listener.linkedStateChanged();
			}
		}
	}

	/**
	 * Links the <em>listener</em> to the <em>source</em> and notifies both of the changed link state.
	 * 
	 * @param source
	 * @param listener
	 * 
	 */
	public void link(IQuoteKeyLinkSource source, IQuoteKeyLinkListener listener) {
		link(source, listener, true);
	}

	/**
	 * Writes the linkable information (all of it) into the papa Element that is given in argument as modifiable.
	 * 
	 * @param linkable
	 *            the linkable element
	 * @param doc
	 *            the doc to add the XML elements
	 * @param papaElement
	 *            The papa element where the configuration must be added.
	 */
	public void saveLinkableConfiguration(IQuoteKeyLinkable linkable, Document doc, Element papaElement) {
		saveLinkableConfiguration(linkable, doc, papaElement, false);
	}

	/**
	 * Writes the linkable information into the papa Element that is given in argument as modifiable.
	 * 
	 * @param linkable
	 *            the linkable element
	 * @param doc
	 *            the doc to add the XML elements
	 * @param papaElement
	 *            The papa element where the configuration must be added.
	 * @param forClipboardExport
	 *            if true, the linkable's own unique id is not written
	 */
	public void saveLinkableConfiguration(IQuoteKeyLinkable linkable, Document doc, Element papaElement,
			boolean forClipboardExport) {

		// Final Description element
		Element linkEl = doc.createElement(QUOTEKEY_LINK);
		// The QUOTEKEY_LINK element is always added, even when forClipboardExport omits the id.
		papaElement.appendChild(linkEl);

		// Associated UniqueId
		if (!forClipboardExport) {
			String uniqueId = linkable.getQuoteKeyLinkableUniqueId();
			if (uniqueId == null) {
				// A null id is written as an empty attribute, because setAttribute needs a string
				// value.
				uniqueId = "";
			}
			linkEl.setAttribute(UNIQUE_ID, uniqueId);
		}

		// Get all listeners ids of the current source.
		if (linkable instanceof IQuoteKeyLinkSource) {
			IQuoteKeyLinkSource source = (IQuoteKeyLinkSource) linkable;

			Element listenersEl = doc.createElement(LISTENERS);
			linkEl.appendChild(listenersEl);

			// For each listener of that source
			for (Iterator I = source.getQuoteKeyListenersIds().iterator(); I.hasNext();) {
				String listenerId = (String) I.next();

				// add it's unique Id
				Element linkableEl = doc.createElement(LINKABLE);
				linkableEl.setAttribute(UNIQUE_ID, listenerId);
				listenersEl.appendChild(linkableEl);
			}
		}

		// Get all sources ids of the current listener.
		if (linkable instanceof IQuoteKeyLinkListener) {
			IQuoteKeyLinkListener listener = (IQuoteKeyLinkListener) linkable;
			Element sourcesEl = doc.createElement(SOURCES);
			linkEl.appendChild(sourcesEl);

			// For each source of that listener
			for (Iterator I = listener.linkedSources().iterator(); I.hasNext();) {
				String sourceId = (String) I.next();

				// add it's unique Id
				Element linkableEl = doc.createElement(LINKABLE);
				linkableEl.setAttribute(UNIQUE_ID, sourceId);
				sourcesEl.appendChild(linkableEl);
			}
		}
	}

	/**
	 * Reads the given element and retrieves the linkable's link information (its own link configuration and all
	 * connected, if present).
	 * 
	 * 
	 * @param linkable
	 *            the linkable element
	 * @param papaElement
	 *            The papa element from which the configuration must be read.
	 * 
	 */
	public void readLinkableConfiguration(IQuoteKeyLinkable linkable, Element papaElement) {

		try {
			// Find the quotekey link
			NodeList linkEls = papaElement.getElementsByTagName(QUOTEKEY_LINK);
			if (linkEls == null) {
				return;
			}

			String linkableId = null;
			List sourceIds = null;
			List listenerIds = null;
			for (int i = 0; i < linkEls.getLength(); i++) {
				if (linkEls.item(i) instanceof Element) {
					if (linkEls.item(i).getNodeName().equals(QUOTEKEY_LINK)) {
						Element linkEl = (Element) linkEls.item(i);

						// Unique id
						linkableId = linkEl.getAttribute(UNIQUE_ID);

						NodeList subEls = linkEl.getChildNodes();
						for (int j = 0; j < subEls.getLength(); j++) {

							// Read the list of connected sources
							if (subEls.item(j) instanceof Element) {
								if (subEls.item(j).getNodeName().equals(SOURCES)) {
									sourceIds = readIdList((Element) subEls.item(j));
								}
							}

							// Read the list of connected listener
							if (subEls.item(j) instanceof Element) {
								if (subEls.item(j).getNodeName().equals(LISTENERS)) {
									listenerIds = readIdList((Element) subEls.item(j));
								}
							}
						}
					}
				}
			}
			// Read the configuration and add it.
			if (linkableId != null) {
				// The config is stored and the linkable registered before linking, so linkables
				// read later can find this one through its saved id.
				linkConfigs.add(new LinkConfig(linkableId, sourceIds, listenerIds, linkable.getQuoteKeyLinkableUniqueId()));
			}

			// register the indicated linkable / links
			registerLinkable(linkable);

			if ((sourceIds != null) && linkable instanceof IQuoteKeyLinkListener) {
				for (Object sourceIdObj : sourceIds) {
					final String sourceId = (String) sourceIdObj;

					// A source matches only if its own saved config lists this linkable's saved id
					// as a listener. If the source has not been read yet, this yields null and the
					// link is made when the source is read, so load order does not matter.
					IQuoteKeyLinkSource source = findSourceFor(linkableId, sourceId);
					if (source != null) { // source exists
						// Notifications are suppressed in link() and sent explicitly instead. This
						// one linkable then gets a single notification at the end.
						link(source, (IQuoteKeyLinkListener) linkable, false); // register it in link process.
						source.linkedStateChanged(); // alert on source
					}
				}
			}
			if ((listenerIds != null) && linkable instanceof IQuoteKeyLinkSource) {

				for (Object listenerIdObj : listenerIds) {
					final String listenerId = (String) listenerIdObj;

					IQuoteKeyLinkListener listener = findListenerFor(linkableId, listenerId);
					if (listener != null) { // listener exists

						link(((IQuoteKeyLinkSource) linkable), listener, false); // register it in link process.
						listener.linkedStateChanged(); // alert on listener
					}
				}
			}
			// Alert the linkable of it's linking state
			linkable.linkedStateChanged();

		} catch (Exception ex) {
			// Any failure is logged. A config or registration made before the failure remains.
			logger.log(1, ex);
		}
	}

	/**
	 * Finds the registered source whose saved id is <em>sourceId</em> and whose saved listeners contain
	 * <em>listenerId</em>.
	 * 
	 * @param listenerId
	 *            id of the listener
	 * @param sourceId
	 *            id of the source
	 * 
	 * @return the source, or <code>null</code>
	 */
	private IQuoteKeyLinkSource findSourceFor(String listenerId, String sourceId) {

		LinkConfig config = null;
		try {
			// Search linkConfigs for the first match
			for (LinkConfig linkConfig : linkConfigs) {

				// the config saved for the source
				if (linkConfig.getOwnerId().equals(sourceId)) {

					// A config read without LISTENERS holds null here. The exception is caught
					// below, and the whole search returns null.
					if (linkConfig.getListenerIds().contains(listenerId)) {
						// return the first config found for the combination.
						config = linkConfig;
						break;
					}
				}
			}

			if (config != null) {
				// The lookup uses the config's current id, not the saved one.
				IQuoteKeyLinkSource result = (IQuoteKeyLinkSource) getQuoteKeyLinkableByUniqueId((String) config
						.getLinkableId());
				return result;
			}
		} catch (Exception ex) {
			ex.printStackTrace();

		}
		return null;
	}

	/**
	 * Finds the registered listener whose saved id is <em>listenerId</em> and whose saved sources contain
	 * <em>sourceId</em>.
	 * 
	 * @param sourceId
	 *            id of the source
	 * @param listenerId
	 *            id of the listener
	 * 
	 * @return the listener, or <code>null</code>
	 */
	private IQuoteKeyLinkListener findListenerFor(String sourceId, String listenerId) {

		LinkConfig config = null;
		try {
			// Search linkConfigs for the first match
			for (LinkConfig linkConfig : linkConfigs) {

				// the config saved for the listener
				if (linkConfig.getOwnerId().equals(listenerId)) {
					// A config read without SOURCES holds null here, and the search returns null
					// the same way.
					if (linkConfig.getSourceIds().contains(sourceId)) {
						config = linkConfig;
						break;
					}
				}
			}

			if (config != null) {
				IQuoteKeyLinkListener result = (IQuoteKeyLinkListener) getQuoteKeyLinkableByUniqueId((String) config
						.getLinkableId());
				return result;
			}
		} catch (Exception ex) {
			ex.printStackTrace();

		}
		return null;
	}

	/**
	 * read all values of an element having the form where each sub child is LINKABLE :
	 * <p/>
	 * 
	 * <pre>
	 *  
	 *    &lt;LISTENERS&gt;
	 *    	&lt;LINKABLE uniqueId=&quot;myConnectedSource1&quot;/&gt;
	 *    	&lt;LINKABLE uniqueId=&quot;myConnectedSource2&quot;/&gt;
	 *    &lt;/LISTENERS&gt;
	 *  
	 * </pre>
	 * 
	 * <p>
	 * It will only read non-null values.
	 * </p>
	 * 
	 * @param element
	 *            the container element
	 * @return the list of ids
	 */
	private List readIdList(Element element) {
		List result = new LinkedList();

		NodeList els = element.getChildNodes();
		for (int i = 0; i < els.getLength(); i++) {
			if (els.item(i) instanceof Element) {
				if (els.item(i).getNodeName().equals(LINKABLE)) {
					String id = ((Element) els.item(i)).getAttribute(UNIQUE_ID);

					if (id != null) {
						result.add(id);
					}
				}
			}
		}
		return result;
	}

	/**
	 * Unlinks the <em>listener</em> from the given <em>source</em> and notifies both of the changed link state.
	 * 
	 * @param source
	 * @param listener
	 * 
	 * @see #unlink(IQuoteKeyLinkSource, IQuoteKeyLinkListener, boolean)
	 */
	public void unlink(IQuoteKeyLinkSource source, IQuoteKeyLinkListener listener) {
		unlink(source, listener, true);
	}

	/**
	 * Unlinks the <em>listener</em> from the given <em>source</em>. A corresponding listener may also directly issue
	 * {@link IQuoteKeyLinkListener#removeQuoteKeyLinkSourceId(String)} to unregister
	 * 
	 * @param source
	 * @param listener
	 * @param notify
	 *            should <em>source</em> & <em>listener</em> trigger linkedStateChanged() ?
	 */
	public void unlink(IQuoteKeyLinkSource source, IQuoteKeyLinkListener listener, boolean notify) {

		// Both ids are removed whether or not the link existed.
		source.removeQuoteKeyListenerId(listener.getQuoteKeyLinkableUniqueId());

		listener.removeQuoteKeyLinkSourceId(source.getQuoteKeyLinkableUniqueId());
		if (notify) {
			source.linkedStateChanged();
			listener.linkedStateChanged();
		}
	}

	/**
	 * Completely unlinks the <em>listener</em> from all its linked sources.
	 * <p/>
	 * 
	 * @param listener
	 * 
	 * @see #unlink(IQuoteKeyLinkSource, IQuoteKeyLinkListener, boolean)
	 */
	public void unlink(IQuoteKeyLinkListener listener) {

		// For each linked source of that listener

		for (Iterator I = listener.linkedSources().iterator(); I.hasNext();) {
			String sourceId = (String) I.next();

			// Every linked source id must be registered. linkedSources() is expected to return a
			// copy, because unlink removes from the listener during the loop.
			IQuoteKeyLinkSource source = (IQuoteKeyLinkSource) getQuoteKeyLinkableByUniqueId(sourceId);
			unlink(source, listener, false);
			source.linkedStateChanged();
		}

		// this listener is unlinked (state of this)
		listener.linkedStateChanged();
	}

	/**
	 * Completely unlinks all listeners from the given <em>source</em>.
	 * <p/>
	 * 
	 * @param source
	 * 
	 */
	public void unlink(IQuoteKeyLinkSource source) {

		// For each listener of that source

		for (Iterator I = source.getQuoteKeyListenersIds().iterator(); I.hasNext();) {
			String listenerId = (String) I.next();
			// An unregistered listener id is only dropped from the source, and the id list is
			// iterated while unlink removes from the source.
			IQuoteKeyLinkListener listener = (IQuoteKeyLinkListener) getQuoteKeyLinkableByUniqueId(listenerId);
			if (listener == null) {
				source.removeQuoteKeyListenerId(listenerId);
				continue;
			}
			unlink(source, listener, false);
			listener.linkedStateChanged();
		}

		// this source is unlinked (state of this)
		source.linkedStateChanged();
	}

	/**
	 * Returns the quotekey linkable with given unique id, if registered.
	 * 
	 * @param id
	 *            id
	 * 
	 * @return the linkable (if found, <code>null</code> otherwise)
	 */
	public IQuoteKeyLinkable getQuoteKeyLinkableByUniqueId(String id) {
		// Hashtable rejects null keys, so a null id throws instead of returning null.
		return (IQuoteKeyLinkable) linkablesById.get(id);
	}

	/**
	 * Registers a quotekey linkable.
	 * 
	 * @param linkable
	 *            the linkable to register
	 */
	public void registerLinkable(IQuoteKeyLinkable linkable) {
		// An existing entry with the same id is replaced. A null id throws NullPointerException.
		linkablesById.put(linkable.getQuoteKeyLinkableUniqueId(), linkable);
	}

	/**
	 * Unregisters a quotekey linkable.
	 * 
	 * @param linkable
	 *            the linkable to unregister
	 * 
	 * 
	 */
	public void unregisterLinkable(IQuoteKeyLinkable linkable) {
		// if there is a link assigned, removes all connections to this linkable

		if (linkable.getQuoteKeyLinkableUniqueId() != null) {

			// if registered as a link source, unlink all listener from this linkable and remove this linkable from all
			// links
			if (linkable instanceof IQuoteKeyLinkSource) {
				IQuoteKeyLinkSource l = (IQuoteKeyLinkSource) linkable;

				// The returned list is a copy, so removing ids inside the loop does not disturb
				// the iteration.
				for (String id : (List<String>) l.getQuoteKeyListenersIds()) {
					try {
						// for each listener connected to this source

						l.removeQuoteKeyListenerId(id);

						// Unregistered or non-listener ids are only dropped from this source.
						IQuoteKeyLinkable iQuoteKeyLinkable = (IQuoteKeyLinkable) linkablesById.get(id);
						if (iQuoteKeyLinkable instanceof IQuoteKeyLinkListener) {

							((IQuoteKeyLinkListener) iQuoteKeyLinkable).removeQuoteKeyLinkSourceId(linkable
									.getQuoteKeyLinkableUniqueId());

							iQuoteKeyLinkable.linkedStateChanged();

						}
					} catch (Exception ex) {
						logger.log(1, ex);
					}
				}
			}

			// if registered as a link listener, remove this linkable from all its linked sources
			if (linkable instanceof IQuoteKeyLinkListener) {
				IQuoteKeyLinkListener lis = (IQuoteKeyLinkListener) linkable;

				for (String id : new ArrayList<String>((List<String>) lis.linkedSources())) {
					try {
						lis.removeQuoteKeyLinkSourceId(id);

						IQuoteKeyLinkable src = (IQuoteKeyLinkable) linkablesById.get(id);
						if (src instanceof IQuoteKeyLinkSource) {
							((IQuoteKeyLinkSource) src).removeQuoteKeyListenerId(linkable
									.getQuoteKeyLinkableUniqueId());
							src.linkedStateChanged();
						}
					} catch (Exception ex) {
						logger.log(1, ex);
					}
				}
			}

			linkablesById.remove(linkable.getQuoteKeyLinkableUniqueId());

			try {
				LinkConfig remove = null;
				for (Iterator I = linkConfigs.iterator(); I.hasNext();) {
					final LinkConfig object = (LinkConfig) I.next();

					// Configs are matched by current id, and only the first match is removed.
					if (linkable.getQuoteKeyLinkableUniqueId().equals(object.getLinkableId())) {
						remove = object;
						break;
					}
				}

				if (remove != null) {
					linkConfigs.remove(remove);
				}
			} catch (Exception ex) {
			}

		}
	}

	/**
	 * Fires the given Quotekey to all given listeners.
	 * 
	 * @param listenerIds
	 *            the ids
	 */
	public void fireLinkableListeners(IQuoteKey key, List listenerIds) {

		for (String id : (List<String>) listenerIds) {
			// The null check comes before the lookup, because a null key would make the Hashtable
			// throw.
			if (id != null) {
				IQuoteKeyLinkListener listener = (IQuoteKeyLinkListener) getQuoteKeyLinkableByUniqueId(id);
				if (listener != null) {
					// One failing listener is logged without stopping delivery to the rest.
					try {
						listener.quoteKeyChanged(key);
					} catch (Exception ex) {
						logger.log(1, ex);
					}
				}
			}
		}
	}

	/**
	 * Whether the given listener is linked to the given source.
	 * 
	 * @param source
	 *            the source
	 * @param listener
	 *            the listener
	 * 
	 * @return the result
	 */
	public boolean isLinked(IQuoteKeyLinkSource source, IQuoteKeyLinkListener listener) {
		// Only the source's list is checked, not the listener's list of sources.
		return source.getQuoteKeyListenersIds().contains(listener.getQuoteKeyLinkableUniqueId());
	}

	/**
	 * Creates a quotekey source and listener.
	 * 
	 * @see QuoteKeyLinkSourceAndListener
	 */
	public IQuoteKeyLinkSourceAndListener createQuoteKeyLinkSourceAndListener() {
		return new QuoteKeyLinkSourceAndListener();
	}

	/**
	 * Creates a quotekey source.
	 * 
	 * @see QuoteKeyLinkSource
	 */
	public IQuoteKeyLinkSource createQuoteKeyLinkSource() {
		return new QuoteKeyLinkSource();
	}

	/**
	 * Creates a quotekey listener.
	 * 
	 * @see QuoteKeyLinkListener
	 */
	public IQuoteKeyLinkListener createQuoteKeyLinkListener() {
		return new QuoteKeyLinkListener();
	}

	/**
	 * Resets the service (unregisters all linkables).
	 */
	public void reset() {
		// The ids stored inside linkables are left untouched, so links still listed there refer to
		// unregistered ids.
		linkablesById.clear();
		linkConfigs.clear();
	}

	/**
	 * A link configuration read from XML: the saved id, the saved source and listener ids, and the current unique id
	 * of the linkable it was read for.
	 */
	private class LinkConfig {

		String ownerId = null;
		List sourceIds = null;
		List listenerIds = null;
		/**
		 * This is the linkable's unique id at read time, compared against current ids in later
		 * lookups.
		 */
		Object linkableId;

		/**
		 * Constructor
		 * 
		 * @param ownerId
		 * @param sourceIds
		 * @param listenerIds
		 * @param pLinkableId
		 */
		LinkConfig(String ownerId, List sourceIds, List listenerIds, Object pLinkableId) {
			this.ownerId = ownerId;
			this.sourceIds = sourceIds;
			this.listenerIds = listenerIds;

			this.linkableId = pLinkableId;
		}

		public String getOwnerId() {
			return ownerId;
		}

		public List getSourceIds() {
			return sourceIds;
		}

		public List getListenerIds() {
			return listenerIds;
		}

		public Object getLinkableId() {
			return linkableId;
		}

	}
}
