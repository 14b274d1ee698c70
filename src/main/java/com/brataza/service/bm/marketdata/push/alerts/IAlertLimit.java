/*
 * Contract for one limit of an alert, reached back through getAlert. It holds the limit value,
 * direction, active and audible flags, sound, comment and alert type, and saves to or loads from a
 * DOM element. Most setters take a role object beside the new value.
 */
package com.brataza.service.bm.marketdata.push.alerts;

import com.brataza.service.clientcore.csvalues.ICSAlertLimit;
import com.brataza.service.clientcore.csvalues.ICSAlertSoundName;
import com.brataza.service.clientcore.csvalues.ICSAlertType;
import com.brataza.service.clientcore.csvalues.ICSComment;
import com.brataza.service.core.clientcore.csvalues.ICSValue;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public interface IAlertLimit {

	/**
	 * Boolean getters sit beside boolean ones; unboxing a null Boolean throws
	 * NullPointerException, so callers of getActive and getAudible must allow for null.
	 */
	Boolean getActive();

	void playSound();

	ICSValue getActualAlertLimit();

	boolean isActive();

	IAlert getAlert();

	void setSound(Object role, String sound);

	void setActive(Object role, boolean active);

	/**
	 * Unlike the other overload and most setters, this one takes no role and a boxed flag.
	 */
	void setActive(Boolean isActive);

	void setComment(Object role, String comment);

	void setAudible(Object role, boolean isAudible);

	void setDirection(Integer direction);

	void setAlertType(Object role, String alertType);

	ICSAlertType getAlertType();

	ICSComment getComment();

	ICSAlertSoundName getSound();

	ICSAlertLimit getLimit();

	boolean isAudible();

	Boolean getAudible();

	boolean isTriggered();

	Integer getDirection();

	boolean canBeActivated();

	boolean canBeActivated(ICSAlertLimit limit);

	void setLimit(Object role, String limitString);

	boolean isHigh();

	boolean isLow();

	Element save(Document document);

	IAlertLimit clone();

	void load(Object role, Element element) throws AlertConfigurationException;

}
