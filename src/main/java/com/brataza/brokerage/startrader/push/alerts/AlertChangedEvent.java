package com.brataza.brokerage.startrader.push.alerts;

import com.brataza.service.bm.marketdata.push.alerts.IAlert;
import com.brataza.service.bm.marketdata.push.alerts.IAlertChangedEvent;

import java.util.Collection;

/**
 * Helper class to implement the IAlertChangedEvent interface.
 */
public class AlertChangedEvent implements IAlertChangedEvent {
	/**
	 * changedIndex holds either one Integer or a Collection of Integers, depending on the
	 * constructor used.
	 */
	IAlert alert;
	Object changedIndex;
	Integer direction;
  Object source;

  /**
   *
   * @param source
   * @param alert
   * @param direction must be one of IAlert.LOW or IAlert.HIGH.
   * @param changedIndex index of value which has changed.
   */
	public AlertChangedEvent(Object source, IAlert alert, Integer direction, Integer changedIndex) {
		this.source = source;
    this.alert = alert;
		this.direction = direction;
    this.changedIndex = changedIndex;
	}

  /**
   *
   * @param source
   * @param alert
   * @param direction must be one of IAlert.LOW or IAlert.HIGH.
   * @param changedIndex indices of values which have changed.
   */
	public AlertChangedEvent(Object source, IAlert alert, Integer direction, Collection changedIndex) {
		this.source = source;
    this.alert = alert;
    this.direction = direction;
    // The collection is stored as given, so later changes to it show up in this event.
    this.changedIndex = changedIndex;
	}

	/**
	 * Return the changed attributes. The elements of a collection are
   * java.lang.Integer objects with values as defined in IAlertEntry.
   * @return the index of the changed value or a collection of indices.
   * @see IAlertEntry
	 * @see IAlert#isCollectingChanges
	 */
   public Object getChangedIndex() {
 		return changedIndex;
   }

	/**
   * Return the IAlert which has changed.
   * @return IAlert which has changed.
	 * @see IAlert 
	 */
  public IAlert getAlert() {
  	return alert;
  }
	/**
   * @return direction must be one of IAlert.LOW or IAlert.HIGH.
	 * @see IAlert
	 */
  public Integer getDirection() {
  	return direction;
  }
	/**
   * Return the state of the alert limit at some specified direction.
   * @return state of the alert limit.
   * @see IAlert
	 * @see IAlertLimit
	 */
  public Integer getAlertLimitState() {
  	// Always reports a plain change. Subclasses such as Alert.PendingChanges override this to
  	// report creation.
  	return IAlert.ALERT_LIMIT_CHANGED;
  }

  public Object getSource() {
    return source;
  }
}
