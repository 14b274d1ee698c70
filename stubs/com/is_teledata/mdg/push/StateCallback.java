package com.is_teledata.mdg.push;

/**
 * Stands in for StateCallback of the outside market-data client library, which can't be had here.
 * Told about every state change of a push session.
 */
public interface StateCallback
{
    public void callback(PushSession session, SessionState state);
}
