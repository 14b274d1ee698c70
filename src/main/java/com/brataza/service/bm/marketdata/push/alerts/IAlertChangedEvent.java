/*
 * Read-only view of one attribute change, passed to alertAttributeChanged callbacks.
 */
package com.brataza.service.bm.marketdata.push.alerts;

public interface IAlertChangedEvent {

	Integer getDirection();

	Object getChangedIndex();

	IAlert getAlert();
	
	Integer getAlertLimitState();

	Object getSource();

}
