package com.brataza.service.com;

import com.brataza.service.com.backend.requests.IConnectionConfiguration;

/**
 * Holds all configuration data using by service for setting itself up.
 */
public interface IRequestServiceConfiguration extends IConnectionConfiguration {

    /**
     * If set HTTPS posts will be compressed.
     */
    public boolean useCompression();

    /**
     * Gives the language code. Defines what aspects of business knowledge will be accessible.
     */
    public abstract String getLanguageCode();
    
}
