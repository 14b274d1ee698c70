/*
 * Callback that receives a changed application setting as a Class key and its new value.
 */
package com.brataza.service.core;

public interface IApplicationSettingsListener {

	/**
	 * The value arrives untyped as Object, so the listener must cast it to match the key. The
	 * method may throw any checked Exception.
	 */
	void valueChanged(Class< ? > key, Object value) throws Exception;

}
