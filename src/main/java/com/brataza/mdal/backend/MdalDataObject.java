/*
 * Read-only view of a backend result: typed getters return Date, Calendar, Double, Integer or
 * String, each in a form taking an int key plus a String id and a form taking only the id. A
 * result may be a list with a row count, and carries a status code and message, the backend
 * request string and push update events.
 */
package com.brataza.mdal.backend;

import java.util.Calendar;
import java.util.Date;

public interface MdalDataObject {

	public Date getDateValue(int key, String id);
	public Date getDateValue(String id);
	public Calendar getCalendarValue(int key, String id);
	public Calendar getCalendarValue(String id);
	/**
	 * Floating-point values come back as Double, not Float.
	 */
	public Double getFloatValue(int key, String id);
	public Double getFloatValue(String id);
	public Integer getIntValue(int key, String id);
	public Integer getIntValue(String id);
	public String  getStringValue(int key, String id);
	public String  getStringValue(String id);
	public String[] getAttributeNames();
	public String[] getProvidedAttributeNames();

	public MdalDataObject getEmbeddedMdalDataObject(int key, String id);

	public boolean isValid();
	public boolean isListObject();
	public int getNumberOfRows();
	public int getStatusCode();
	public boolean wasStatusOk();
	public String getStatusMessage();
	public String getBackendRequestString();

	/**
	 * Same key and id pair as the typed getters, but returned as display text.
	 */
	public String getFormattedValue(int key, String id);
	public Object getValue(int key, String id);
	public Object getValue(String id);
	public Object getValue(String id, boolean simplifyDate);

	public MdalUpdateEvent[] getUpdateEvents();
	public MdalUpdateEvent getUpdateEvent();
	/**
	 * Picks one update event by an MdalConstants key.
	 */
	public MdalUpdateEvent getUpdateEvent(int MdalKey);
	public int getSize();
	
    public String mapFieldNameToBackendName(String fieldName);
}
