package com.is_teledata.mdg.push;

/**
 * Stands in for Subscription of the outside market-data client library, which can't be had here.
 * One request whose data the server keeps pushing to the callback while a session holds it.
 */
public class Subscription
{
    final String request;
    final PushCallback callback;
    /** given by the session when it subscribes */
    int id;
    /** the current values, from the image on; only the session's reader thread changes them */
    PushObject current;

    public Subscription(String request, PushCallback callback)
    {
        this.request = request;
        this.callback = callback;
    }
}
