package com.brataza.brokerage.startrader.push.alerts;

import com.brataza.lib.data.logservice.Logger;
import com.brataza.lib.osgi.utilities.OSGiServices;
import com.brataza.service.bm.marketdata.push.IFirstLevel;
import com.brataza.service.bm.marketdata.push.IFirstLevelClockedManager;
import com.brataza.service.bm.marketdata.push.IPushEvent;
import com.brataza.service.bm.marketdata.push.IPushEvents;
import com.brataza.service.bm.marketdata.push.alerts.AlertConfigurationException;
import com.brataza.service.bm.marketdata.push.alerts.IAlert;
import com.brataza.service.bm.marketdata.push.alerts.IAlertChangedEvent;
import com.brataza.service.bm.marketdata.push.alerts.IAlertLimit;
import com.brataza.service.bm.marketdata.push.alerts.IAlertListener;
import com.brataza.service.bm.marketdata.push.alerts.IAlertManager;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKeyFactory;
import com.brataza.service.clientcore.csvalues.ICSAlertLimit;
import com.brataza.service.clientcore.csvalues.ICSAlertState;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.core.clientcore.csvalues.IBigIntCSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValue;
import com.brataza.service.core.clientcore.csvalues.ICSValueFactory;
import com.brataza.service.core.clientcore.csvalues.push.PushCSValue;
import com.brataza.service.core.sound.SoundManager;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * This class represents a collection of high or low alert limits in either orders. The
 * state of an alert is made up of the composition of its two limits.
 */
public class Alert implements IAlert {
  /**
   * Messages are logged under the IAlert class name, not this class.
   */
  static Logger logger = Logger.getLogger(IAlert.class.getName());

  private static final Collection changeKinds = new LinkedList();
  /**
   * Indexed by the sum built in updateAlertState: high adds 1 (inactive) or 2 (active), low adds 4
   * or 8. The largest sum is 2 + 8 = 10, so 11 slots are needed.
   */
  public static final ICSAlertState[] ALERT_STATES = new ICSAlertState[11];

  private PendingChanges highChanges = null;
  private PendingChanges lowChanges = null;
  private IAlertLimit highLimit = null;
  private IAlertLimit lowLimit = null;
  LinkedList alertListeners = null;
  IQuoteKey quoteKey = null;
  IFirstLevel firstLevel = null;
  ICSAlertState alertState = ALERT_STATES[0];

  static {
	  changeKinds.add(IAlert.LIMIT_CHANGE);
	  changeKinds.add(IAlert.ACTIVE_CHANGE);
    // If the factory lookup fails for a slot, the failure is logged and that slot stays null. An
    // alert reaching that state then reports a null alert state.
    for (int i=0; i<ALERT_STATES.length; i++)
      try {
        ALERT_STATES[i] = OSGiServices.get(ICSValueFactory.class).get(ICSAlertState.class, String.valueOf(i));
      } catch (Exception e) {
        logger.log(1, e);
	    }
  }

  /**
   * Creates an alert for a copy of the given key and subscribes to its
   * first level data.
   * @param key must not be null
   */
  Alert(IQuoteKey key) {
    // The key is copied, so later changes to the caller's key do not move this alert.
    this.quoteKey = key.deepCopy();
    this.firstLevel = OSGiServices.get(IFirstLevelClockedManager.class).addFirstLevelListener(quoteKey,this);
  }

  /**
   * Leaves firstLevel, listeners and pending changes null. clone() fills only the key and limits.
   */
  Alert() {} // for clone

  public Alert(Object source, Element element) throws AlertConfigurationException {
    load(source, element);
  }

  public boolean isEmpty() {
    return lowLimit == null && highLimit == null;
  }

  public int countLimits() {
    if (lowLimit == null) {
      if (highLimit == null) {
        return 0;
      } else {
        return 1;
      }
    } else {
      if (highLimit == null) {
        return 1;
      } else {
        return 2;
      }
    }
  }

  /**
	 * Delete the indicated alert limit which can be one of IAlert.LOW or
	 * IAlert.HIGH and notify the listeners of this alert.
	 */
  public synchronized void close(Object source, Integer type) {
    // Asking to delete a LOW or HIGH limit that is already absent is a no-op and fires no event.
    if (LOW.equals(type)) {
	    if (lowLimit == null) return;
	    lowLimit = null;
	  } else if (HIGH.equals(type)) {
      if (highLimit == null) return;
	    highLimit = null;
	  }
    updateAlertState();
    // applyToPending drops any pending changes for this direction on a deleted event. The deletion
    // therefore always reaches listeners at once.
    fireAlertChanged(new AlertLimitDeletedEvent(orSelf(source), this, type));
  }

