package com.brataza.lib.osgi.utilities;

/**
 * Provides the methods to activate and deactivate a service.
 */
public interface IServiceListener {

    /**
     * This method is called if all services that this service needs are loaded.
     */
    void activate();

    /**
     * This method is called if any service that this service needs is not available.
     */
    void deactivate();
}
