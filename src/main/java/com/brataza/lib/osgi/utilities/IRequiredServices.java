package com.brataza.lib.osgi.utilities;

/**
 * Marks a class that contains all services that this class needs.
 */
public interface IRequiredServices {

    /**
     * Returns all services that are needed by this object.
     * 
     * @return the required services
     */
    Class<?>[] getRequiredServices();

}
