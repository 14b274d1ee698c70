package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.service.bm.marketdata.push.alerts.IAlertLimit;

/**
 * Activates a alert.
 * 
 */
public class ActivateAlertsAction extends ProcessAlertsAction {

	/**
	 * Activates the alert limit.
	 * @param alert_ The alert limit
	 * @return boolean
	 */
	public boolean processAlertLimit(IAlertLimit alert_) {
		// A null alert is skipped but still reported as processed, so this always returns true.
		if (alert_ != null)
			alert_.setActive(this.resource, true);
		return true;
	}
}
