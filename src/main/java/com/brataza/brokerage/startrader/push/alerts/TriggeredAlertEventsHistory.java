package com.brataza.brokerage.startrader.push.alerts;

import com.brataza.service.bm.marketdata.push.alerts.IAlert;
import com.brataza.service.bm.marketdata.push.alerts.IAlertChangedEvent;
import com.brataza.service.bm.marketdata.push.alerts.IAlertEntry;
import com.brataza.service.bm.marketdata.push.alerts.IAlertEvent;
import com.brataza.service.bm.marketdata.push.alerts.IAlertKey;
import com.brataza.service.bm.marketdata.push.alerts.IAlertLifecycleEvent;
import com.brataza.service.bm.marketdata.push.alerts.IAlertListener;
import com.brataza.service.bm.marketdata.push.alerts.ILifecycleListener;
import com.brataza.service.bm.marketdata.push.alerts.ITriggeredAlertEventsHistory;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.util.InsertionVector;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Observable;

/**
 * A class which maintains the information about triggered alerts. This can be useful
 * for internal processing as well as for the GUI.
 */
public class TriggeredAlertEventsHistory extends Observable implements ILifecycleListener, IAlertListener, ITriggeredAlertEventsHistory {

    /** The data holder for the triggered events */
    InsertionVector alertEvents = new InsertionVector();
    /**
     * Holds the newest event per alert key (direction, security code, exchange). A newer event
     * replaces the older one here, while the older one stays in alertEvents.
     */
    HashMap eventsByKey = new HashMap();

    /** Flag for whether this history object is in 'active' mode; it is not consulted
      * when notifying observers.
      */
    private boolean notificationsEnabled = true;

    /** Flag set by <code>suspendNotifications</code>; it is not consulted when
      * notifying observers. */
    private boolean notificationsSuspended = false;


    /**
     * Saves an alert event inside a managed vector. The element will be saved in a
     * synchronized block.
     */
    protected void addAlertEvent(IAlertEvent event) {
        // the element is entered at the beginning of the vector structure
        // this way the order of the above found elements is certain
        synchronized (alertEvents) {
            // The newest event is at index 0, so getAlertEvent(0) returns the latest one.
            alertEvents.insertElementAt(event, 0);
            // This map is an unsynchronized HashMap, so it is updated under the alertEvents lock.
            eventsByKey.put(keyFor(event), event);
        }

        // Observers are notified on the calling thread. Neither notification flag is checked.
        hasBeenModified();
    }

    /**
     * Removes all alert event information from the internal history.
     */
    protected synchronized void removeAllAlertEvents() {
        synchronized (alertEvents) {
            alertEvents.clear();
            eventsByKey.clear();
        }
        hasBeenModified();
    }

    private IAlertKey keyFor(IAlertEvent evt) {
        IQuoteKey quoteKey = evt.getAlert().getQuoteKey();
        Integer direction = evt.getDirection();
        // The direction is part of the key, so the HIGH and LOW events of one quote are tracked
        // separately.
        return new AlertKey(direction, quoteKey.getSecurityCodeObject().getSecurityCode(), quoteKey.getStockExchange());
    }


    /**
     * Try to get the event at the given position inside the event vector.
     *
     * @param index The position to request an event from.
     * @return The IAlertEvent at the given position.
     */
    public IAlertEvent getAlertEvent(int index) {
        return (IAlertEvent) alertEvents.get(index);
    }

    /**
     * Try to get a specific alert event by its identification key.
     */
    protected IAlertEvent getAlertEvent(IAlertKey key) {
        synchronized (alertEvents) {
            return (IAlertEvent)eventsByKey.get(key);
        }
    }


    /**
     * IChart entries go into the vector only, never into eventsByKey, so deactivateEvent never
     * affects them.
     */
    protected void addIChartAlert(IAlertEntry entry){
        // insert new alert event into the new structure
        synchronized (alertEvents) {
            alertEvents.insertElementAt(entry, 0);
        }
        hasBeenModified();
    }

