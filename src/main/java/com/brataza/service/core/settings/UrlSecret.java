/*
 * Distinct String setting type that hands its value to AbstractSetting unchanged.
 */
package com.brataza.service.core.settings;

public class UrlSecret extends AbstractSetting<String> {
	public UrlSecret(String urlSecret) {
		super(urlSecret);
	}
}
