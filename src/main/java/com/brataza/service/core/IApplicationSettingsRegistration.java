/*
 * Handle returned when a settings listener is added; calling unregister on it removes that
 * registration.
 */
package com.brataza.service.core;

public interface IApplicationSettingsRegistration {

	void unregister();

}
