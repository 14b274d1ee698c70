/*
 * Exposes the selected alert limits as a raw Collection, plus their count.
 */
package com.brataza.service.bm.marketdata.push.alerts;

import java.util.Collection;

public interface IAlertResource {

	public Collection getSelectedAlertLimits();

	public int getNumberOfSelectedAlertLimits();
	
}
