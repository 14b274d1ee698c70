/*
 * Distinct String setting type that passes its path to AbstractSetting unchanged.
 */
package com.brataza.service.core.settings;

public class PredefinedOrdersPath extends AbstractSetting<String> {
	public PredefinedOrdersPath(String path) {
		super(path);
	}
}
