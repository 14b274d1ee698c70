package com.brataza.service.com;

/**
 * Callback pattern interface.
 * Gets informed about the changes of a specific communication service.
 */
public interface IServiceStateListener {

    /**
     * Is called if state of service changes.
     * The states of service are not guaranteed by this notification method,
     * so do not at compare them to the state of some connected object!
     */
    public void serviceStateChanged(IRequestService service, ServiceState state);

}
