package com.brataza.lib.osgi.utilities;

/**
 * Marker interface for service references.
 */
public interface IServiceReference {

}