    protected IAlertEntry getIChartEntry(Object key){
        synchronized (alertEvents) {
            int index = alertEvents.size();
            // Scanning from the last index down to 0 goes from oldest to newest, so the oldest
            // match is returned. Matching calls equals on each stored element with the key,
            // including on IAlertEvent elements.
            while (--index >= 0) {
                if (alertEvents.get(index).equals(key)) {
                    return (IAlertEntry) alertEvents.get(index);
                }
            }
        }
        return null;
    }

    protected IAlertEntry removeIChartEntry(Object key){
        IAlertEntry del;
        synchronized (alertEvents) {
            int index = alertEvents.size();
            while (--index >= 0) {
                if (alertEvents.get(index).equals(key)) {
                    del = (IAlertEntry) alertEvents.get(index);
                    alertEvents.remove(index);
                    // Observers are notified while the alertEvents lock is still held.
                    hasBeenModified();
                    return del;
                }
            }
        }
        return null;
    }

    public Iterator getIterator() {
        return alertEvents.iterator();
    }


    /**
     * @return The size of the internal vector - for internal reference only
     */
    public int getSize() {
        return alertEvents.size();
    }


    /**
     * Informs listeners about having changed the vector internally.
     */
    public void hasBeenModified() {
        // setChanged is needed because Observable.notifyObservers does nothing unless the changed
        // flag is set.
        setChanged();
        notifyObservers();
    }


    /**
     * Records whether notifications about changes to the alert information should be suspended.
     */
    public void suspendNotifications(boolean doSuspend) {
        notificationsSuspended = doSuspend;
    }


    /**
     * lifecycleChanged
     *
     * @param evt IAlertLifecycleEvent
     */
	@Override
	public void lifecycleChanged(IAlertLifecycleEvent evt) {
        // On close, both directions are deactivated. On create, the history listens to the alert
        // so that limit changes can deactivate its events.
        if (evt.getLifecycleState() == IAlertLifecycleEvent.ALERT_DELETED) {
            IQuoteKey quoteKey = evt.getAlert().getQuoteKey();
            deactivateEvent( new AlertKey(IAlert.LOW, quoteKey.getSecurityCodeObject().getSecurityCode(), quoteKey.getStockExchange()));
            deactivateEvent( new AlertKey(IAlert.HIGH, quoteKey.getSecurityCodeObject().getSecurityCode(), quoteKey.getStockExchange()));

        } else if (evt.getLifecycleState() == IAlertLifecycleEvent.ALERT_CREATED) {
            // react when minValue, maxValue or stopLimit changed.
            evt.getAlert().addAlertListener(this);
        }

	}


	//**** IAlertListener


	/**
	 * alertAttributeChanged
	 *
	 * @param evt IAlertChangedEvent
	 */
	@Override
	public void alertAttributeChanged(IAlertChangedEvent evt) {
        // Only limit changes and deletions count. Comment edits are ignored below.
        if(evt.getAlertLimitState() != IAlert.ALERT_LIMIT_CHANGED &&
            evt.getAlertLimitState() != IAlert.ALERT_LIMIT_DELETED )
            return;
        if( evt.getChangedIndex() == IAlert.COMMENT_CHANGE )
            return;

        IQuoteKey quoteKey = evt.getAlert().getQuoteKey();
        deactivateEvent( new AlertKey(evt.getDirection(), quoteKey.getSecurityCodeObject().getSecurityCode(), quoteKey.getStockExchange()));
	}


    /**
     * A given alert triggered an alert event. We want to add that one to our history,
     * and inform our observers about it.
     *
     * @param evt The appeared alert event
     */
    @Override
    public void alertTriggered(IAlertEvent evt) {
        addAlertEvent( evt );
    }

    private void deactivateEvent( IAlertKey alertKey) {
        IAlertEvent oldEvent;
        synchronized (alertEvents) {
            oldEvent = getAlertEvent( alertKey );
            // The key is removed even when no event was found, so lookups return null until the
            // alert triggers again.
            eventsByKey.remove(alertKey);
        }

        if (oldEvent != null) {
            oldEvent.setAlertActive(false);

            // The event's active flag is cleared either way. Observers are told only if the event
            // is still listed in the vector.
            if( alertEvents.indexOf(oldEvent) >= 0 ) {
                hasBeenModified();
            }
        }
    }


}
