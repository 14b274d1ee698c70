/*
 * Distinct String setting type whose constructor passes the path to AbstractSetting.
 */
package com.brataza.service.core.settings;

public class BmPropertiesDirectory extends AbstractSetting<String> {

	public BmPropertiesDirectory(String path) {
		super(path);
	}
}
