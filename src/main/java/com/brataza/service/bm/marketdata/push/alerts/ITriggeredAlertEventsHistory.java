/*
 * Stores triggered alert events, readable by index or raw Iterator. It declares the same trigger,
 * change and lifecycle callbacks as the listener interfaces without extending them.
 */
package com.brataza.service.bm.marketdata.push.alerts;

import java.util.Iterator;

public interface ITriggeredAlertEventsHistory {

	void hasBeenModified();

	void alertAttributeChanged(IAlertChangedEvent event);

	int getSize();

	Iterator getIterator();

	void lifecycleChanged(IAlertLifecycleEvent event);

	IAlertEvent getAlertEvent(int index);

	void alertTriggered(IAlertEvent alertEvent);

	void suspendNotifications(boolean lock);

}
