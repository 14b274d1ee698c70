package com.brataza.service.bm.marketdata.quotekeylinks;

/**
 * Interface to represent a component that can be linked to another
 * component using the {@link IQuotekeyLinksManager}.
 */
public interface IQuoteKeyLinkable {

    /**
     * Every linkable has its own unique id which can
     * help to identify it for the Link manager.
     *
     * @return the uniqueid of this linkable
     */
    public String getQuoteKeyLinkableUniqueId();

    /**
     * Sets a new unique ID.
     *
     * @param uniqueid the new id to assign
     */
    public void setQuoteKeyLinkableUniqueId(String uniqueid);

    /**
     * Called when the links of this linkable have changed.
     */
    public void linkedStateChanged();
}
