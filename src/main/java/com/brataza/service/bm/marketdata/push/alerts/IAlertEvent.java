/*
 * One triggered alert with its trigger value, time and direction; setAlertActive is its only
 * mutator.
 */
package com.brataza.service.bm.marketdata.push.alerts;

import com.brataza.service.core.clientcore.csvalues.ICSValue;

public interface IAlertEvent {

	IAlert getAlert();

	boolean isAlertActive();

	ICSValue getTrigger();

	ICSValue getTriggerTime();

	Integer getDirection();

	void setAlertActive(boolean isActive);

}
