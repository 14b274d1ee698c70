/*
 * Distinct String setting type keeping the build number as text in AbstractSetting.
 */
package com.brataza.service.core.settings;

public class VersionBuildNumber extends AbstractSetting<String> {
	public VersionBuildNumber(String number) {
		super(number);
	}
}
