/*
 * Settings object for a configuration page.
 */
package com.brataza.service.core;

public interface IConfigurationSettings {

	/**
	 * Reports whether the settings have been changed.
	 */
	boolean isChanged();

}
