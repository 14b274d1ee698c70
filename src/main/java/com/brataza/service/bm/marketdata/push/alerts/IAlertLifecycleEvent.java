/*
 * Reports an alert created (0) or deleted (1), together with the source that caused it.
 */
package com.brataza.service.bm.marketdata.push.alerts;

public interface IAlertLifecycleEvent {

	Object getSource();

	IAlert getAlert();

	int getLifecycleState();
	public static final int ALERT_CREATED = 0;
	public static final int ALERT_DELETED = 1;
}
