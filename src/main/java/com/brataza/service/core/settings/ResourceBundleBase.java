/*
 * Distinct String setting type that passes its path to AbstractSetting unchanged.
 */
package com.brataza.service.core.settings;

public class ResourceBundleBase extends AbstractSetting<String> {
	public ResourceBundleBase(String path) {
		super(path);
	}
}
