/*
 * Checked exception from the load methods of IAlert and IAlertLimit, carrying the int index of the
 * attribute that failed.
 */
package com.brataza.service.bm.marketdata.push.alerts;

public class AlertConfigurationException extends Exception {
	int attributeIndex;

	public AlertConfigurationException(int attributeIndex, String message) {
		super(message);
		this.attributeIndex = attributeIndex;
	}

	public AlertConfigurationException(int attributeIndex) {
		this.attributeIndex = attributeIndex;
	}

	public int getAttributeIndex() {
		return attributeIndex;
	}

}