  private Object orSelf(Object source) {
    return source == null? this : source;
  }

  private void createLowLimit(Object source) {
    lowLimit = new AlertLimit(this, LOW);
    updateAlertState();
    fireAlertChanged(new AlertLimitCreatedEvent(orSelf(source), this, LOW));
  }

  private void createHighLimit(Object source) {
    highLimit = new AlertLimit(this, HIGH);
    updateAlertState();
    fireAlertChanged(new AlertLimitCreatedEvent(orSelf(source), this, HIGH));
  }

  /**
   * With ALL, the high limit is created and announced before the low one.
   */
  private void createLimits(Integer type, Object source) {
	  if (HIGH.equals(type) || ALL.equals(type))
      createHighLimit(source);
    if (LOW.equals(type) || ALL.equals(type))
      createLowLimit(source);
  }
  
  /**
	 * Creates the alert limit of the given direction if necessary and sets the
	 * given attributes. All changes are collected and delivered afterwards.
	 * @param type  must be one of HIGH or LOW; otherwise null is returned.
	 * @param limit
	 * @param active
	 * @param audible
	 * @param sound
	 * @param comment
	 * @param alertType
	 * @return the created or updated alert limit, or null for an invalid type.
	 */
  public synchronized IAlertLimit createOnDemand(Object source, Integer type, String limit, Boolean active, Boolean audible, String sound, String comment, String alertType) {
    // Collecting starts before creation, so the created event and every attribute set below are
    // merged into one event, delivered at the end.
    collectChanges(source, type);
    IAlertLimit alertLimit = getAlertLimit(type);
    if (alertLimit == null) {
      if (LOW.equals(type) || HIGH.equals(type)) {
        createLimits(type, source);
		alertLimit = getAlertLimit(type);
        if (audible != null) {
          alertLimit.setAudible(source, audible);
        } else {
          // A new limit takes the default audible flag when none is given; an existing limit is
          // left unchanged.
          alertLimit.setAudible(source, OSGiServices.get(SoundManager.class).isDefaultAlertSoundActive());
        }
        
        if (sound != null) {
          alertLimit.setSound(source, sound);
        } else {
          if (HIGH.equals(type)) {
			      // Default sound slot 0 is used for high limits and slot 1 for low limits.
			      alertLimit.setSound(source, OSGiServices.get(SoundManager.class).getDefaultSoundName(0));
          } else if (LOW.equals(type)) {
			      alertLimit.setSound(source, OSGiServices.get(SoundManager.class).getDefaultSoundName(1));
          }
        }
      } else {
        // For an invalid type nothing was collected, so this call does nothing. It keeps the
        // collect/deliver pairing intact.
        deliverChanges(type);
		    return null;
      }
    } else {
      if (audible != null)
        alertLimit.setAudible(source, audible);
	  if (sound != null)
        alertLimit.setSound(source, sound);
    }
    // The limit value is always applied, even when it is null, unlike the optional attributes.
    alertLimit.setLimit(source, limit);
	  if (active != null)
      alertLimit.setActive(source, active.booleanValue());
	  if (comment != null)
	    alertLimit.setComment(source, comment);
    if (alertType != null)
      alertLimit.setAlertType(source, alertType);
    deliverChanges(type);
	  return alertLimit;
  }

  /**
	 * Initially stores a PendingChanges instance and on further invocations
	 * does nothing.
	 * Collects all changed data and deliver that afterwards instead of
	 * delivering every single attribute change immediately.
	 * Must always be followed by a call of deliverChanges(type);
	 */
  public synchronized void collectChanges(Object source, Integer type) {
    // Nested calls keep the first PendingChanges and its source. Types other than HIGH or LOW
    // collect nothing.
    if (isCollectingChanges(type)) return;

    if (HIGH.equals(type))
      highChanges = new PendingChanges(source, HIGH);
    else if (LOW.equals(type))
      lowChanges = new PendingChanges(source, LOW);
  }

  /**
	 * Deliver the collected changes and reset the delivered PendingChanges instance.
	 * Call always after a command collectChanges(type);
	 * @param type  must be one of HIGH or LOW; otherwise nothing is done.
	 */
  public synchronized void deliverChanges(Integer type) {
    if (!isCollectingChanges(type)) return;

	  PendingChanges changes = null;

    // The field is cleared before notifying, so listeners see this direction as not collecting and
    // their own changes fire directly.
    if (HIGH.equals(type)) {
      changes = highChanges;
      highChanges = null;
      
    } else	if (LOW.equals(type)) {
      changes = lowChanges;
      lowChanges = null;
    }
    if (changes != null)
      notifyListeners(changes);
  }

