/*
 * Marks each non-null alert limit handed in as audible for the inherited resource, and reports
 * true for every alert, null included.
 */
package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.service.bm.marketdata.push.alerts.IAlertLimit;

/**
 * Makes every processed alert limit audible.
 * 
 */
public class SetAlertsAudibleAction extends ProcessAlertsAction {

	public boolean processAlertLimit(IAlertLimit alert) {
		if (alert != null) {
			alert.setAudible(resource, true);
		}
		return true;
	}

}
