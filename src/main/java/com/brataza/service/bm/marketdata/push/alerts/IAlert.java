/*
 * Contract for one alert on a quote key. It pairs a high and a low IAlertLimit, exposes quote
 * fields and per-attribute values by int ID, and saves to and loads from DOM elements. It also
 * registers IAlertListener instances and, as an IUpdateListener, takes push input through
 * valueChanged and pushInitialized. The constants below hold the tags, limit selectors, attribute
 * IDs, change codes and state bits that these methods exchange.
 */
package com.brataza.service.bm.marketdata.push.alerts;

import com.brataza.service.bm.marketdata.push.IPushEvent;
import com.brataza.service.bm.marketdata.push.IUpdateListener;
import com.brataza.service.bm.marketdata.quotekey.IQuoteKey;
import com.brataza.service.clientcore.csvalues.ICSAlertLimit;
import com.brataza.service.clientcore.csvalues.ICSAlertState;
import com.brataza.service.clientcore.csvalues.ICSSecurityName;
import com.brataza.service.core.clientcore.csvalues.ICSValue;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface IAlert extends IUpdateListener {

	IQuoteKey getQuoteKey();

	ICSSecurityName getSecurityName();

	ICSAlertState getAlertState();

	int countLimits();

	boolean isUnique();

	boolean hasLimit(Integer limitIndex);

	boolean isEmpty();

	ICSValue getLastQuote();

	ICSValue getBid();

	ICSValue getAsk();

	boolean isIndexSecurityType();

	/**
	 * Takes every limit field in one call, mostly as strings or boxed values, and returns the
	 * resulting IAlertLimit; direction is an Integer, like the HIGH and LOW constants below.
	 */
	IAlertLimit createOnDemand(Object role, Integer direction, String limit, Boolean isActive, Boolean isAudible, String sound, String comment, String alertType);

	IAlertLimit getLow();

	IAlertLimit getHigh();

	IAlertLimit getAlertLimit(Integer limittype);

	void load(Object role, Element element) throws AlertConfigurationException;

	Element save(Document document);

	void close(Object role, Integer reason);

	/**
	 * collectChanges and deliverChanges below take the same Integer changeID type as this query;
	 * only collectChanges also takes a role.
	 */
	boolean isCollectingChanges(Integer changeID);

	ICSAlertLimit getLowLimit();

	ICSAlertLimit getHighLimit();

	void collectChanges(Object role, Integer changeID);

	void deliverChanges(Integer changeID);

	Object getHighValue(int valueID);

	Object getLowValue(int valueID);

	Object getValue(int valueID, Integer limittype);

	void addAlertListener(IAlertListener l);

	void removeAlertListener(IAlertListener l);

	/**
	 * Interface methods are public, so implementations must widen Object's protected clone;
	 * because no CloneNotSupportedException is declared, they cannot throw it.
	 */
	IAlert clone();

	void valueChanged(IPushEvent event);

	void setLocalizedValue(Object source, Object value, int valueID, Integer limittype);

	void pushInitialized(Object dataSource);

	/**
	 * String tag names, declared beside the DOM-based save and load methods.
	 */
	public static final String ALERT_TAG = "ALERT";
	public static final String ALERT_TYPE_TAG = "ALERT_TYPE";
	public static final String HIGH_TAG = "HIGH";
	public static final String LOW_TAG = "LOW";
	public static final String STOCK_ID_TAG = "STOCK_ID";
	public static final String SECURITY_TAG = "SECURITY";
	public static final String LIMIT_TAG = "LIMIT";
	public static final String COMMENT_TAG = "COMMENT";
	public static final String SOUND_TAG = "SOUND";
	public static final String AUDIBLE_TAG = "AUDIBLE";
	public static final String ACTIVE_TAG = "ACTIVE";
	/**
	 * Each Integer is built with new Integer, so == matches only the same constant object; compare
	 * by value. ALERT_LIMIT_CREATED shares the value -1 with LOW, so a value check cannot tell
	 * them apart.
	 */
	public static final Integer HIGH = new Integer(1);
	public static final Integer LOW = new Integer(-1);
	public static final Integer ALL = new Integer(0);
	public static final Integer ALERT_LIMIT_CREATED = new Integer(-1);
	public static final Integer ALERT_LIMIT_CHANGED = new Integer(-2);
	public static final Integer ALERT_LIMIT_DELETED = new Integer(-3);
	/**
	 * Distinct, contiguous attribute IDs from 0 to 14. IAlertEntry's column numbers reuse some of
	 * these names with different values, such as SECURITY_NAME 2 here versus 3 there, so the two
	 * sets must not be mixed.
	 */
	public static final int SECURITY = 0;
	public static final int STOCK_ID = 1;
	public static final int SECURITY_NAME = 2;
	public static final int LIMIT = 3;
	public static final int DIRECTION = 4;
	public static final int ACTIVE_STATE = 5;
	public static final int AUDIBLE = 6;
	public static final int SOUND = 7;
	public static final int COMMENT = 8;
	public static final int LAST_QUOTE = 9;
	public static final int BID = 10;
	public static final int ASK = 11;
	public static final int ALERT_TYPE = 12;
	public static final int MNEMONIC = 13;
	public static final int MNEMONIC_US = 14;
	/**
	 * Each change code equals the attribute ID of the same name: for example, LIMIT_CHANGE is 3
	 * like LIMIT, and ALERT_TYPE_CHANGE is 12 like ALERT_TYPE.
	 */
	public static final Integer LIMIT_CHANGE = new Integer(3);
	public static final Integer DIRECTION_CHANGE = new Integer(4);
	public static final Integer ACTIVE_CHANGE = new Integer(5);
	public static final Integer AUDIBLE_CHANGE = new Integer(6);
	public static final Integer SOUND_CHANGE = new Integer(7);
	public static final Integer COMMENT_CHANGE = new Integer(8);
	public static final Integer ALERT_TYPE_CHANGE = new Integer(12);
	// bit flags describing which limits are defined and active
	public static final int NONE = 0;
	/**
	 * Powers of two, combined with OR: for example, 1|2|4 = 7 means high defined and active, and
	 * low defined but not active; test a flag with (state & LOW_ACTIVE) != 0.
	 */
	public static final int HIGH_DEFINED = 1;
	public static final int HIGH_ACTIVE = 2;
	public static final int LOW_DEFINED = 4;
	public static final int LOW_ACTIVE = 8;
	
}