  /**
   * Only HIGH and LOW can collect. ALL and null always give false.
   */
  public boolean isCollectingChanges(Integer type) {
    if (HIGH.equals(type))
      return highChanges != null;
    else if (LOW.equals(type))
      return lowChanges != null;
    else
      return false;
  }

  /**
	 * Return the low alert limit.
	 */
  public IAlertLimit getLow() {
    return lowLimit;
  }

  /**
	 * Return the high alert limit.
	 */
  public IAlertLimit getHigh() {
    return highLimit;
  }

  /**
	 * @param type must be one of HIGH, and LOW.
	 * @return corresponding alert limit if it exists. 
	 * @return null if the corresponding alert limit doesn't exist.
	 */
  public IAlertLimit getAlertLimit(Integer type) {
    if (LOW.equals(type))
      return lowLimit;
    else if (HIGH.equals(type))
      return highLimit;
    else
      return null;
  }

  /**
   * return		high alert limit as an ICSValue if it exists.
   * return		null if the high alert limit doesn't exists.
   */
  public ICSAlertLimit getHighLimit() {
    return highLimit == null? null : highLimit.getLimit();
  }

  /**
   * return		low alert limit as an ICSValue if it exists.
   * return		null if the low alert low limit doesn't exists.
   */
  public ICSAlertLimit getLowLimit() {
    return lowLimit == null? null : lowLimit.getLimit();
  }

  /**
   * Duplicates are allowed, and a listener added twice is notified twice. remove drops one
   * occurrence per call.
   */
  public synchronized void addAlertListener(IAlertListener listener) {
    if (alertListeners == null)
      alertListeners = new LinkedList();
    alertListeners.add(listener);
  }

  public synchronized void removeAlertListener(IAlertListener listener) {
    if (alertListeners == null)
      return;
    alertListeners.remove(listener);
  }

	/**
	 * Send a alert event to all listeners.
	 * This will be only done if an alert limit is triggered.
	 * @param value the actual alert limit
	 * @param direction must be  one of IAlert.LOW and IAlert.HIGH.
	 * @param time
	 */
  protected void fireAlert(ICSValue value, ICSValue time, Integer direction) {
    // Trigger events never go through pending changes; they are always sent immediately.
    if (alertListeners == null) return;
		
    AlertEvent event = new AlertEvent(this, value, time, direction);
    for (Iterator listener = alertListeners.iterator(); listener.hasNext();) {
      ((IAlertListener) listener.next()).alertTriggered(event);
    }
  }

  void notifyListeners(IAlertChangedEvent event) {
    if (alertListeners == null) return;

    for (Iterator listener = alertListeners.iterator(); listener.hasNext();) {
      ((IAlertListener) listener.next()).alertAttributeChanged(event);
    }
  }

  /**
   * Returns true when the change was absorbed into a pending event, and false when the caller must
   * notify listeners itself.
   */
  private synchronized boolean applyToPending(Integer type, Integer limitState, Object value) {
    PendingChanges changes = null;
    if (HIGH.equals(type))
      changes = highChanges;
    else if (LOW.equals(type))
      changes = lowChanges;
    if (changes == null) return false;

    if (ALERT_LIMIT_CHANGED.equals(limitState))
      changes.addValues(value);
    else if (ALERT_LIMIT_CREATED.equals(limitState)) {
      changes.setLimitState(ALERT_LIMIT_CREATED);
      changes.addValues(value);
    } else if (ALERT_LIMIT_DELETED.equals(limitState)) {
      if (HIGH.equals(type))
        highChanges = null;
      else
        lowChanges = null;
      return false;
    }

    return true;
  }

	/**
   * Send an alert changed event to all listeners unless the changes of its
   * direction are being collected.
	 */
  protected void fireAlertChanged(IAlertChangedEvent event) {
    if (!applyToPending(event.getDirection(), event.getAlertLimitState(), event.getChangedIndex()))
      notifyListeners(event);
  }

	/**
	 * Delegates to fireAlertChanged(IAlertChangedEvent event).
	 */
  protected void fireAlertChanged(Object source, Integer direction, Collection changes) {
    // With no listeners this returns before applyToPending, so the change is not recorded in a
    // pending event either.
    if (alertListeners == null) return;

    if (!applyToPending(direction, ALERT_LIMIT_CHANGED, changes))
      notifyListeners(new AlertChangedEvent(orSelf(source), this, direction, changes));
  }

