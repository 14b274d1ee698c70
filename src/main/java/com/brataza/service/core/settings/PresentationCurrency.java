/*
 * Distinct String setting type that hands the currency code to AbstractSetting.
 */
package com.brataza.service.core.settings;

public class PresentationCurrency extends AbstractSetting<String> {
	public PresentationCurrency(String currencyCode) {
		super(currencyCode);
	}
}
