/*
 * Carries a configuration change notification from a source object, tagged with an int kind and an
 * optional payload, both of which can be replaced after construction.
 */
package com.brataza.service.core.events;

import java.util.EventObject;

public class ConfigurationChangedEvent extends EventObject {
	private int ID;
	private Object userObject;

	public static final int UPDATED = 0;
	public static final int COLOR_CHANGED = 1;

	/**
	 * Defaults the kind to UPDATED and the payload to null.
	 */
	public ConfigurationChangedEvent(Object source) {
		this(source, UPDATED, null);
	}

	public ConfigurationChangedEvent(Object source, int eventID) {
		this(source, eventID, null);
	}

	/**
	 * EventObject rejects a null source with IllegalArgumentException; eventID is stored without
	 * checking it against UPDATED or COLOR_CHANGED.
	 */
	public ConfigurationChangedEvent(Object source, int eventID, Object userObject) {
		super(source);
		this.ID = eventID;
		this.userObject = userObject;
	}

	public int getID() {
		return ID;
	}

	public void setID(int id) {
		this.ID = id;
	}

	public void setUserObject(Object newUserObject) {
		userObject = newUserObject;
	}

	public Object getUserObject() {
		return userObject;
	}
}