	/**
	 * Delegates to fireAlertChanged(IAlertChangedEvent event).
	 */
  protected void fireAlertChanged(Object source, Integer direction, Integer changedIndex) {
    if (alertListeners == null) return;

    if (!applyToPending(direction, ALERT_LIMIT_CHANGED, changedIndex))
      notifyListeners(new AlertChangedEvent(orSelf(source), this, direction, changedIndex));
  }

	/**
   * return quoteKey
   * @return IQuoteKey
   */
  public IQuoteKey getQuoteKey() {
    return quoteKey;
  }

	/**
   * return The name of the security specified by the key data for this alert.
   */
  public ICSSecurityName getSecurityName() {
    return firstLevel == null? null : firstLevel.getShareName();
  }

	/**
   * Is the security specified by this alert an index?
   * @return true if the security specified by the alert is an index; false otherwise.
   */
  public boolean isIndexSecurityType() {
    return firstLevel == null? false : IFirstLevel.INDEX_SECURITY_TYPE.getSystemValue().equals(firstLevel.getIdSecurityType().getSystemValue());
  }

  /**
   * Removes this alert from the listeners of its first level.
   */
  void detachListener() {
    if (null != firstLevel) {
      this.firstLevel.removeFirstLevelListener(this);
    }
  }

	 /**
	   * @return the XML element of this alert, or null if it has no limits
	   * or could not be saved.
	   */
  public Element save(Document document) {
    // Returns null if the key cannot be written or neither limit produces an element. Any
    // exception is logged and also gives null.
    Element element = null;
    try {
       Element keyElement = OSGiServices.get(IQuoteKeyFactory.class).toXml(document, quoteKey);
       if (keyElement == null) return null;
       element = document.createElement("ALERT");
       element.appendChild(keyElement);
       Element high = null;
       Element low = null;
       if (highLimit != null) high = highLimit.save(document);
       if (lowLimit != null) low = lowLimit.save(document);
       if (high == null && low == null) {
         logger.log(2, "Alert for key " + quoteKey.getStockExchange() + ", "
                              + quoteKey.getSecurityCodeObject().getSecurityCode() + " is empty");
         return null;
       }
       // Low is written before high. load() accepts either order.
       if (low != null) element.appendChild(low);
       if (high != null) element.appendChild(high);
       return element;

    } catch (Exception ex) {
		logger.log(1, ex);
    }
    return null;
  }

  /**
   * For each child name, the last matching child wins. The key comes from a ROW child. If there is
   * none, a key already set is kept; otherwise code 1 is thrown. Having no HIGH and no LOW throws
   * code 3. This method neither subscribes to first-level data nor fires events.
   */
  public void load(Object source, Element element) throws AlertConfigurationException {
    Element high = null;
    Element low = null;
    String nodeName;
    NodeList nodes = element.getChildNodes();
    for (int i=0, n=nodes.getLength(); i<n; i++) {
      Node node = nodes.item(i);
      if (node instanceof Element) {
        Element child = (Element) node;
        nodeName = child.getNodeName();
        if ("HIGH".equals(nodeName))
          high = child;
        else if ("LOW".equals(nodeName))
          low = child;
        else if ("ROW".compareTo(child.getNodeName()) == 0) {
          quoteKey = OSGiServices.get(IQuoteKeyFactory.class).fromXml(child);
        }
      }
    }
    if (quoteKey == null) {
      throw new AlertConfigurationException(1, "cannot load QuoteKey");
    }
    if (high == null && low == null) {
      throw new AlertConfigurationException(3, "No high or low limit found for Alert " + quoteKey.getStockExchange() + ", "
                                             + quoteKey.getSecurityCodeObject().getSecurityCode());
    }

    if (high != null) highLimit = new AlertLimit(this, source, high);
    if (low != null) lowLimit = new AlertLimit(this, source, low);
    updateAlertState();
  }

  /**
   * Sets the first level of this alert and notifies the listeners.
   */
  void setFirstLevel(Object source, IFirstLevel firstLevel) {
    this.firstLevel = firstLevel;
    updateAlertState();
    // ALL matches no pending direction, so this event always reaches listeners directly.
    fireAlertChanged(source, ALL, ACTIVE_CHANGE);
  }

