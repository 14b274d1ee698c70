package com.brataza.service.bm.marketdata.quotekeylinks;

import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;

import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Interface providing global access to the link manager between
 * components.
 * <p>
 * Linkables are registered using {@link #registerLinkable(IQuoteKeyLinkable)}.
 */
public interface IQuotekeyLinksManager {

    /**
     * Creates a new quote key link source.
     *
     * @return the created quote key link source
     */
    public IQuoteKeyLinkSource createQuoteKeyLinkSource();

    /**
     * Creates a new quote key link listener.
     *
     * @return the created quote key link listener
     */
    public IQuoteKeyLinkListener createQuoteKeyLinkListener();

    /**
     * Creates a new quote key link source and listener.
     *
     * @return the created quote key link source and listener
     */
    public IQuoteKeyLinkSourceAndListener createQuoteKeyLinkSourceAndListener();

    /**
     * Returns an IQuoteKeyLinkable object registered by it's id.
     *
     * @param id the unique IQuoteKeyLinkable's id
     * @return the IQuoteKeyLinkable with this id, or null if it does not exist
     */
    public IQuoteKeyLinkable getQuoteKeyLinkableByUniqueId(String id);

    /**
     * Registers a linkable at this manager.
     *
     * @param linkable the linkable to register
     */
    public void registerLinkable(IQuoteKeyLinkable linkable);

    /**
     * Removes a linkable from this manager.
     *
     * @param linkable the linkable to unregister
     */
    public void unregisterLinkable(IQuoteKeyLinkable linkable);

    /**
     * Saves the link configuration of the given linkable.
     *
     * @param linkable
     * @param configDocument the document used to create the configuration nodes
     * @param event_root_node
     * @param changeOppositeSourcesTooKeepThemDeclared
     */
    public void saveLinkableConfiguration(IQuoteKeyLinkable linkable, Document configDocument, Element event_root_node, boolean changeOppositeSourcesTooKeepThemDeclared);

    /**
     * Saves the link configuration of the given linkable.
     *
     * @param linkable
     * @param configDocument
     * @param event_root_node
     */
    public void saveLinkableConfiguration(IQuoteKeyLinkable linkable, Document configDocument, Element event_root_node);

    /**
     * Reads the link configuration of the given linkable.
     *
     * @param linkable
     * @param node
     */
    public void readLinkableConfiguration(IQuoteKeyLinkable linkable, Element node);

    /**
     * Forwards the supplied quote key to each link listener which is contained
     * in the listeners list.
     *
     * @param key       the quote key fired by the source
     * @param listeners the list of link listener ids to fire to
     */
    public void fireLinkableListeners(IQuoteKey key, List listeners);

    /**
     * Returns true when the source is
     * linked with the listener at the moment.
     *
     * @param source   the linkable source
     * @param listener the linkable listener
     * @return true if it is linked, false otherwise
     */
    public boolean isLinked(IQuoteKeyLinkSource source, IQuoteKeyLinkListener listener);

    /**
     * Links the given linkable source to the given linkable listener.
     *
     * @param source   the linkable source
     * @param listener the linkable listener
     */
    public void link(IQuoteKeyLinkSource source, IQuoteKeyLinkListener listener);

    /**
     * Convenience method to break the link between a
     * linkable source and a linkable listener.
     *
     * @param source   the linkable source
     * @param listener the linkable listener
     */
    public void unlink(IQuoteKeyLinkSource source, IQuoteKeyLinkListener listener);


    /**
     * Convenience method to break all links for the given
     * link listener.
     *
     * @param listener the linkable listener
     */
    public void unlink(IQuoteKeyLinkListener listener);

    /**
     * Removes all links of the given source.
     *
     * @param source the linkable source
     */
    public void unlink(IQuoteKeyLinkSource source);


    /**
     * Unlike the unlink overloads, this takes no source or listener, so it acts on the manager as
     * a whole rather than on a single linkable.
     */
    public void reset();
}
