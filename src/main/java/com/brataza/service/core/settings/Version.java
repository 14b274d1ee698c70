/*
 * Distinct String setting type that hands the version text to AbstractSetting.
 */
package com.brataza.service.core.settings;

public class Version extends AbstractSetting<String> {
	public Version(String version) {
		super(version);
	}
}
