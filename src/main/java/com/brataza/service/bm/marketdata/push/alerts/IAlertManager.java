/*
 * Contract for the registry of alerts keyed by IQuoteKey. It creates, adds, looks up and closes
 * alerts, and registers alert and lifecycle listeners either globally or per key. It also keeps a
 * history of triggered events and chart entries stored by Object key, saves its state, and accepts
 * java.util.Observer instances.
 */
package com.brataza.service.bm.marketdata.push.alerts;

import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.clientcore.csvalues.ICSAlertState;

import java.util.List;
import java.util.Observer;

public interface IAlertManager {

	void save();

	void clearTriggeredAlertEvents();

	void addObserver(Observer o);

	void closeAlert(Object role, IQuoteKey quoteKey, Integer reason);

	void fireAlertCreated(Object source, IAlert alert, IQuoteKey key);

	void addAlert(IAlert alert, IQuoteKey quoteKey);

	void addLifecycleListener(IQuoteKey quoteKey, ILifecycleListener listener);

	void addAlertListener(IAlertListener listener);

	/**
	 * Returns a raw List, so element types are unchecked; each key has to be cast when used.
	 */
	List getAlertsKeys();

	ITriggeredAlertEventsHistory getTriggeredAlertEvents();

	IAlertEntry getIChartEntry(Object key);

	void removeLifecycleListener(IQuoteKey quoteKey, ILifecycleListener listener);

	IAlertEntry createATAlertEntry(IAlertEvent event);

	IAlert getAlert(IQuoteKey quotekey);

	void addLifecycleListener(ILifecycleListener listener);

	void removeIChartEntry(Object key);

	void closeAlert(Object source, IAlert alert, Integer reason);

	IAlert createAlert(Object role, IQuoteKey key);

	Integer convert(Object source);

	ICSAlertState getAlertState(int alertAttributeIndex);

	void addIChartAlert(IAlertEntry entry);

	/**
	 * A dotted path rather than a single tag name, unlike IAlert's tag constants.
	 */
	public static final String ALERTS_TAG = "configuration.alerts.ROWSET";
	
}
