/*
 * Opaque token with no methods; its only use is to be passed back to removeConfigurationListener.
 */
package com.brataza.service.core;

public interface IConfigurationListenerHandle {

}
