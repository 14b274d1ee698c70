package com.is_teledata.mdg.push;

/**
 * Stands in for PushCallback of the outside market-data client library, which can't be had here.
 * Receives the data of a subscription: first its full image, then each change the server pushes.
 */
public interface PushCallback
{
    public void callback(PushObject pushObject, Subscription subscription);
}