  /**
   * Indices 0-2 and 9-11 do not depend on the limit and answer even when it is absent. Unknown
   * indices give null.
   */
  private Object getAttribute(int index, IAlertLimit alertLimit) {
    switch (index) {
      case 0:	return quoteKey == null? null : quoteKey.getSecurityCodeObject().getSecurityCode();
      case 1:	return quoteKey == null? null : quoteKey.getStockExchange();
      case 2:	return firstLevel == null? null : firstLevel.getShareName();
      case 3:	return alertLimit == null? null : alertLimit.getLimit();
      case 4:	return alertLimit == null? null : alertLimit.getDirection();
      case 5:	return alertLimit == null? null : alertLimit.getActive();
      case 6:	return alertLimit == null? null : alertLimit.getAudible();
      case 7:	return alertLimit == null? null : alertLimit.getSound();
      case 8:	return alertLimit == null? null : alertLimit.getComment();
      case 9: return getLastQuote();
      case 10: return getBid();
      case 11: return getAsk();
      case 12: return alertLimit == null? null : alertLimit.getAlertType();
    }
    return null;
  }

  public Object getLowValue(int index) {
    return getAttribute(index, lowLimit);
  }

  public Object getHighValue(int index) {
    return getAttribute(index, highLimit);
  }

	public Object getValue(int index, Integer type) {
		if (LOW.equals(type))
		  return getAttribute(index, lowLimit);
		else if (HIGH.equals(type))
      return getAttribute(index, highLimit);
		else
      return null;
	}

  private void setAttribute(Object source, Object value, int attribute, IAlertLimit alertLimit) {
    if (alertLimit == null) return;

    // value must not be null.
    String s = value.toString();
    switch (attribute) {
		  // Setting a limit value also activates the limit.
		  case 3:	 alertLimit.setLimit(source, s);
                 alertLimit.setActive(source, true);
								 break;
		  case 4:	 Integer direction = null;
                 if (value instanceof Integer)
									 direction = (Integer) value;
        			 else if (value instanceof IBigIntCSValue) {
                 		   direction = OSGiServices.get(IAlertManager.class).convert(value);
                 		 } else
									 logger.log(5, "Alert.setValue(): cannot convert value " + value + " into alert direction");
								 if (direction != null)
                 		 changeDirection(source, alertLimit, direction);
								 break;
      case 5:	 alertLimit.setActive(source, Boolean.valueOf(s).booleanValue());
                 break;
      case 6:	 alertLimit.setAudible(source, Boolean.valueOf(s));
                 break;
      case 7:	 alertLimit.setSound(source, s);
                 break;
      case 8:	 alertLimit.setComment(source, s);
                 break;
      case 12:	 alertLimit.setAlertType(source, s);
                 break;
      default: break;
    }
  }

  /**
   * A limit moves only when the opposite slot is empty; otherwise the request is ignored silently.
   * A moved limit is deactivated, and the event carries the new direction.
   */
  private void changeDirection(Object source, IAlertLimit alertLimit, Integer direction) {
  	Integer currentDirection = alertLimit.getDirection();
  	if (direction.equals(currentDirection)) return;

  	if (LOW.equals(currentDirection)) {
  		if (highLimit != null) return;
			alertLimit.setDirection(HIGH);
			highLimit = alertLimit;
			lowLimit = null;
  	} else if (HIGH.equals(currentDirection)) {
  		if (lowLimit != null) return;
			alertLimit.setDirection(LOW);
			lowLimit = alertLimit;
			highLimit = null;
  	}
    alertLimit.setActive(new Boolean(false));	// deactivate the moved alert limit
		updateAlertState();
    fireAlertChanged(new AlertChangedEvent(orSelf(source), this, direction, DIRECTION_CHANGE));
  }

  public void setLocalizedValue(Object source, Object value, int attribute, Integer type) {
    if (LOW.equals(type)) {
      setAttribute(source, value, attribute, lowLimit);

    } else if (HIGH.equals(type)) {
      setAttribute(source, value, attribute, highLimit);
    }
  }

