package com.brataza.brokerage.startrader.gui.actions;

import com.brataza.service.bm.marketdata.push.alerts.IAlertLimit;

/**
 * Implements the functionality to suppress playing sound, for all Alerts
 */
public class MuteAlertsAction extends ProcessAlertsAction{

	@Override
	public boolean processAlertLimit(IAlertLimit alertLimit) {
		// Null limits are skipped, and true is returned either way.
		if (alertLimit != null){
			alertLimit.setAudible(resource, false);
		}
		return true;
	}


}
