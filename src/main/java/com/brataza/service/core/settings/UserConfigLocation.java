/*
 * Distinct String setting type that passes the location to AbstractSetting unchanged.
 */
package com.brataza.service.core.settings;

public class UserConfigLocation extends AbstractSetting<String> {
	public UserConfigLocation(String location) {
		super(location);
	}
}