	/**
	 * Check if any of the alert limits has been triggered.
	 * If some alert limit has been triggered then it is necessary to deactivate it.
	 */
  private synchronized void checkTriggers() {
    // Requires firstLevel to be set. High is checked before low.
    PushCSValue time = firstLevel.getLastTime();
    if (highLimit != null && highLimit.isActive() && highLimit.isTriggered()) {
      // Deactivating first means a limit fires only once until it is reactivated.
      highLimit.setActive(new Boolean(false));
      highLimit.playSound();
      updateAlertState();
      fireAlertChanged(this, HIGH, ACTIVE_CHANGE);
      fireAlert(highLimit.getActualAlertLimit(), time, HIGH);
    }
    if (lowLimit != null && lowLimit.isActive() && lowLimit.isTriggered()) {
      lowLimit.setActive(new Boolean(false));
      lowLimit.playSound();
      updateAlertState();
      fireAlertChanged(this, LOW, ACTIVE_CHANGE);
      fireAlert(lowLimit.getActualAlertLimit(), time, LOW);
    }
  }

  public synchronized void valueChanged(IPushEvent event) {
    // Action 16 is ignored. Only actions 1 and 2 cause a trigger check.
    if (event.isAction(IPushEvents.SECURITY_INFO))
      ; // no check for this action
    else if (event.isAction(IPushEvents.QUOTE) || event.isAction(IPushEvents.BID_ASK))
      checkTriggers();
  }

  public void pushInitialized(Object level) {
    firstLevel = (IFirstLevel) level;
    checkTriggers();
  }

  void updateAlertState() {
    // Example: active high (2) plus inactive low (4) gives state 6. With no limits the state is 0.
    int state = 0;
    if (highLimit != null)
      state += highLimit.isActive()? HIGH_ACTIVE : HIGH_DEFINED;
    if (lowLimit != null)
      state += lowLimit.isActive()? LOW_ACTIVE : LOW_DEFINED;
    alertState = ALERT_STATES[state];
  }

	public ICSAlertState getAlertState() {
    return alertState;
  }

  public boolean isUnique() {
    return !quoteKey.containsEmptyValues();
  }

  public boolean hasLimit(Integer type) {
    return (getAlertLimit(type) != null);
  }

  /**
   *
   * @return last quote (= the last traded price) for the security of this alert.
   */
  public ICSValue getLastQuote() {
    return firstLevel == null? null : firstLevel.getLastQuote();
  }

  /**
   *
   * @return bid for the security of this alert.
   */
  public ICSValue getBid() {
    return firstLevel == null? null : firstLevel.getBid();
  }

  /**
   *
   * @return ask for the security of this alert.
   */
  public ICSValue getAsk() {
    return firstLevel == null? null : firstLevel.getAsk();
  }

  /**
   * Make a deep clone of this Alert object. This creates new alert limits,
   * so later changes to the cloned object don't affect this one in any way.
   * The first-level connection is not part of the cloned object.
   * @return a deep clone of this Alert object
   */ 
  public IAlert clone() {
    // Listeners, first level, pending changes and alert state are not copied. The clone keeps
    // ALERT_STATES[0] until updateAlertState runs.
    Alert alert = new Alert();
    alert.quoteKey = quoteKey.deepCopy();
    if (highLimit != null) alert.highLimit = highLimit.clone();
    if (lowLimit != null)  alert.lowLimit = lowLimit.clone();
    return alert;
  }

  /**
	 * Handles changes which were pended during some other method what supports this
	 * internally.
	 * Each collect-call creates an instance of this class. It remembers the changes until
	 * a corresponding deliverChange-call was made.
	 */
  class PendingChanges extends AlertChangedEvent {
    /**
     * Once set to created, the state stays created until reset. Later changes are only added to
     * the index list.
     */
    Integer limitState = ALERT_LIMIT_CHANGED;

    PendingChanges(Object source, Integer direction) {
      super(source, Alert.this, direction, new LinkedList());
    }

    /**
     * Indices are de-duplicated and kept in first-seen order. Collection elements must be
     * Integers, or the cast fails.
     */
    void addValues(Object collection) {
	  	// changedIndex is the list passed to the super constructor, so it is always a LinkedList
	  	// here.
	  	LinkedList pendingCollection = (LinkedList) this.changedIndex;
      if (collection instanceof Collection) {
        for (Iterator it = ((Collection) collection).iterator(); it.hasNext();) {
 	        Integer row = (Integer) it.next();
 	        if (pendingCollection.contains(row)) continue;
          pendingCollection.add(row);
        }
      } else if (collection instanceof Integer) {
        if (pendingCollection.contains(collection)) return;
          pendingCollection.add(collection);
      }
    }

    void reset() {
      limitState = ALERT_LIMIT_CHANGED;
      ((LinkedList) this.changedIndex).clear();
    }

    void setLimitState(Integer limitState) {
      this.limitState = limitState;
    }

    public Integer getAlertLimitState() {
      return limitState;
    }
  }
}
