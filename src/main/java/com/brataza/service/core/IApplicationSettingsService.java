/*
 * Stores application settings keyed by their Class, and lets listeners watch chosen keys.
 */
package com.brataza.service.core;

import com.brataza.service.core.settings.AbstractSetting;

public interface IApplicationSettingsService {
	<T> void set(Class<T> key, T setting) throws Exception;
	<T> T get(Class<T> key);
	
	/**
	 * The varargs classes name the keys to watch; the returned registration is the only handle for
	 * removing the listener later.
	 */
	IApplicationSettingsRegistration addListener(IApplicationSettingsListener listener, Class< ? >... classes);

	<Y, T extends AbstractSetting<Y>> Y getValue(Class<T> tSetting);

	<Y, T extends AbstractSetting<Y>> void setValue(Class<T> tSetting, Y value);
}
