package com.brataza.service.com.fepush;

/**
 * Any front end push service we create for communication has to implement this interface.
 * Representing a front end push service we are communicating with and a push we can send to it.
 */
public interface IFEPushService<T> {

    /**
     * Gets service id. Is unique.
     * Has to correspond to server committed services for successfully receiving replies.
     */
     public Integer getServiceId();

    /**
     * Gets the name of the service.
     */
    public String getServiceName();

    /**
     * Forces a push of this service.
     *
     * @param description Description of the forced push.
     */
    public void forcePush(String description);

    /**
     * Removes a queued push listener here.
     * Does nothing, if it has not been added as listener earlier by one of the addXXListener methods.
     *
     * @param listener Queued listener to remove.
     */
    public void removeQueuedPushListener(IFEPushListener<T> listener);
}
