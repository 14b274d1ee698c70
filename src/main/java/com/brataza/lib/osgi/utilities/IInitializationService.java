package com.brataza.lib.osgi.utilities;

/**
 * Marks this service as initializing service.
 */
public interface IInitializationService {

}
