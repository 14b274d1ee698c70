package com.is_teledata.mdg;

/**
 * Stands in for XidCallback of the outside market-data client library, which can't be had here.
 * Called by a session whose auth id is about to expire, so that the owner can fetch a new one and
 * hand it to the session.
 */
public interface XidCallback
{
    public void getNewXid(MDGSession session);
}
