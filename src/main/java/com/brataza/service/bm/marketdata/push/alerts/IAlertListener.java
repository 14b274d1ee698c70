/*
 * Callbacks for alert triggers and attribute changes, each receiving an event object.
 */
package com.brataza.service.bm.marketdata.push.alerts;

public interface IAlertListener {

	void alertTriggered(IAlertEvent event);

	void alertAttributeChanged(IAlertChangedEvent event);

}
