/*
 * Marker subtype of IAlertEntry; it declares no members, so only its type tells it apart.
 */
package com.brataza.service.bm.marketdata.push.alerts;

public interface IChartAlertEntry extends IAlertEntry {

}
